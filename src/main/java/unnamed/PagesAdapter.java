package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager pages from a list of fragments. Callers may remove pages from fragments and then call
 * notifyDataSetChanged.
 */
public class PagesAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    /**
     * The pages as first given. A page keeps its index here as its item id, so the fragment
     * manager's tag for a page stays the same when pages before it are removed.
     */
    private final List<Fragment> pages;

    public PagesAdapter(FragmentManager manager, ArrayList<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
        this.pages = new ArrayList<>(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return pages.indexOf(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
