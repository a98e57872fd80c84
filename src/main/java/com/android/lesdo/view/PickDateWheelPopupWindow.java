/*
 * Shows a three-wheel date picker in a popup: year, month and day wheels sit side by side, each a
 * third of the screen wide, and are filled by adapters the caller supplies. A year wheel index
 * maps to a year by adding 1000, while month and day indexes are zero-based. When a wheel stops
 * scrolling, its selection is clamped so the date cannot pass today and the day cannot pass the
 * month's length. Confirm rejects dates that make the user younger than 18 and otherwise reports
 * the choice to the listener. Clicks are ignored while a wheel is still scrolling.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PickDateWheelPopupWindow extends PopupWindow implements
		OnWheelChangedListener, OnWheelScrollListener, OnClickListener {
	private final static String TAG = "PickBodyWheelPopupWindow";
	private PickListener onPickListner;
	private int width;
	private AbstractWheel wheelmiddle;
	private AbstractWheel wheelright;
	private AbstractWheel wheelleft;
	/**
	 * True between onScrollingStarted and onScrollingFinished; onClick ignores clicks while it is
	 * set, so the reported date never comes from a wheel that is still settling.
	 */
	private boolean isRuning;
	/**
	 * Today's year, month (1-12) and day, filled by setTimeLimit during init and used as the upper
	 * bounds in onScrollingFinished.
	 */
	private int yearlimit;
	private int monthlimit;
	private int daylimt;
	private WheelViewAdapter adpteryear, adaptermouth, adapterday;

	public PickDateWheelPopupWindow() {
		super();
	}

	public PickDateWheelPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickDateWheelPopupWindow(int width, int height) {
		super(width, height);
	}

	/**
	 * Only this constructor builds the wheels and attaches the listeners; the other constructors
	 * leave the wheel fields unset.
	 */
	public PickDateWheelPopupWindow(Context context,
			WheelViewAdapter adpteryear, WheelViewAdapter adaptermouth,
			WheelViewAdapter adapterday, View inflate, int width, int height) {
		super(inflate, width, height, true);
		this.adpteryear = adpteryear;
		this.adaptermouth = adaptermouth;
		this.adapterday = adapterday;
		init(context, inflate);
	}

	/**
	 * Pads one-digit values with a leading zero: 3 gives "03", and 12 gives "12".
	 */
	private String getStringdata(int data) {
		if (data < 10) {
			return "0" + data;
		}
		return "" + data;
	}

	private void init(Context context, View parent) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Width must be set before the initWheel calls, which size each wheel to it and offset the
		// middle and right wheels by one and two widths.
		width = wm.getDefaultDisplay().getWidth() / 3;
		setTimeLimit();
		setOutsideTouchable(true);
		parent.findViewById(R.id.wheel_confirm).setOnClickListener(this);
		parent.findViewById(R.id.btn_cancel).setOnClickListener(this);
		initWheel(parent, R.id.wvv_infoedit_choice);
		initWheel1(parent, R.id.wvv_infoedit_choice1);
		initWheel2(parent, R.id.wvv_infoedit_choice2);
	}

	private void initWheel(View parent, int id) {
		wheelleft = (AbstractWheel) parent.findViewById(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		wheelleft.setLayoutParams(layoutParams);
		wheelleft.setVisibleItems(7);
		wheelleft.setViewAdapter(adpteryear);
		// Index 996 maps to year 1996 under the index-plus-1000 rule used in onClick and
		// onScrollingFinished.
		wheelleft.setCurrentItem(996);
		DebugLog.logDebugTag(TAG, "initWheel");
		wheelleft.addChangingListener(this);
		wheelleft.addScrollingListener(this);
		wheelleft.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private void initWheel1(View parent, int id) {
		wheelmiddle = (AbstractWheel) parent.findViewById(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = width;
		wheelmiddle.setVisibleItems(7);
		wheelmiddle.setLayoutParams(layoutParams);
		wheelmiddle.setViewAdapter(adaptermouth);
		wheelmiddle.setCurrentItem(0);
		DebugLog.logDebugTag(TAG, "initWheel ");
		wheelmiddle.addChangingListener(this);
		wheelmiddle.addScrollingListener(this);
		wheelmiddle.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private void initWheel2(View parent, int id) {
		wheelright = (AbstractWheel) parent.findViewById(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = width * 2;
		wheelright.setVisibleItems(7);
		wheelright.setLayoutParams(layoutParams);
		wheelright.setViewAdapter(adapterday);
		wheelright.setCurrentItem(0);
		DebugLog.logDebugTag(TAG, "initWheel ");
		wheelright.addChangingListener(this);
		wheelright.addScrollingListener(this);
		wheelright.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Formats today as "yyyy,MM,dd" and splits on the commas; parseInt drops the zero padding, so
	 * a month written "03" becomes 3.
	 */
	private void setTimeLimit() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy,MM,dd");
		String date = sDateFormat.format(new Date(System
				.currentTimeMillis()));
		DebugLog.logDebugTag(TAG, date);
		String[] times = date.split(",");
		yearlimit = Integer.parseInt(times[0]);
		monthlimit = Integer.parseInt(times[1]);
		daylimt = Integer.parseInt(times[2]);
	}

	/**
	 * Clamps the day wheel to the length of the selected month. In February, a day above 28 goes
	 * to index 28 (day 29) when the year index plus 1000 is divisible by 4, and to index 27 (day
	 * 28) otherwise. In April, June, September and November, day 31 goes to index 29. Example:
	 * month index 1, year index 999 (year 1999) and day index 30 end at index 27. Returns the day
	 * number read before any clamp.
	 */
	private int setlimitday() {
		int currentItem = wheelright.getCurrentItem() + 1;
		int middleItem = wheelmiddle.getCurrentItem() + 1;
		if (currentItem > 28) {
			// 设置2月份
			switch (middleItem) {
			case 2:
				DebugLog.logDebugTag(TAG,
						"currentItem : " + currentItem + "    wheelleft.getCurrentItem() : " + wheelleft.getCurrentItem());
				if (((wheelleft.getCurrentItem() + 1000) % 4) == 0)
					wheelright.setCurrentItem(28);
				else
					wheelright.setCurrentItem(27);
				break;
			// 设置4，6，9，11月份
			case 4:
			case 6:
			case 9:
			case 11:
				if (currentItem > 30)
					wheelright.setCurrentItem(29);
				break;
			default:
				break;
			}
		}
		return currentItem;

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
		switch (v.getId()) {
		case R.id.wheel_confirm:
			// The year is the wheel index plus 1000. Month and day stay zero-based and are
			// reported that way to onPick; one is added to them only for the age string.
			int year = wheelleft.getCurrentItem() + 1000;
			int mouth = wheelmiddle.getCurrentItem();
			int day = wheelright.getCurrentItem();
			int bodyyear = CommonUtils.encodeYear(year);
			String bodyMouth = getStringdata(mouth + 1);
			String bodyDay = getStringdata(day + 1);
			String encode = CommonUtils.encodeYear(bodyyear) + bodyMouth + bodyDay;
			// Under 18, a toast is shown and the method returns without dismissing, so the user
			// can adjust the wheels.
			if (CommonUtils.calculateAge(encode) < 18) {
				DialogUtils.showShortToast(getContentView().getContext().getApplicationContext(), "年龄不能小于18岁");
				return;
			}
			onPickListner.onPick(year, mouth, day);
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		DebugLog.logDebugTag(TAG, "onScrollingFinished");
		// Each case clamps only the wheel that stopped, against the fields set by setTimeLimit.
		switch (wheel.getId()) {
		case R.id.wvv_infoedit_choice:
			int currentItem = wheelleft.getCurrentItem() + 1000;
			DebugLog.logDebugTag(TAG, "" + currentItem);
			// A year past yearlimit snaps back to index yearlimit - 1000.
			if (currentItem > yearlimit) {
				wheelleft.setCurrentItem(yearlimit - 1000);
			}
			break;
		case R.id.wvv_infoedit_choice1:
			int currentItem2 = wheelmiddle.getCurrentItem() + 1;
			DebugLog.logDebugTag(TAG, "" + currentItem2);
			// In the current year, a later month snaps back to monthlimit; setlimitday then fixes
			// a day that no longer fits the month.
			if ((wheelleft.getCurrentItem() + 1000) == yearlimit
					&& currentItem2 > monthlimit) {
				wheelmiddle.setCurrentItem(monthlimit - 1);
			}
			setlimitday();
			break;
		case R.id.wvv_infoedit_choice2:
			int currentItem3 = wheelright.getCurrentItem();
			// The month-length clamp runs first. The current-day check that follows still uses
			// currentItem3, the index read before that clamp.
			setlimitday();
			if ((wheelleft.getCurrentItem() + 1000) == yearlimit
					&& (wheelmiddle.getCurrentItem() + 1) == monthlimit
					&& currentItem3 + 1 > daylimt) {
				wheelright.setCurrentItem(daylimt - 1);
			}
			break;
		default:
			break;
		}
		// Cleared only after the clamps, so clicks stay blocked until the adjustments are made.
		isRuning = false;
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		isRuning = true;
		DebugLog.logDebugTag(TAG, "onScrollingStarted");
	}

	public void setOnPickListner(PickListener onPickListner) {
		this.onPickListner = onPickListner;
	}
}
