/*
 * Popup with two side-by-side spinner wheels and OK/Cancel buttons for picking a pair of values.
 * The adapter-taking constructor stores the two adapters, then init computes half the screen
 * width, sizes each wheel to it and places the right wheel after the left one. The popup registers
 * itself as change, scroll and click listener. OK passes the current indices of both wheels to the
 * PickListener; the change and scroll callbacks only log.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import com.android.lesdo.R;
import com.android.lesdo.listener.PickListener;
import com.android.lesdo.util.DebugLog;

public class PickBodyWheelPopupWindow extends PopupWindow implements OnWheelChangedListener,
        OnWheelScrollListener, View.OnClickListener {

    private static final String TAG = "PickBodyWheelPopupWindow";
    private PickListener onPickListner;
    /**
     * adpter feeds the left wheel and adapter the right one. Both are set only through the
     * six-argument constructor.
     */
    private WheelViewAdapter adpter, adapter;
    private AbstractWheel wheelleft, wheelright;
    /**
     * Half the default display width in pixels, computed in init. It is used as each wheel's width
     * and as the right wheel's left margin.
     */
    private int            width;

    /**
     * Only the six-argument constructor calls init. The others leave the wheels, buttons and
     * listener registration unset.
     */
    public PickBodyWheelPopupWindow() {
    }

    public PickBodyWheelPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickBodyWheelPopupWindow(int width, int height) {
        super(width, height);
    }

    public PickBodyWheelPopupWindow(Context context, WheelViewAdapter adpter, WheelViewAdapter adapter, View contentView, int width, int height) {
        // true makes the popup focusable. The adapters are stored before init because initWheel
        // and initWheel2 read them.
        super(contentView, width, height, true);
        this.adpter = adpter;
        this.adapter = adapter;
        init(context, contentView);
    }

    private void init(Context context, View content) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: a display 1080 pixels wide gives 540, so the left wheel spans 0-540 and the
        // right wheel starts at 540.
        width = wm.getDefaultDisplay().getWidth() / 2;
        setOutsideTouchable(true);
        content.findViewById(R.id.btn_ok).setOnClickListener(this);
        content.findViewById(R.id.btn_cancel).setOnClickListener(this);
        initWheel(content, R.id.wvv_infoedit_choice);
        initWheel2(content, R.id.wvv_infoedit_choice2);
    }

    private void initWheel(View content, int resId) {
        wheelleft = (AbstractWheel) content.findViewById(resId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelleft.setLayoutParams(params);
        wheelleft.setVisibleItems(7);
        wheelleft.setViewAdapter(adpter);
        wheelleft.setCurrentItem(1);
        DebugLog.logLong(TAG, "initWheel ");

        wheelleft.addChangingListener(this);
        wheelleft.addScrollingListener(this);
        // Both wheels register this class for change and scroll events, whose handlers only log,
        // and both use an overshooting interpolator for scrolling.
        wheelleft.setInterpolator(new AnticipateOvershootInterpolator());
    }

    private void initWheel2(View content, int resId) {
        wheelright = (AbstractWheel) content.findViewById(resId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = width;
        wheelright.setLayoutParams(params);
        wheelright.setVisibleItems(7);
        wheelright.setViewAdapter(adapter);
        wheelright.setCurrentItem(1);

        DebugLog.logLong(TAG, "initWheel ");

        wheelright.addChangingListener(this);
        wheelright.addScrollingListener(this);
        wheelright.setInterpolator(new AnticipateOvershootInterpolator());
    }

    @Override
    public void onChanged(AbstractWheel wheelView, int i, int i2) {
        DebugLog.logLong(TAG, "onChanged");
    }

    @Override
    public void onClick(View v) {
        // Dismissing first does not affect the wheel reads below, which take each wheel's stored
        // current item.
        this.dismiss();
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_ok:
                // The indices are zero-based positions in the two adapters. onPickListner must be
                // set through setOnPickListner before OK is pressed, since it is called without a
                // null check.
                int left = wheelleft.getCurrentItem();
                int right = wheelright.getCurrentItem();
                onPickListner.onPick(left,right);
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheelView) {
        DebugLog.logLong(TAG, "onScrollingFinished");
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheelView) {
        DebugLog.logLong(TAG, "onScrollingStarted");
    }

    public void setOnPickListner(PickListener onPickListner) {
        this.onPickListner = onPickListner;
    }
}
