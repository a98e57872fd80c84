/*
 * Pull-to-refresh header built from two Lottie animation views: one whose progress follows the
 * pull distance and one shown while loading. initViews inflates the layout into this frame, finds
 * both views and hides them, and after that only the PtrUIHandler callbacks change them. In the
 * prepare state the pull view is shown and set to the fraction of the refresh offset reached. The
 * loading and complete states, and refresh begin, swap to the loading view. Completion and reset
 * hide both.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.lesdo.R;
import com.android.lesdo.util.DebugLog;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PTFHeaderView2 extends FrameLayout implements PtrUIHandler {

    // 动画演示时间
    private int    mRotateAniTime      = 150;

    // progressbar 自定义view
    private LottieAnimationView loadingO;
    private LottieAnimationView loadingD;

    public PTFHeaderView2(Context context) {
        super(context);
        initViews(null);
    }

    public PTFHeaderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public PTFHeaderView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    public PTFHeaderView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }


    /**
     * Reads the same first PtrClassicHeader attribute as PTFHeaderView, though the duration is not used by any
     * animation here.
     */
    protected void initViews(AttributeSet attrs){
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
            arr.recycle();
        }

        // Attaches the layout to this frame. Both Lottie views must exist in it, since resetView
        // and the callbacks dereference them.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_pull_to_refresh_head, this);

        // 加载动画
        loadingD = (LottieAnimationView) header.findViewById(R.id.loading_d);
        loadingO = (LottieAnimationView) header.findViewById(R.id.loading_o);

        resetView();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden animations take no layout space.
     */
    private void resetView() {
        loadingO.setVisibility(GONE);
        loadingD.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int mOffsetToLoadMore = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        switch (status) {
            // 下拉准备状态：按下拉距离显示进度
            case PtrFrameLayout.PTR_STATUS_PREPARE:
                loadingO.setVisibility(GONE);
                loadingD.setVisibility(VISIBLE);
                // Fraction of the refresh offset reached, clamped to 0..1 before setProgress. The
                // float cast keeps 60/120 from truncating to 0. With offset 120: position 60 gives
                // 0.5, 180 gives 1.5 and is clamped to 1, and a negative position gives 0.
                float percent=(float)currentPos/mOffsetToLoadMore;
                if(percent<0){
                    percent = 0;
                }else if(percent>1){
                    percent = 1;
                }
                loadingD.setProgress(percent);
                break;
            // 加载中 / 加载完成
            case PtrFrameLayout.PTR_STATUS_LOADING:
            case PtrFrameLayout.PTR_STATUS_COMPLETE:
                // Loading and complete share one branch, so the loading view stays visible until
                // onUIRefreshComplete or onUIReset hides both.
                loadingO.setVisibility(VISIBLE);
                loadingD.setVisibility(GONE);
                break;
            // Other statuses leave visibility as it is.
            default:
                break;
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // 当前是刷新开始的状态，也就是 loading 中的状态
        loadingO.setVisibility(VISIBLE);
        loadingD.setVisibility(GONE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        DebugLog.logMile("PTFHeaderView2 onUIRefreshComplete ----- ");
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Only logs. The prepare-status branch of onUIPositionChange is what shows the pull
        // animation.
        DebugLog.logMile("PTFHeaderView2 onUIRefreshPrepare ----- ");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        //  1. 当前是重置的状态，也就是头部收回去的状态
        //  2. 重置当前的状态
        resetView();
    }

}
