/*
 * Removes a temporary image from its layout when an animation ends, posting the removal to the
 * fragment's handler; it wraps no listener and leaves animatingViews untouched.
 */
package com.aldanor.costarica.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.AnimationEndListener;

public final class RemoveViewListener extends AnimationEndListener {
    final GameFragment fragment;
    final RelativeLayout layout;
    final ImageView image;

    /**
     * Calls no superclass constructor with a listener, unlike the sibling end listeners.
     */
    public RemoveViewListener(GameFragment f, RelativeLayout l, ImageView i) {
        fragment = f;
        layout = l;
        image = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                layout.removeView(image);
            }
        });
    }
}
