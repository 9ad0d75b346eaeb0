/*
 * Animation end listener that runs the inherited end handling for the wrapped listener, then drops
 * the total colonists counter and its icon from the fragment's animatingViews list.
 */
package com.aldanor.costarica.fragment;

import android.view.animation.Animation;

import unnamed.AnimationEndListener;

public final class ColonistsEndListener
        extends AnimationEndListener {
    final GameFragment fragment;

    public ColonistsEndListener(GameFragment f, AnimationEndListener l) {
        super(l);
        fragment = f;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        fragment.animatingViews.remove(fragment.allColonistsImg);
        fragment.animatingViews.remove(fragment.allColonists);
    }
}
