/*
 * After the inherited end handling for the wrapped listener, posts removal of the temporary image
 * from its layout to the fragment's handler and untracks the image and a second view from
 * animatingViews.
 */
package com.aldanor.costarica.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.AnimationEndListener;

public final class WarehouseEndListener extends AnimationEndListener {
    final GameFragment fragment;
    final RelativeLayout layout;
    final ImageView image;
    final View view;

    public WarehouseEndListener(GameFragment f,
                                AnimationEndListener l,
                                RelativeLayout v,
                                ImageView i,
                                View t) {
        super(l);
        fragment = f;
        layout = v;
        image = i;
        view = t;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // The removal is deferred so it runs after this animation callback has returned, while
        // both entries leave animatingViews at once below.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                layout.removeView(image);
            }
        });
        fragment.animatingViews.remove(image);
        fragment.animatingViews.remove(view);
    }
}
