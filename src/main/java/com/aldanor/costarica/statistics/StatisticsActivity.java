/*
 * Shows four statistics pages (general, earnings, production, buildings) in a ViewPager with a
 * title indicator, and logs a "statistics" event through Analytics when created. Pressing back
 * opens StartActivity and finishes this activity.
 */
package com.aldanor.costarica.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.costarica.activity.StartActivity;
import com.aldanor.costarica.statistics.page.BuildingsPageView;
import com.aldanor.costarica.statistics.page.EarningsPageView;
import com.aldanor.costarica.statistics.page.GeneralPageView;
import com.aldanor.costarica.statistics.page.ProductionPageView;
import com.aldanor.islarica.R;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.StatisticsPage;
import unnamed.StatisticsPagerAdapter;

/**
 * Displays stats
 */

public class StatisticsActivity
    extends BaseActivity {

  @BindView(R.id.stats)
          ViewPager pager;
  @BindView(R.id.titles)
          TitlePageIndicator indicator;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stats);

    // Binding must follow setContentView so that pager and indicator can be found in the layout.
    ButterKnife.bind(this);

    ArrayList<StatisticsPage> pages = new ArrayList<>();
    pages.add(new GeneralPageView(this));
    pages.add(new EarningsPageView(this));
    pages.add(new ProductionPageView(this));
    pages.add(new BuildingsPageView(this));

    StatisticsPagerAdapter adapter = new StatisticsPagerAdapter(this, pages);
    pager.setAdapter(adapter);
    // The offscreen limit equals the page count, so every page stays built while swiping instead
    // of being recreated.
    pager.setOffscreenPageLimit(pages.size());

    // The indicator is attached after the adapter is set, so it sees the pager's pages.
    indicator.setViewPager(pager);

    Analytics.logEvent("statistics");
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    startActivity(new Intent(this, StartActivity.class));
    finish();
  }
}
