/*
 * Ends the animation of a temporary image: after the inherited end handling for the wrapped
 * listener, it posts removal of the image from its layout to the fragment's handler and untracks
 * both images from animatingViews.
 */
package com.aldanor.costarica.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.AnimationEndListener;

public final class GoldEndListener extends AnimationEndListener {
    final GameFragment fragment;
    final RelativeLayout layout;
    final ImageView image;
    final ImageView otherImage;

    public GoldEndListener(GameFragment f,
                           AnimationEndListener l,
                           RelativeLayout lay,
                           ImageView im,
                           ImageView other) {
        super(l);
        fragment = f;
        layout = lay;
        image = im;
        otherImage = other;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // Posted so the image leaves the layout after this callback returns, while the untracking
        // below happens at once.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                layout.removeView(image);
            }
        });
        fragment.animatingViews.remove(image);
        fragment.animatingViews.remove(otherImage);
    }
}
