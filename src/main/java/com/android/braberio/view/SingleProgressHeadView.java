/*
 * A pull-to-refresh header that inflates a layout holding a SingleProgress and reacts to
 * PtrFrameLayout's UI callbacks. While the user drags, the pull offset drives the progress value,
 * and when a refresh begins a rotating animation plays on the progress view. Position changes are
 * also compared against the refresh threshold to detect crossings in either direction, which are
 * only logged. The prepare, complete and reset callbacks do nothing.
 */
package com.android.braberio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.braberio.R;
import com.android.braberio.util.AppLog;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.rotating_entrances.RotateAnimator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class SingleProgressHeadView extends FrameLayout implements PtrUIHandler {

    private SingleProgress mProgressBar;

    public SingleProgressHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public SingleProgressHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SingleProgressHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SingleProgressHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the returned view is this and the lookup below searches the new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_head_view, this);
        // Must be found here, before any refresh callback, because onUIRefreshBegin and
        // onUIPositionChange use mProgressBar directly.
        mProgressBar = (SingleProgress) view.findViewById(R.id.progress_bar);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Runs each time a refresh starts, so every refresh replays the rotation on the progress
        // view.
        YoYo.with(new RotateAnimator()).playOn(mProgressBar);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        final int mOffsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
        final int currentPos = indicator.getCurrentPosY();
        final int lastPos = indicator.getLastPosY();
        if (isUnderTouch) {
            // Progress is twice the pull offset in pixels, so a 40 px drag sets 80; it is only
            // updated while the finger is down, so it stops changing once the header animates back
            // by itself.
            mProgressBar.setProgress(currentPos * 2);
        }

        // Threshold crossing test: with an offset-to-refresh of 100, moving from 105 to 95 takes
        // this branch and moving from 95 to 105 takes the next one; landing exactly on 100 takes
        // neither.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Logs only while the finger is down and the frame is still in the prepare state.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                AppLog.f("没到没到没到 ？？？");
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                AppLog.f("到啦到啦到啦 ？？？");
            }
        }
    }
}
