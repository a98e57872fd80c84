/*
 * A state-saving pager adapter that shows one OtherSocialListFragment per channel name. It takes
 * titles and the page count from userChannelList and pages from fragments, so fragments must be at
 * least as long as the channel list. It records the page currently in front, so visibility hints
 * can be forwarded to that page.
 */
package com.android.braberio.social.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.braberio.social.fragment.OtherSocialListFragment;

import java.util.ArrayList;

public class SocialFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Null until the pager first calls setPrimaryItem, which happens once a page is shown.
     */
    private Fragment primary;
    protected ArrayList<OtherSocialListFragment> fragments;

    protected ArrayList<String> userChannelList;

    public SocialFragmentAdapter(FragmentManager fm,
                                 ArrayList<OtherSocialListFragment> fragments, ArrayList<String> userChannelList) {
        super(fm);
        this.fragments = fragments;
        this.userChannelList = userChannelList;
    }

    @Override
    public int getCount() {
        // The count comes from the channel list, not from fragments. With 3 channels and 2
        // fragments, getItem(2) throws IndexOutOfBoundsException.
        return userChannelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return userChannelList.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this again whenever the front page changes, so primary always follows
        // the visible page.
        primary = (Fragment) object;
    }

    /**
     * Lets the hosting fragment pass its own visibility on to the current page. Before any page is
     * shown, the call is ignored.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (primary != null) {
            primary.setUserVisibleHint(isVisibleToUser);
        }
    }
}
