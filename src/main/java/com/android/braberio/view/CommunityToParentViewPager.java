/*
 * Reports for every direction that it cannot scroll horizontally, so callers that ask
 * canScrollHorizontally, such as an enclosing pager deciding who takes a drag, treat it as
 * unscrollable.
 */
package com.android.braberio.view;

import android.content.Context;
import android.util.AttributeSet;

import com.braberio.wedget.FixViewPagerX;

public class CommunityToParentViewPager extends FixViewPagerX {
    public CommunityToParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CommunityToParentViewPager(Context context) {
        super(context);
    }
    @Override
    public boolean canScrollHorizontally(int direction) {

        return false;
    }


}
