/*
 * A tab strip whose addTab override makes each tab focusable and routes its clicks, through
 * TabClickListener, to its position.
 */
package com.android.braberio.wedget.tabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AveragePagerTabStrip extends PagerSlidingTabStrip {
	
	public AveragePagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	protected void addTab(final int position, View tab) {
		tab.setFocusable(true);
		tab.setOnClickListener(new TabClickListener(this, position));
        // Inserting at position keeps tabs in pager order; the parent's shouldExpand chooses
        // expanded or default params.
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }


	public AveragePagerTabStrip(Context context) {
		super(context);
	}

	public AveragePagerTabStrip(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	

}
