/*
 * Arranges tag TextViews in wrapping rows. setFlowLayout builds one fixed-height, clickable
 * TextView per string. onMeasure packs the children left to right into Line objects and opens a
 * new Line when the next child would pass the usable width. onLayout then stacks those rows top to
 * bottom. The lines list, the open line and lineSize are rebuilt on every measure pass and only
 * read during layout, so layout depends on the measure before it. setPitchedTexts must be called
 * before setFlowLayout, because updateText looks up each tag in that list to pick its selected or
 * normal style.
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

import java.util.ArrayList;
import java.util.List;

//采用自定义ViewGroup 流布局的形式实现标签要求，没有使用RecyclerView
public class TagFlowLayout extends RelativeLayout {

    // 间距
    private final int verticalSpacing = dp2px(10);
    private final int horizontalSpacing = dp2px(10);
    // 行管理
    private List<Line> lines = new ArrayList<Line>();
    private Line line;
    /**
     * Sum of the widths in the open row plus one horizontalSpacing after each child, so earlier
     * gaps count in the next fit check but the new child's own trailing gap does not.
     */
    private int lineSize = 0;

    private int textSize = sp2px(15);//tag的字体大小
    private int textColor = getResources().getColor(R.color.title);//默认颜色
    private int backgroundResource = R.drawable.bg_tag_normal;//默认背景
    private int backgroundSelect = R.drawable.bg_tag_selected;//选中背景
    private int textPaddingH = dp2px(10);// text 左右padding
    private int textPaddingV = dp2px(4);// text上下padding
    private int textHeight = dp2px(30);// text 高度
    /**
     * The field holds the caller's list itself, not a copy, so any change made to that list, for
     * example by the click listener, is seen by the next updateText.
     */
    private ArrayList<String> pitchedTexts;//已选择的tag集合

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout first measures the children by its own rules; the loop below measures
        // each child again with the specs built here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 容器最大的宽度
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingBottom() - getPaddingTop();
        // 宽度的测量模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // 高度的测量模式
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // 测量所有子View
        // 总的高度
        int totalHeight = 0;
        // Empties the rows from the previous pass; without this, each extra measure pass would
        // append the same children again.
        restoreLine();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // 开始测量子View
            // 定义子View 宽高的测量模式和大小
            int childWidthMode = 0;
            int childWidthSize = 0;
            int childHeightMode = 0;
            int childHeightSize = 0;

            // An exact parent size becomes AT_MOST so each tag can wrap its text instead of being
            // forced to the full width or height.
            if (modeWidth == MeasureSpec.EXACTLY) {
                // 宽度是精确模式
                childWidthMode = MeasureSpec.AT_MOST;
            } else {
                // 宽度是有上限
                childWidthMode = modeWidth;
            }
            childWidthSize = selfWidth;

            if (modeHeight == MeasureSpec.EXACTLY) {
                // 高度是精确模式
                childHeightMode = MeasureSpec.AT_MOST;
            } else {
                // 高度是有上限
                childHeightMode = modeHeight;
            }
            childHeightSize = selfHeight;

            int childWidthMeasureSpec = 0;
            int childHeightMeasureSpec = 0;
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                    childWidthMode);
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    childHeightSize, childHeightMode);

            // 开始测量
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            if (line == null) {
                line = new Line();
            }
            // 换行处理
            int childMeasuredWidth = child.getMeasuredWidth();
            lineSize += childMeasuredWidth;
            // Example with a usable width of 300 px, 10 px spacing and children 100, 120 and 90
            // wide: 100 fits (lineSize 110), 230 fits (240), 330 does not, so the third child
            // opens a new row with lineSize 0 + 90 + 10 = 100.
            if (lineSize <= selfWidth) {
                line.addChild(child);
                lineSize += horizontalSpacing;

            } else {
                // newLine stores the filled row and resets lineSize to 0, which is why the
                // overflowing child's width is added again below.
                newLine();
                line.addChild(child);
                lineSize += child.getMeasuredWidth();
                lineSize += horizontalSpacing;
            }
        }

        // The last row is still open after the loop, and the contains check keeps it from being
        // listed twice. With no children, restoreLine's empty Line is added here with height 0.
        if (line != null) {
            if (!lines.contains(line)) {
                lines.add(line);
            }

        }
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            int height = line.getHeight();// 行高，即tag的固定高度
            totalHeight += height;
        }

        // Spacing goes only between rows. Two 30 px rows with 10 px spacing and no padding give 30
        // + 30 + 10 = 70. A single empty row adds no spacing, leaving only the vertical padding.
        totalHeight += verticalSpacing * (lines.size() - 1) + getPaddingBottom() + getPaddingTop();
        // The width always takes the spec's size whatever its mode. The height goes through
        // resolveSize, so an exact spec wins over the content height and an AT_MOST spec caps it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

    private void newLine() {
        if (line != null) {
            lines.add(line);
        }
        line = new Line();
        lineSize = 0;
    }

    private void restoreLine() {
        lines.clear();
        line = new Line();
        lineSize = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout places the children first; the row loop then calls layout on each child
        // again, and those later positions are the ones that remain.
        super.onLayout(changed, l, t, r, b);

        int currentTopHeight = getPaddingTop();
        int currentLeftHeight = getPaddingLeft();
        for (int i = 0; i < lines.size(); i++) {
            // 得到每行的信息，然后让其子View进行布局
            Line line = lines.get(i);

            line.layout(currentLeftHeight, currentTopHeight);
            currentTopHeight += (line.getHeight() + verticalSpacing);
        }
    }

    private class Line {
        // 保存行中View的集合
        private List<View> children = new ArrayList<View>();
        // 行的高度
        int height;

        // 添加行中的View
        public void addChild(View child) {
            // Each added child sets the row height to textHeight, so a row's height never depends
            // on its children's measured heights and an empty row stays at 0.
            children.add(child);
            // 行高固定为tag的高度
            height = textHeight;
        }

        // 获取行中View数量
        public int getChildCount() {
            return children.size();
        }

        // 获取行的高度
        public int getHeight() {
            return height;
        }

        // 行中的View布局，从左到右依次排列
        public void layout(int left, int top) {
            int selfWidth = getMeasuredWidth();
            int linePadding = (selfWidth - getPaddingLeft() - getPaddingRight());
            for (int i = 0; i < children.size(); i++) {
                View child = children.get(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                // 计算布局
                int childLeft = left;
                int childTop = top;
                int childRight = left + childWidth;
                int childBottom = top + childHeight;
                child.layout(childLeft, childTop, childRight, childBottom);
                left += childWidth;
                left += horizontalSpacing;
            }
        }
    }

    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int sp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    /**
     *
     * @param tags tag集合
     * @param l 点击事件
     */
    public void setFlowLayout(List<String> tags, final OnItemClickListener l) {
        this.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(tags.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(textPaddingH, 0, textPaddingH, 0);
            tv.setClickable(true);
            updateText(tv, tags.get(i));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setHeight(textHeight);
            addView(tv, layoutParams);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first so it can change the selected list, and updateText
                    // then restyles this tag from that list.
                    l.onItemClick(tv.getText().toString());
                    updateText(tv, tv.getText().toString());
                }
            });

        }
    }

    private void updateText(TextView tv, String s) {
        TextPaint tp = tv.getPaint();
        // A tag counts as selected when an equal string is in pitchedTexts; it then gets the
        // selected background and white fake-bold text, and otherwise the normal background and
        // the default color.
        if (pitchedTexts.contains(s)) {
            tv.setBackgroundResource(backgroundSelect);
            tv.setTextColor(Color.WHITE);
            tp.setFakeBoldText(true);
        } else {
            tv.setBackgroundResource(backgroundResource);
            tv.setTextColor(textColor);
            tp.setFakeBoldText(false);
        }

    }

    public void setPitchedTexts(ArrayList<String> pitchedTexts) {
        this.pitchedTexts = pitchedTexts;
    }

}
