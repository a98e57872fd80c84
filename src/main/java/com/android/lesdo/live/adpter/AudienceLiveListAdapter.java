/*
 * A pager adapter with a fixed number of pages, each a blank FrameLayout that is created when the
 * pager asks for it and removed when the pager drops it. Each page's id is set to its position, so
 * a caller can find the settled page with findViewById(position). The count is fixed when the
 * adapter is built, so a different list length needs a new adapter.
 */
package com.android.lesdo.live.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The vertical pager a viewer swipes to go to the next or previous room of the list: one empty
 * page a room, whose view id is its position, so the room can tell which page settled.
 */
public class AudienceLiveListAdapter extends PagerAdapter {
    private final int count;

    public AudienceLiveListAdapter(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is its own key object, because instantiateItem returns the view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
