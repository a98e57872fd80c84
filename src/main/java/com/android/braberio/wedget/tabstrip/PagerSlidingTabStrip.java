/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and ties the row to a
 * ViewPager through a page listener. Scroll events move the underline, a page selection restyles
 * the tabs, and each event is handed on to one delegate listener. The current position, the swipe
 * offset and the stored colour resources are shared by that listener, the restyle methods and
 * onDraw. Tabs are built only in notifyDataSetChanged, so setViewPager must come after the pager
 * has its adapter, or notifyDataSetChanged must be called again once it has one.
 */
package com.android.braberio.wedget.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;

/**
 * A row of text tabs, one for each page title of a ViewPager, under a scroll view: a tap on a tab
 * shows its page, and a line under the current tab follows the pager. The community's strips
 * (topics, the social tabs) restyle the tabs in onTabChanged.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds every tab; subclasses also reach it through getTabsContainer.
     */
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    protected int tabCount;
    /**
     * The tab the underline starts from; scrolling and every restyle update it.
     */
    protected int currentPosition;
    /**
     * How far the swipe has gone from currentPosition toward the next page, from 0 up to just
     * below 1.
     */
    private float currentOffset;
    private ViewPager.OnPageChangeListener delegateListener;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 leaves each tab's own text size alone.
     */
    private int textSize = 0;
    private int itemPadding;
    /**
     * These are colour resource ids, not colours. Each full onTabChanged call replaces them, so
     * later one-argument calls reuse the last pair.
     */
    private int selectedColorRes = R.color.green;
    private int normalColorRes = R.color.title;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the tab row stretch to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(selectedColorRes));
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Added rather than set, so other listeners on the pager keep working.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Redraws the underline for the new position and offset.
                invalidate();
                if (delegateListener != null) delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
                if (delegateListener != null) delegateListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) delegateListener.onPageScrollStateChanged(state);
            }
        });
        // Builds the tabs right away from the pager's current adapter.
        notifyDataSetChanged();
    }

    /** The strip's own page listener hands each event on to this one (one at a time). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /** Builds one tab for each page title of the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Without a pager or an adapter, no tabs are built.
        tabCount = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            addTab(i, tab);
        }
        currentPosition = pager == null ? 0 : pager.getCurrentItem();
        onTabChanged(currentPosition);
    }

    protected void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setPadding(itemPadding, 0, itemPadding, 0);
        // Each tab keeps its own position, so a tap selects that page.
        tab.setOnClickListener(v -> {
            if (pager != null) pager.setCurrentItem(position);
        });
        // Inserted at its position, so the tab order matches the page order.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The tabs' text size (px) and the space around each tab's text (the widths are the tab padding). */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        onTabChanged(currentPosition);
    }

    public void setItemWidthAndInterWidth(int itemWidth, int interWidth, int padding) {
        // With interWidth 20 and padding 8 this gives 18 px on each side, or 36 px between two
        // texts; integer division drops the odd half of an odd interWidth.
        itemPadding = interWidth / 2 + padding;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Existing tabs get the new padding here; tabs built later get it in addTab.
            tabsContainer.getChildAt(i).setPadding(itemPadding, 0, itemPadding, 0);
        }
    }

    public void setIndicatorColorResource(int colorRes) {
        // The next onTabChanged sets the paint back to the selected tab's colour.
        indicatorPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public void onTabChanged(int position) {
        // Keeps the stored colours.
        onTabChanged(position, 0);
    }

    /** The tab at this position in this colour (0: the strip's own), the others in the title colour. */
    public void onTabChanged(int position, int colorRes) {
        onTabChanged(position, colorRes == 0 ? selectedColorRes : colorRes, normalColorRes);
    }

    public void onTabChanged(int position, int selectedColor, int normalColor) {
        selectedColorRes = selectedColor;
        normalColorRes = normalColor;
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            // The selected state lets state-list backgrounds mark the current tab.
            child.setSelected(i == position);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                tab.setTextColor(getResources().getColor(i == position ? selectedColor : normalColor));
                // Applied in px, and only once a size has been set.
                if (textSize > 0) tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        indicatorPaint.setColor(getResources().getColor(selectedColor));
        invalidate();
    }

    /** Marks the last tab (the followed users' page) as holding something new. */
    public void onAttentionChanged(boolean hasNew) {
        if (tabsContainer.getChildCount() > 0) {
            // With no tabs built, nothing happens; the flag is carried as the view's activated
            // state.
            tabsContainer.getChildAt(tabsContainer.getChildCount() - 1).setActivated(hasNew);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        // No underline is drawn until a tab exists at the current position.
        if (current == null) return;
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Mid-swipe, both edges slide toward the next tab: tab 0 at 0–100 and tab 1 at 100–260
        // with offset 0.5 give 50–180.
        if (currentOffset > 0f && next != null) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // 2 dp in px, for example 6 px at density 3, drawn along the bottom edge.
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }
}
