/*
 * A ViewPager whose swipe paging can be switched off, and which starts enabled. While paging is
 * off, both touch handlers return false without calling ViewPager, so a drag neither changes the
 * page nor is taken from child views.
 */
package com.aldanor.costarica.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
