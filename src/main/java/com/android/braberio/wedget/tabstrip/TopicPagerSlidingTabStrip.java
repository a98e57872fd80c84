/*
 * Tab strip that adds a hot icon to the left of the first tab's text when that tab is a TextView,
 * and otherwise defers to the base strip.
 */
package com.android.braberio.wedget.tabstrip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;

public class TopicPagerSlidingTabStrip extends PagerSlidingTabStrip {
    public TopicPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public TopicPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addTab(int position, View tabView) {
        // Views at other positions, or views that are not TextViews, reach the superclass
        // untouched.
        if(tabView instanceof TextView &&  position==0){
            TextView textV = (TextView)tabView;
            Drawable drawable= getResources().getDrawable(R.drawable.topic_hot);
            // Bounds must be set because setCompoundDrawables uses them as given; the first
            // argument puts the icon to the left of the title.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textV.setCompoundDrawablePadding(3);  //设置图片和text之间的间距
            textV.setCompoundDrawables(drawable,null, null, null);
        }
        super.addTab(position,tabView);
    }
}
