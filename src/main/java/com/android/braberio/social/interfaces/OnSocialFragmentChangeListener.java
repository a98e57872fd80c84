/*
 * Declares the callbacks a host receives about tab visibility, ViewPager setup, page selection and
 * the scrolling of a page's list.
 */
package com.android.braberio.social.interfaces;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

public interface OnSocialFragmentChangeListener {
    void showTabInActivity(boolean show, ViewPager viewPager);
    void viewPagerInitialized(@NonNull ViewPager viewPager);
    void onPageSelected(int position);

    /** A page's list scrolled (CommunityTopicFragment). */
    void onScrollChanged(int offset, int newState, int dx, int dy);
}
