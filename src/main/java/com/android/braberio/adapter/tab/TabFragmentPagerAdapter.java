/*
 * Serves a list of fragments to a ViewPager, one page per fragment in list order. Page titles are
 * passed on to subclasses through setTitles.
 */
package com.android.braberio.adapter.tab;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of fragments, appended with their titles (appendList, appendTabList), for the community's tab strips. */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * A page's position is its index in this list.
     */
    protected final ArrayList<Fragment> fragments = new ArrayList<>();

    public TabFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public TabFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> views) {
        super(fragmentManager);
        fragments.addAll(views);
    }

    public void appendList(List<? extends Fragment> list) {
        // Appending leaves existing pages at their positions. This matters because
        // FragmentPagerAdapter finds fragments it already made again by position.
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    /** The pages' titles, in the subclass's setTitles. */
    public void appendTabList(ArrayList<String> titles) {
        setTitles(titles);
    }

    /**
     * This method is empty here, so titles given to the base class are dropped; a subclass
     * overrides it to keep them.
     */
    public void setTitles(ArrayList<String> titles) {
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** Each page is added as it is made, so it is attached by the time the pager makes it the visible one (setPrimaryItem). */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        finishUpdate(container);
        return page;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
