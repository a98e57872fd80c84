/*
 * Restyles the tab labels each time the selected tab changes. Every label is set to 12sp.
 * Unselected labels take the colour resource res, or R.color.title when res is 0. The selected
 * label and the indicator turn tab_light_red on the first tab and top_category_bar_background_day
 * on any other.
 */
package com.android.braberio.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.AppLog;
import com.android.braberio.wedget.tabstrip.PagerSlidingTabStrip;

public class SocialPagerSlidingTabStrip extends PagerSlidingTabStrip
{

	public SocialPagerSlidingTabStrip(Context context)
	{
		super( context );
	}

	public SocialPagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super( context, attrs );
	}

	public SocialPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super( context, attrs, defStyleAttr );
	}


	@Override
	public void onTabChanged(int postion, int res)
	{
		AppLog.logInfo( "position = " + postion );
		// If postion is outside the children, selectView is null and every tab is styled as
		// unselected.
		View selectView = tabsContainer.getChildAt( postion );
		int childCount = tabsContainer.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			// Assumes every child of tabsContainer is a TextView; any other view type throws
			// ClassCastException.
			TextView childAt = (TextView) tabsContainer.getChildAt( i );
			if (childAt != selectView)
			{
				childAt.setSelected( false );
				childAt.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
				// A res of 0 acts as "no colour given" and falls back to R.color.title.
				if (res == 0)
				{
					childAt.setTextColor( getResources().getColor( R.color.title ) );
				}else
				{
					childAt.setTextColor( getResources().getColor( res ) );
				}
			}else
			{
				childAt.setSelected( true );
				childAt.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
				// The indicator colour is set inside the loop, so it is applied once, when the
				// selected tab is reached.
				if (postion == 0)
				{
					childAt.setTextColor( getResources().getColor( R.color.tab_light_red ) );
					setIndicatorColorResource( R.color.tab_light_red );
				}else
				{
					childAt.setTextColor( getResources().getColor( R.color.top_category_bar_background_day ) );
					setIndicatorColorResource( R.color.top_category_bar_background_day );
				}
			}

		}
	}

}
