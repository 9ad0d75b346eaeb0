/*
 * A LinearLayoutManager whose layout pass never lets an Exception escape. The constructors pass
 * straight to the parent, and only onLayoutChildren is changed.
 */
package com.aldanor.costarica.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "SafeLinearLayoutManager";

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Exception from the normal layout is caught and dropped, leaving the children as far
        // as layout got; Errors still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {

        }
    }
}
