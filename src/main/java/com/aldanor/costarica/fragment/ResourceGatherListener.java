/*
 * Each views list is removed from GameFragment.animatingViews when its animation ends, after the
 * delegate has heard the end.
 */
package com.aldanor.costarica.fragment;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

import unnamed.AnimationEndListener;

/**
 * Stops tracking a good's views once their animation ends, after the base handling.
 */
public final class ResourceGatherListener extends AnimationEndListener {
    final GameFragment fragment;
    final ArrayList<View> views;

    public ResourceGatherListener(GameFragment f, AnimationEndListener l, ArrayList<View> v) {
        super(l);
        fragment = f;
        views = v;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The delegate runs first, so it still finds these views among the fragment's animating
        // views.
        super.onAnimationEnd(animation);
        // removeAll drops every occurrence of each listed view; an empty list changes nothing.
        fragment.animatingViews.removeAll(views);
    }
}
