/*
 * Wraps another end listener and, once the inherited handling has run, removes two images from the
 * fragment's animatingViews so onPause no longer clears them.
 */
package com.aldanor.costarica.fragment;

import android.view.animation.Animation;
import android.widget.ImageView;

import unnamed.AnimationEndListener;

public final class ImagesEndListener extends AnimationEndListener {
    final GameFragment fragment;
    final ImageView image;
    final ImageView otherImage;

    public ImagesEndListener(GameFragment f,
                             AnimationEndListener l,
                             ImageView im,
                             ImageView other) {
        super(l);
        fragment = f;
        image = im;
        otherImage = other;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        fragment.animatingViews.remove(image);
        fragment.animatingViews.remove(otherImage);
    }
}
