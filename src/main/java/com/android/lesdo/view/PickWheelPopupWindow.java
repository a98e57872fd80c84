/*
 * Shows a single-wheel picker in a popup, filled by an adapter the caller supplies and starting at
 * index 0. Confirm and cancel both close the popup and report the selected index to the listener.
 * Clicks are ignored while the wheel is scrolling, so the reported index is the settled one.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.PopupWindow;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import com.android.lesdo.R;
import com.android.lesdo.listener.PickListener;
import com.android.lesdo.util.DebugLog;

public class PickWheelPopupWindow extends PopupWindow implements
		OnWheelChangedListener, OnWheelScrollListener, OnClickListener {
	private final static String TAG = null;
	private PickListener onPickListner;
	private AbstractWheel wheel;
	/**
	 * Set by onScrollingStarted and cleared by onScrollingFinished; onClick returns at once while
	 * it is true.
	 */
	private boolean isRuning;
	private WheelViewAdapter adpter;

	public PickWheelPopupWindow() {
		super();
	}

	public PickWheelPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickWheelPopupWindow(int width, int height) {
		super(width, height);
	}

	/**
	 * Only this constructor wires the buttons and the wheel; the other constructors leave wheel
	 * and adpter unset.
	 */
	public PickWheelPopupWindow(Context context, WheelViewAdapter adpter,
			View inflate, int width, int height) {
		super(inflate, width, height, true);
		this.adpter = adpter;
		init(context, inflate);
	}

	private void init(Context context, View parent) {
		setOutsideTouchable(true);
		parent.findViewById(R.id.wheel_confirm).setOnClickListener(this);
		parent.findViewById(R.id.btn_cancel).setOnClickListener(this);
		initWheel(parent, R.id.wvv_infoedit_choice);
	}

	/**
	 * Unlike the date and location pickers, this sets no layout params, so the wheel keeps the
	 * size given by the inflated layout.
	 */
	private void initWheel(View parent, int id) {
		wheel = (AbstractWheel) parent.findViewById(id);

		wheel.setVisibleItems(7);
		wheel.setViewAdapter(adpter);
		wheel.setCurrentItem(0);
		DebugLog.logDebugTag(TAG, "initWheel ");
		wheel.addChangingListener(this);
		wheel.addScrollingListener(this);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		DebugLog.logDebugTag(TAG, "onChanged");
	}

	@Override
	public void onClick(View v) {
		if (isRuning) {
			return;
		}
		dismiss();
		int state = wheel.getCurrentItem();
		switch (v.getId()) {
		// Confirm reports through onPick and cancel through onCancel, both with the current
		// index; the popup is already dismissed.
		case R.id.wheel_confirm:
			onPickListner.onPick(state);
			break;
		case R.id.btn_cancel:
			onPickListner.onCancel(state);
			break;
		// A click on any other view only dismisses the popup, with no listener call.
		default:
			break;
		}
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		DebugLog.logDebugTag(TAG, "onScrollingFinished");
		isRuning = false;
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		DebugLog.logDebugTag(TAG, "onScrollingStarted");
		isRuning = true;
	}

	public void setOnPickListner(PickListener onPickListner) {
		this.onPickListner = onPickListner;
	}
}
