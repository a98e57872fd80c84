/*
 * Pull-to-refresh header that updates a title text and a progress view in response to
 * PtrFrameLayout callbacks. initViews reads an optional rotation duration, builds two opposite
 * 180-degree rotation animations, inflates the classic header layout into itself, looks up its
 * children and hides them. Each callback first clears and hides the rotate view, then sets the
 * title and progress views. Position changes matter only when a touched pull in the prepare state
 * crosses the refresh offset. Refresh begin shows the progress view with a refreshing label.
 * Completion and prepare hide both views.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.lesdo.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PTFHeaderView extends FrameLayout implements PtrUIHandler {

    private TextView		  mLastUpdateTextView	   = null;

    private View mProgressBar = null;

    /**
     * Rotation duration in milliseconds; can be overridden by the first attribute of
     * R.styleable.PtrClassicHeader or by setRotateAniTime.
     */
    private int    mRotateAniTime      = 150;
    private RotateAnimation mFlipAnimation      = null;
    private RotateAnimation mReverseFlipAnimation = null;
    private View mRotateView	 = null;
    private TextView mTitleTextView = null;

    public PTFHeaderView(Context context) {
        super(context);
        initViews(null);
    }

    public PTFHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public PTFHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    public PTFHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    /**
     * Creates both animations from the current mRotateAniTime, so it must run after the duration
     * is known. Pivot 0.5f RELATIVE_TO_SELF turns the view about its centre. setFillAfter(true)
     * holds the end angle after the run: -180 for the flip and 0 for the reverse.
     */
    private void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    /**
     * Runs when a touched pull drops back below the refresh offset. It hides the title and picks
     * one of two footer hints by frame.isPullToRefresh(), so the text is already in place when a
     * later step shows the title.
     */
    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
            mTitleTextView.setVisibility(View.INVISIBLE);
            if(frame.isPullToRefresh()){
                mTitleTextView.setText(getResources().getString(R.string.xlistview_footer_hint_all));
            }else{
                mTitleTextView.setText(getResources().getString(R.string.xlistview_footer_hint_ready));
            }
    }

    /**
     * Runs when a touched pull passes the refresh offset. Only in release-to-refresh mode
     * (isPullToRefresh false) does it show the release label and hide the progress view.
     * Pull-to-refresh mode leaves both views unchanged.
     */
    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        if(!frame.isPullToRefresh()) {
                mTitleTextView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mTitleTextView.setText(R.string.pull_to_refresh_footer_release_label);
        }
    }

    /**
     * clearAnimation comes before hiding because a fillAfter rotation would otherwise keep the
     * view at its end angle. Every callback calls this first, so the rotate view stays hidden in
     * every state.
     */
    private void hideRotateView() {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(INVISIBLE);
    }

    public TextView getmLastUpdateTextView() {
        return mLastUpdateTextView;
    }

    public View getmProgressBar() {
        return mProgressBar;
    }

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    protected void initViews(AttributeSet attrs){
        // A null attrs from the one-argument constructor still yields a TypedArray, so the default
        // stays unless the attribute is set. recycle must follow the read.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
            arr.recycle();
        }

        // Built after the attribute read so both animations use the configured duration.
        buildAnimation();

        // Inflating with this as root attaches the layout to this FrameLayout and returns this, so
        // the lookups below search the new children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_default_header, this);

        mRotateView = header.findViewById(R.id.ptr_classic_header_rotate_view);
        mTitleTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        mLastUpdateTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);

        // Needs the views found above, and leaves the rotate and progress views hidden until the
        // first callback.
        resetView();
    }

    private void resetView() {
        hideRotateView();
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        hideRotateView();
        // The threshold is read from the frame on every move, so a changed refresh offset takes
        // effect on the next position change.
        int mOffsetToLoadMore = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // status 2: 下拉准备状态
        if (currentPos < mOffsetToLoadMore && lastPos >= mOffsetToLoadMore) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToLoadMore && lastPos <= mOffsetToLoadMore) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                crossRotateLineFromTopUnderTouch(frame);
            }
        }

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // 当前是刷新开始的状态，也就是 loading 中的状态
        hideRotateView();
        // Both views are made visible because earlier states may have hidden either one.
        mProgressBar.setVisibility(VISIBLE);
        mTitleTextView.setVisibility(VISIBLE);
        mTitleTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideRotateView();
        mProgressBar.setVisibility(INVISIBLE);
        mTitleTextView.setVisibility(INVISIBLE);
        // The text is set while the title is hidden. It appears only if a later step shows the
        // title without replacing the text first.
        mTitleTextView.setText(getResources().getString(R.string.xlistview_header_last_time));

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        hideRotateView();
        mProgressBar.setVisibility(INVISIBLE);
        mTitleTextView.setVisibility(INVISIBLE);
        // In release-to-refresh mode the title keeps whatever text the previous state left in it.
        if(frame.isPullToRefresh()){
                mTitleTextView.setText(getResources().getString(R.string.xlistview_header_hint_normal));
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        //  1. 当前是重置的状态，也就是头部收回去的状态
        //  2. 重置当前的状态
        resetView();
    }

    public void setRotateAniTime(int time) {
        // Zero and the current value are ignored. Any other value is stored and both animations
        // are rebuilt, because the duration is fixed into them when they are built.
        if (time == mRotateAniTime || time == 0) {
            return;
        }
        mRotateAniTime = time;
        buildAnimation();
    }

    public void setmLastUpdateTextView(TextView mLastUpdateTextView) {
        this.mLastUpdateTextView = mLastUpdateTextView;
    }

    /**
     * The setters only swap references, and later callbacks act on the new views. The title and
     * progress views must not be null while callbacks can run, since each callback dereferences
     * them.
     */
    public void setmProgressBar(View mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    public void setmTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }
}
