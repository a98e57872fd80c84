/*
 * Restyles tab labels when the selection changes, without touching text size. Unselected labels
 * get R.color.title. The selected label and the indicator use tab_light_red on the first tab and
 * top_category_bar_background_day on any other.
 */
package com.android.braberio.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.wedget.tabstrip.PagerSlidingTabStrip;

public class SocialTabLayoutInActivity extends PagerSlidingTabStrip {

	public SocialTabLayoutInActivity(Context context) {
		super(context);
	}

	public SocialTabLayoutInActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SocialTabLayoutInActivity(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	@Override
	public void onTabChanged(int postion, int res) {
		// A postion with no matching child leaves selectView null, so every tab is styled as
		// unselected.
		View selectView = tabsContainer.getChildAt(postion);
		int childCount = tabsContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Assumes each tab child is a TextView; any other view throws ClassCastException.
			TextView childAt = (TextView) tabsContainer.getChildAt(i);
			if (childAt != selectView) {
				childAt.setSelected(false);
				childAt.setTextColor(getResources().getColor(R.color.title));
			} else {
				childAt.setSelected(true);
				childAt.setTextColor(getResources().getColor(R.color.top_category_bar_background_day));
				// The first tab is picked out by its index alone, whatever text it holds.
				if (postion == 0) {
					childAt.setTextColor(getResources().getColor(R.color.tab_light_red));
					setIndicatorColorResource(R.color.tab_light_red);
				} else {
					childAt.setTextColor(getResources().getColor(R.color.top_category_bar_background_day));
					setIndicatorColorResource(R.color.top_category_bar_background_day);
				}
			}

		}
	}


}
