package com.aldanor.costarica.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A grid that sizes its children to fill the available space, so nothing scrolls.
 */
public class SpanningGridLayoutManager extends GridLayoutManager {

    /**
     * With the default of 1, the extra divisor in spanLayoutSize only applies when there are zero
     * lines.
     */
    private int minSpan = 1;

    public SpanningGridLayoutManager(Context context, int spanCount, int minSpan) {
        super(context, spanCount);
        this.minSpan = minSpan;
    }
    public SpanningGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SpanningGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpanningGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return spanLayoutSize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return spanLayoutSize(super.generateLayoutParams(context, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return spanLayoutSize(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp);
    }

    private RecyclerView.LayoutParams spanLayoutSize(RecyclerView.LayoutParams layoutParams) {
        // The float cast keeps the fraction, so 7 items over 3 spans gives 3 lines rather than 2.
        double lineCount = Math.ceil((float) getItemCount() / getSpanCount());
        // When there are fewer lines than minSpan, each child is divided down further by minSpan.
        // For example, 900px over 2 lines with minSpan 3 gives 150px.
        int span = lineCount < minSpan ? minSpan : 1;
        // A child's margins come out of its share, and the share is rounded down, so that the
        // lines with their margins fit the space. Before the list has a size the share less the
        // margins is negative, and the child is measured at its own size.
        if (getOrientation() == HORIZONTAL) {
            // For example, 7 items over 3 spans in a 900px space gives 300px per child.
            double childWidth = getHorizontalSpace() / lineCount / span;
            layoutParams.width = (int) childWidth - layoutParams.leftMargin - layoutParams.rightMargin;
        } else if (getOrientation() == VERTICAL) {
            double childHeight = getVerticalSpace() / lineCount / span;
            layoutParams.height = (int) childHeight - layoutParams.topMargin - layoutParams.bottomMargin;
        }

        return layoutParams;
    }


    /**
     * Scrolling is off in both directions because the children are sized to fit the space exactly.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    private int getHorizontalSpace() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }
}
