package com.android.lesdo.activity.fragment.profile;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Scrolling-view behavior that measures a match_parent child using the AppBarLayout's real scroll
 * range. The child is then sized to fill the space left once the bar collapses.
 */
public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {


    public FixedScrollingViewBehavior() {
        super();
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        // Only match_parent children are handled. Any other height falls back to
        // CoordinatorLayout's normal measuring.
        if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            List<View> dependencies = parent.getDependencies(child);
            if (dependencies.isEmpty()) {
                // If we don't have any dependencies, return false to fall back
                // to normal measuring
                return false;
            }

            AppBarLayout appBar = findFirstAppBarLayout(dependencies);
            if (appBar == null || !ViewCompat.isLaidOut(appBar)) {
                // If the AppBarLayout hasn't laid out yet, return false to fall
                // back to normal measuring
                return false;
            }

            // If we get here, it means we have a dependency which is a AppBarLayout...
            // which means that we can align our top to it
            if (ViewCompat.getFitsSystemWindows(appBar)) {
                // If the appbar is setting fitSystemWindow, we will also set it so
                // that our child underlaps it
                ViewCompat.setFitsSystemWindows(child, true);
            }
            // Child height is the parent height minus the bar height, plus the part of the bar
            // that can scroll away. The scroll range is capped by the space still free. Example:
            // parent 1000, bar 300, scroll range 200, heightUsed 0 gives 1000 - 300 + 200 = 900.
            int scrollRange = appBar.getTotalScrollRange();

            int desiredChildHeight = parent.getHeight() - appBar.getMeasuredHeight() + Math.min(scrollRange,
                    parent.getHeight() - heightUsed);

            int childMeasureSpec = View.MeasureSpec.makeMeasureSpec(desiredChildHeight, View.MeasureSpec.EXACTLY);

            // Now measure the scrolling view with the correct height
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, childMeasureSpec, heightUsed);

            return true;
        }
        return false;
    }

    /**
     * Returns the first AppBarLayout among the dependencies in list order, or null if there is
     * none.
     */
    private static AppBarLayout findFirstAppBarLayout(List<View> views) {
        final int z = views.size();
        for (int i = 0; i < z; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }
}
