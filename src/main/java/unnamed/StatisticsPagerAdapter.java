/*
 * Feeds the pager with statistics pages, one StatisticsPage per position. instantiateItem builds
 * the page's view with the stored context's inflater and adds it to the container, and the page's
 * title labels its tab.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class StatisticsPagerAdapter extends PagerAdapter {

    private final ArrayList<StatisticsPage> pages;

    private final Context context;

    public StatisticsPagerAdapter(Context context, ArrayList<StatisticsPage> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        StatisticsPage page = pages.get(position);
        View view = page.createView(inflater, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {

    }

    @Override
    public final int getCount() {
        // The page count is the list size, so positions run from 0 to size minus one.
        return pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Keys are the views returned by instantiateItem, so an identity comparison is enough.
        return view == object;
    }

}
