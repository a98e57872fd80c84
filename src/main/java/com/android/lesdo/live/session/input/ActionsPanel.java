/*
 * Builds a paged panel of actions under a row of page dots. init hands the action list to an
 * ActionsPagerAdapter on the view's ViewPager. It then wires a page-change listener that redraws
 * the dots on every page selection, so only the current page's dot is drawn as on. The page count
 * is read from the adapter once, at setup.
 */
package com.android.lesdo.live.session.input;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.live.session.actions.BaseAction;

import java.util.List;

public class ActionsPanel {

    /**
     * Expects view to contain both viewPager and actions_page_indicator. The adapter is set before
     * getCount is read, so the dots match the adapter's pages.
     */
    public static void init(View view, List<BaseAction> actions){
        ViewPager pager = view.findViewById(R.id.viewPager);
        ViewGroup indicator = view.findViewById(R.id.actions_page_indicator);
        ActionsPagerAdapter pagerAdapter = new ActionsPagerAdapter(pager,actions);
        pager.setAdapter(pagerAdapter);
        initPageListener(indicator,pagerAdapter.getCount(),pager);
    }

    private static void initPageListener(final ViewGroup indicator, final int count, final ViewPager pager) {
        //注册viewpager的页面更改监听, 重建底部指示器
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                setIndicator(indicator, count, index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // Draws the dots for page 0 right away, so they show before the user changes page.
        setIndicator(indicator, count, 0);
    }


    /**
     * Clears and rebuilds every dot on each call. A count of 0 or 1 leaves the indicator empty.
     * For example, count 3 and index 1 gives off, on, off.
     */
    private static void setIndicator(ViewGroup indicator, final int count, int index) {
        // 创建底部指示视图
        if (count <= 1) {
            indicator.removeAllViews();
        } else {
            indicator.removeAllViews();
            for (int i = 0; i < count; i++) {
                // 循环加入底部的点
                ImageView imageView = new ImageView(indicator.getContext());
                // Each dot's view id is its page index, from 0 to count-1.
                imageView.setId(i);
                imageView.setImageResource(i == index ? android.R.drawable.radiobutton_on_background
                        : android.R.drawable.radiobutton_off_background);
                imageView.setSelected(i == index);
                indicator.addView(imageView);
            }
        }
    }


}
