/*
 * Base for a titled section of a film page whose rows come from a list. A subclass supplies the
 * layout through inflateLayout. initViews looks up the shared title, "more" label, list container
 * and underline in that layout. bindData is left to subclasses and fills the list container with
 * one child view per item. The type parameter is a type variable despite its name, so each
 * subclass binds it to its own element type, such as String for picture ids.
 */
package com.android.braberio.video.videoitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.braberio.R;

import java.util.List;

/**
 * Title: AbsVideoComItemView
 */
public abstract class AbsVideoComItemView<VideoItem> extends FrameLayout {
    protected TextView titleView;
    protected TextView moreView;
    protected LinearLayout listLayout;
    protected View lineView;
    /**
     * Set in initViews before inflateLayout runs, because subclasses inflate their layout with
     * this field.
     */
    protected Context context;

    /**
     * Does not call initViews, so the view fields stay null for a section built through this
     * constructor.
     */
    public AbsVideoComItemView(Context context) {
        super(context);
    }

    protected void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        inflateLayout();
        titleView = (TextView) findViewById(R.id.tv_label);
        moreView = (TextView) findViewById(R.id.tv_more_stage);
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        // Index 0 is the first attribute of the AbsVideoComItemView styleable and gives the
        // starting title; the array is recycled only after that read.
        TypedArray mAttr = context.obtainStyledAttributes(attrs, R.styleable.AbsVideoComItemView);
        String label = mAttr.getString(0);
        mAttr.recycle();

        titleView.setText(label);
        // Hidden by default; ImageVideoListView shows it again after calling this method.
        moreView.setVisibility(View.GONE);
        lineView = findViewById(R.id.view_line);
    }

    protected abstract void inflateLayout();

    public AbsVideoComItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public AbsVideoComItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public AbsVideoComItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    public abstract void bindData(List<VideoItem> datas, String videoId);

    public void setTitleAndColor(String title, String themeColor) {
        // Color.parseColor throws IllegalArgumentException on a malformed string. A value such as
        // "#FF6600" colours the underline and the "more" label, while the title itself takes
        // R.color.title.
        int color = Color.parseColor(themeColor);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.title));
        // The cast requires the underline's background in the layout to be a GradientDrawable.
        GradientDrawable bg = (GradientDrawable) lineView.getBackground();
        bg.setColor(color);
        moreView.setTextColor(color);
    }

    protected boolean hideIfEmpty(List<VideoItem> list) {
        // A null list fails on size(). An empty list hides the whole section and returns true so
        // that bindData stops. Nothing here makes the section visible again.
        if (list.size() == 0) {
            this.setVisibility(View.GONE);
            return true;
        }

        return false;
    }
}
