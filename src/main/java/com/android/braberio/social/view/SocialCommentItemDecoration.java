/*
 * Draws dividers under RecyclerView rows on a comment list. onDraw hands off to drawVertical,
 * which puts a divider inset 20dp on each side under selected visible rows, or a near_divide
 * drawable under the row whose adapter position matches showNearDividePosition. getItemOffsets
 * reserves the plain divider's height under every row except the last, so dividers sit in that
 * reserved space. The near row is only picked out after setShowNearDividePosition is called,
 * because the default of 0 is always excluded.
 */
package com.android.braberio.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;

public class SocialCommentItemDecoration extends RecyclerView.ItemDecoration
{

	private final Rect mBounds = new Rect();
	private Drawable mDivider;
	private Drawable near_divide;
	private Context context;
	private int startPosition;
	private float spacing;
	private int showNearDividePosition;

	public SocialCommentItemDecoration(Context context)
	{
		mDivider = context.getResources().getDrawable( R.drawable.divider_social_list );
		near_divide = context.getResources().getDrawable( R.drawable.shape_social_list_near_divide );
		this.context = context;
	}

	public void drawVertical(Canvas c, RecyclerView parent)
	{
		c.save();
		final int left = parent.getPaddingLeft() + CommonUtils.dpToPx( parent.getContext(), 20 );
		final int right = parent.getWidth() - parent.getPaddingRight() - CommonUtils.dpToPx( parent.getContext(), 20 );
		final int childCount = parent.getChildCount();
		// Skips the first visible child and the last two: with childCount 5 only i = 1 and 2 get a
		// divider, and with 3 or fewer children nothing is drawn.
		for (int i = 1; i < childCount-2; i++)
		{
			int top = 0;
			int bottom = 0;
			final View child = parent.getChildAt( i );//获取一个视图
			parent.getDecoratedBoundsWithMargins( child, mBounds );
			// Adds translationY so the divider moves with a row while it animates.
			final int bottom1 = mBounds.bottom + Math.round( ViewCompat.getTranslationY( child ) );
			bottom = bottom1;
			top = bottom - mDivider.getIntrinsicHeight();
			int adapterPosition = parent.getChildAdapterPosition( child );
			// Position 0 never gets the near divider, even if showNearDividePosition is 0.
			if (adapterPosition != 0 && adapterPosition == showNearDividePosition)
			{
				int height = near_divide.getIntrinsicHeight();
				// The near divider starts at the parent's left padding with no inset, but its
				// right edge keeps the 20dp inset.
				near_divide.setBounds( parent.getPaddingLeft(), bottom - height,
						right, bottom );
				near_divide.draw( c );//画矩形
			}else
			{
				mDivider.setBounds( left, top, right, bottom );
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
		//获得总共多少条
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		// The cast assumes a LinearLayoutManager; any other layout manager throws
		// ClassCastException here.
		int itemCount = ((LinearLayoutManager) layoutManager).getItemCount();
		//通过子项获得子项的位置相对于适配器或-1
		int childAdapterPosition = parent.getChildAdapterPosition( view );
		//只有这里返回就不会绘制分割线了
		if (childAdapterPosition == 0 || childAdapterPosition != itemCount - 1)
		{
			// Only the last item gets no gap, except when it is also position 0. With itemCount 1,
			// position 0 still reserves space. The gap always uses mDivider's height, even under
			// the near row.
			outRect.bottom = mDivider.getIntrinsicHeight();
		}else
		{
			outRect.set( 0, 0, 0, 0 );
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		//纵向绘制
		drawVertical( c, parent );
	}

	public void setSocialDividerItemDecorationPosition(int startPosition)
	{
		this.startPosition = startPosition;
	}

	public void setShowNearDividePosition(int showNearDividePosition)
	{
		this.showNearDividePosition = showNearDividePosition;
	}

}
