/*
 * Looks up the stats ViewPager and the titles TitlePageIndicator in the given source view and
 * stores them on the StatisticsActivity. unbind nulls both fields.
 */
package com.aldanor.costarica.statistics;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.aldanor.islarica.R;
import com.viewpagerindicator.TitlePageIndicator;

import unnamed.ViewFinder;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  public StatisticsActivity_ViewBinding(StatisticsActivity target, View source) {
    this.target = target;

    target.pager = ViewFinder.findRequiredViewAsType(source, R.id.stats, "field 'pager'", ViewPager.class);
    target.indicator = ViewFinder.findRequiredViewAsType(source, R.id.titles, "field 'indicator'", TitlePageIndicator.class);
  }

  @Override
  public final void unbind() {
    StatisticsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Because target is cleared before the fields, a second unbind call fails the null check with
    // IllegalStateException.
    this.target = null;

    target.pager = null;
    target.indicator = null;
  }
}
