/*
 * Lays out tag chips in rows that wrap at the available width. setFlowLayout builds one TextView
 * per UserTag and styles it as selected when its tag id is in pitchedTexts. onMeasure groups the
 * children into Line rows and sums their heights, and onLayout places those rows top to bottom.
 * lines, line and lineSize are rebuilt on every measure pass and read by the following layout
 * pass, so layout relies on the latest measurement.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.net2x.response.UserTag;

import java.util.ArrayList;
import java.util.List;

public class NewTagFlowLayout extends RelativeLayout {
	// 行与行
	private int verticalSpacing = dp2px(10);

	private List<Line> lines = new ArrayList<>();
	private Line line;
	// 子控件之间
	protected int horizontalSpacing = dp2px(10);

	// item文字设置
	private int textSize = sp2px(12);
	// item 背景
	protected int backgroundResource = R.drawable.bg_new_tag_normal;
	protected int backgroundSelect = R.drawable.bg_new_tag_selected;

	// item 背景 文字 设置
	protected int textColor = getResources().getColor(R.color.c_8b999c);
	protected int textHeight = dp2px(37);

	private int lineSize = 0;
	private int textPaddingH = dp2px(10);
	private int textPaddingV = dp2px(4);
	/**
	 * The list holds tag ids, not positions. A tag is drawn as selected when its id is in this
	 * list.
	 */
	private ArrayList<Integer> pitchedTexts = new ArrayList<>();

	public NewTagFlowLayout(Context context) {
		this(context, null);
	}

	public NewTagFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * This affects only tags styled afterwards, by setFlowLayout or a click. Existing tags keep
	 * their look until then.
	 */
	public void updateText(int backgroundResource, int textColor) {
		this.backgroundResource = backgroundResource;
		this.textColor = textColor;
	}

	public NewTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 布局 控件 左、上、右、下
	 *
	 * @param changed
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The RelativeLayout pass runs first, and the row layout below then repositions every
		// child.
		super.onLayout(changed, l, t, r, b);

		// 开始位置
		int currentL = getPaddingLeft();
		int currentT = getPaddingTop();

		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			line.layout(currentL, currentT);
			// 高度
			currentT = currentT + (line.getHeight() + verticalSpacing);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 控件的宽度是 - 添加左右的距离
		int width = selfWidth - getPaddingLeft() - getPaddingRight();
		int height = selfHeight - getPaddingBottom() - getPaddingTop();

		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);

		restoreLine();
		// 获取子控件的个数
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// 给自己估摸着量一个大小
			child.measure(MeasureSpec.makeMeasureSpec(width, wMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : wMode),
					MeasureSpec.makeMeasureSpec(height, hMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : hMode));

			if (line == null) {
				line = new Line();
			}
			lineSize += child.getMeasuredWidth();

			// lineSize already includes the spacing after the previous tag, so a tag fits while
			// widths plus gaps stay within width. With width 300, spacing 10 and tags of 120, 120
			// and 80: 120 fits (130), 250 fits (260), and 340 does not, so the 80 tag starts a new
			// row with lineSize 90. A tag wider than the row ends up on a row of its own.
			if (lineSize <= width) {
				// 够放
				line.addChild(child);
				lineSize += +horizontalSpacing;
			} else {
				// 换行
				newLine();
				line.addChild(child);// 换行后要把这个child添加到下一行去
				lineSize += child.getMeasuredWidth() + horizontalSpacing;
			}
		}

		// newLine pushes a row only when a tag overflows it, so the last row being filled is
		// appended here.
		if (line != null && !lines.contains(line)) {
			lines.add(line);
		}

		int totalHeight = 0;
		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			totalHeight += line.getHeight();
		}
		// With no children, the single empty row has height 0 and the result is just the padding.
		// Two rows give 2 * textHeight + verticalSpacing plus the padding.
		totalHeight += verticalSpacing * (lines.size() - 1);
		totalHeight += getPaddingBottom() + getPaddingTop();

		setMeasuredDimension(selfWidth, resolveSize(totalHeight, heightMeasureSpec));
	}

	private void restoreLine() {
		lines.clear();
		line = new Line();
		lineSize = 0;
	}

	private int dp2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private int sp2px(float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	// 把所有孩子放入line中，带着line批发到lines类
	private void newLine() {
		if (line != null) {
			lines.add(line);
		}
		line = new Line();// 新开一行
		lineSize = 0;
	}

	/**
	 * 我们认为FlowLayout里面肯定有多个line
	 * 所以line需要保存一个集合里面装着子孩子
	 * 这个line还需要有行高
	 */
	class Line {
		// 保存一行所有的子控件
		private List<View> children = new ArrayList<>();
		int height;

		/**
		 * The row height is the fixed textHeight, not the child's measured height, and
		 * setFlowLayout pins each tag to that height. A row with no children keeps height 0.
		 */
		public void addChild(View child) {
			children.add(child);

			// 行的高度应该是按添加进去的相同,因为高度是一样的。
			height = textHeight;
		}

		public int getHeight() {
			return height;
		}

		// 左==paddingLeft
		// Line都为View的，所以不需要累加top和height。
		public void layout(int l, int t) {

			int plusW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lineSize;

			for (int i = 0; i < children.size(); i++) {
				View child = children.get(i);
				int left = l;
				int top = t;
				// Tags sit left to right from the row's top-left corner, each advanced by its
				// width plus horizontalSpacing, matching the widths summed in onMeasure.
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

				// 左边距离增长
				l += child.getMeasuredWidth() + horizontalSpacing;
			}

		}

		public int getChildCount() {
			return children.size();
		}
	}

	public void setFlowLayout(ArrayList<UserTag> tagDatas, final OnItemClickListener onItemClickListener) {
		// Existing tags are removed first, so each call replaces the whole set.
		this.removeAllViews();
		for (int i = 0; i < tagDatas.size(); i++) {
			final TextView tv = new TextView(getContext());
			final UserTag flowTag = tagDatas.get(i);
			tv.setText(flowTag.getTagName());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(textPaddingH, 0, textPaddingH, 0);
			tv.setClickable(true);
			updateText(tv, flowTag.getTagId());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			tv.setHeight(textHeight);
			addView(tv, params);

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before the restyle, so the chip shows whatever
					// pitchedTexts holds once the listener returns. Without a listener, a click
					// changes nothing.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(flowTag);
						updateText(tv, flowTag.getTagId());
					}
				}
			});

		}
	}

	private void updateText(TextView tv, int position) {
		TextPaint tp = tv.getPaint();
		if (pitchedTexts.contains(position)) {
			tv.setBackgroundResource(backgroundSelect);
			tv.setTextColor(Color.WHITE);
			tp.setFakeBoldText(true);
		} else {
			tv.setBackgroundResource(backgroundResource);
			tv.setTextColor(textColor);
			tp.setFakeBoldText(false);
		}
	}


	public void setPitchedTexts(ArrayList<Integer> pitchedTexts) {
		this.pitchedTexts = pitchedTexts;
	}

	public interface OnItemClickListener {
		void onItemClick(UserTag tag);
	}

}
