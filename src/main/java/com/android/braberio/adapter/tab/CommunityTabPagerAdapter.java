/*
 * Fragment pager for community tabs that keeps the fragment handling of TabFragmentPagerAdapter
 * and takes its tab labels from a title list set separately.
 */
package com.android.braberio.adapter.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class CommunityTabPagerAdapter extends TabFragmentPagerAdapter {
    protected ArrayList<String> titles = new ArrayList<>();

    public CommunityTabPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> views) {
        super(fragmentManager, views);
    }

    public CommunityTabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setTitles(ArrayList<String> titles) {
        // Keeps the caller's list reference, so later edits to that list change the titles shown.
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Looked up by page index, so the list needs an entry for each position asked for; the
        // default empty list throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
