/*
 * Draws a divider under each visible RecyclerView row except the last visible one, inset 15dp on
 * each side. The row at adapter position showNearDividePosition gets near_divide instead, drawn
 * from the parent's left padding. getItemOffsets reserves the height of whichever drawable that
 * row will show, so the space always matches what drawVertical paints. Position 0 never counts as
 * the near row.
 */
package com.android.braberio.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;

public class SocialDividerItemDecoration extends RecyclerView.ItemDecoration
{

	private final Rect mBounds = new Rect();
	private Drawable mDivider;
	private Drawable near_divide;
	private int showNearDividePosition;

	public SocialDividerItemDecoration(Context context)
	{
		mDivider = context.getResources().getDrawable( R.drawable.divider_social_list );
		near_divide = context.getResources().getDrawable( R.drawable.shape_social_list_near_divide );
	}

	public void drawVertical(Canvas c, RecyclerView parent)
	{
		c.save();
		final int left = parent.getPaddingLeft() + CommonUtils.dpToPx( parent.getContext(), 15 );
		final int right = parent.getWidth() - parent.getPaddingRight() - CommonUtils.dpToPx( parent.getContext(), 15 );
		final int childCount = parent.getChildCount();
		// Runs from 0 to childCount-2, so the last visible child gets no divider. Its offset is
		// still reserved by getItemOffsets.
		for (int i = 0; i < childCount-1; i++)
		{
			final View child = parent.getChildAt( i );//获取一个视图
			parent.getDecoratedBoundsWithMargins( child, mBounds );
			final int bottom1 = mBounds.bottom + Math.round( ViewCompat.getTranslationY( child ) );
			final int top = bottom1 - mDivider.getIntrinsicHeight();
			int adapterPosition = parent.getChildAdapterPosition( child );
			// The near-row test here must match the one in getItemOffsets, or the drawn strip
			// would not fit the reserved gap.
			if (adapterPosition != 0 && adapterPosition == showNearDividePosition)
			{
				int height = near_divide.getIntrinsicHeight();
				near_divide.setBounds( parent.getPaddingLeft(), bottom1 - height,
						right, bottom1 );
				near_divide.draw( c );//画矩形
			}else
			{
				mDivider.setBounds( left, top, right, bottom1 );
				mDivider.draw( c );
			}
		}
		c.restore();
	}


	/**
	 * 在两个ItemView之间嵌入一个Divider
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		//通过子项获得子项的位置相对于适配器或-1
		int childAdapterPosition = parent.getChildAdapterPosition( view );
		// A view with no adapter position (-1, such as one being removed) falls to the else branch
		// and gets the plain divider height.
		if (childAdapterPosition != 0 && childAdapterPosition == showNearDividePosition)
		{
			outRect.bottom = near_divide.getIntrinsicHeight();
		}else
		{
			outRect.bottom = mDivider.getIntrinsicHeight();
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		//纵向绘制
		drawVertical( c, parent );
	}


	/**
	 * Takes effect on the next layout and draw pass; a later call does not redraw by itself.
	 */
	public void setShowNearDividePosition(int showNearDividePosition)
	{
		this.showNearDividePosition = showNearDividePosition;
	}


}
