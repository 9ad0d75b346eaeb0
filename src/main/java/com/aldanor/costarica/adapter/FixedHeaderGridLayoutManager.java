/*
 * A GridLayoutManager that refuses scrolling in both directions. The constructors only forward to
 * GridLayoutManager; the three-argument one turns reverse layout off. Each LayoutParams produced
 * by the superclass passes through spanLayoutSize, which returns it as it is.
 */
package com.aldanor.costarica.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class FixedHeaderGridLayoutManager extends GridLayoutManager {

  public FixedHeaderGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public FixedHeaderGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  public FixedHeaderGridLayoutManager(Context context, int spanCount, int orientation) {
    super(context, spanCount, orientation, false);
  }

  public FixedHeaderGridLayoutManager(Context context, int spanCount, int orientation,
      boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
  }

  @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return spanLayoutSize(super.generateDefaultLayoutParams());
  }

  @Override public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
    return spanLayoutSize(super.generateLayoutParams(c, attrs));
  }

  @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    return spanLayoutSize(super.generateLayoutParams(lp));
  }

  @Override public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
    return super.checkLayoutParams(lp);
  }

  private RecyclerView.LayoutParams spanLayoutSize(RecyclerView.LayoutParams params) {
    return params;
  }

  @Override public boolean canScrollVertically() {
    // With both scroll checks false, the RecyclerView neither drags nor flings the grid, and
    // content beyond its bounds stays out of view.
    return false;
  }

  @Override public boolean canScrollHorizontally() {
    return false;
  }

}
