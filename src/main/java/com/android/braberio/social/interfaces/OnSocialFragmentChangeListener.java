package com.android.braberio.social.interfaces;

import androidx.viewpager.widget.ViewPager;

import j.c.a.e_2;

/**
 * Callbacks a social fragment uses to drive its hosting activity's tab strip and pager.
 */
public interface OnSocialFragmentChangeListener {
    void showTabInActivity(boolean show, ViewPager viewPager);
    void viewPagerInitialized(@e_2 ViewPager viewPager);
    void onPageSelected(int position);
}
