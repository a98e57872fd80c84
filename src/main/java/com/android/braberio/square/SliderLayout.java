/*
 * A ViewPager with its own adapter over a list of slides that only grows. Each page is the view
 * its slide built once: the view is added to the pager when the page is created and removed when
 * the page is destroyed, so the same view comes back each time.
 */
package com.android.braberio.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** The square's banner slider: one page a BannerSliderItem, swiped by hand. */
public class SliderLayout extends ViewPager {
    private final List<BannerSliderItem> slides = new ArrayList<>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the slide's view itself, so a match is identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = slides.get(position).getView();
            // This works because destroyItem removed the view earlier; a view still attached to a
            // parent cannot be added again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void addSlider(BannerSliderItem slide) {
        slides.add(slide);
        // Without this the pager would keep the old count and never show the new slide.
        adapter.notifyDataSetChanged();
    }

    public int getSlidesCount() {
        return slides.size();
    }
}
