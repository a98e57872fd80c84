/*
 * Shows a two-wheel province and city picker in a popup, with each wheel half the screen wide.
 * Provinces come from LocationDao when the popup is built. Whenever the province wheel stops
 * scrolling, the city list is cleared, reloaded for that province and put back into the city wheel
 * at index 0. Both lists live in fields that subclasses refill through the initProvinceInfos and
 * initCityInfos hooks. Confirm reports the chosen ids and names to the listener, and clicks during
 * a scroll are ignored.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Typeface;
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
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.android.lesdo.R;
import com.android.lesdo.adapter.LocationDao;
import com.android.braberio.domain.CityInfo;
import com.android.lesdo.domain.ProvinceInfo;
import com.android.lesdo.listener.PickListener;
import com.android.lesdo.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PickLocationWheelPopupWindow extends PopupWindow implements OnWheelChangedListener, OnWheelScrollListener,
		OnClickListener {
	protected static final String TAG = null;
	/**
	 * True while a wheel scrolls; it blocks onClick and makes updateCity return early.
	 */
	protected boolean scrolling;
	protected int width;
	protected PickListener onPickListner;
	protected AbstractWheel provinceWheel;
	protected AbstractWheel cityWheel;
	/**
	 * Wheel indexes line up with these lists, because each adapter is built from the list's array
	 * right after the list is filled.
	 */
	protected final List<ProvinceInfo> provinceInfos = new ArrayList<ProvinceInfo>();
	protected final List<CityInfo> cityInfos = new ArrayList<CityInfo>();
	protected ProvinceInfo provinceInfo;
	protected CityInfo cityInfo;
	protected boolean cityScroll;
	protected Context mContext;

	public PickLocationWheelPopupWindow() {
		super();
		scrolling = false;
	}

	public PickLocationWheelPopupWindow(int sourceWidth, int sourceHeight) {
		super(sourceWidth, sourceHeight);
		scrolling = false;
	}

	public PickLocationWheelPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrolling = false;
	}

	/**
	 * Only this constructor sets mContext and calls init; the adapters built later need mContext.
	 */
	public PickLocationWheelPopupWindow(Context context, View inflate, int sourceWidth, int sourceHeight) {
		super(inflate, sourceWidth, sourceHeight, true);
		mContext = context;
		scrolling = false;
		init(context, inflate);
	}

	/**
	 * Clears and refills the provinces, then attaches a fresh adapter at index 0 and loads that
	 * province's cities, so the city wheel matches the selected province.
	 */
	protected void filldate() {
		initProvinceInfos();
		provinceInfos.addAll(LocationDao.getInstance().queryProvinces());
		ArrayWheelAdapter<ProvinceInfo> provinceAdapter;
		provinceAdapter = new ArrayWheelAdapter<ProvinceInfo>(mContext, provinceInfos.toArray(new ProvinceInfo[provinceInfos
				.size()]));
		// 设置字体
		provinceAdapter.setTextTypeface(Typeface.DEFAULT);
		provinceAdapter.setTextSize(20);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCurrentItem(0);
		provinceWheel.requestLayout();
		updateCity();
	}

	protected void init(Context context, View parent) {
		setOutsideTouchable(true);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Each wheel gets half the screen; initWheel gives the second wheel a left margin of this
		// width so the two sit side by side.
		width = wm.getDefaultDisplay().getWidth() / 2;
		parent.findViewById(R.id.wheel_confirm).setOnClickListener(this);
		parent.findViewById(R.id.btn_cancel).setOnClickListener(this);
		provinceWheel = initWheel(parent, 0, R.id.wvv_infoedit_province);
		cityWheel = initWheel(parent, 1, R.id.wvv_infoedit_city);
		filldate();
	}

	protected void initCityInfos() {
		cityInfos.clear();
	}

	protected void initProvinceInfos() {
		provinceInfos.clear();
	}

	/**
	 * The w argument only decides the margin: 0 places the wheel at the left edge, and any other
	 * value shifts it right by one width. The index set here is replaced when filldate and
	 * updateCity attach adapters and select index 0.
	 */
	protected AbstractWheel initWheel(View parent, int w, int id) {
		AbstractWheel wheel = (AbstractWheel) parent.findViewById(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		if (w != 0)
			layoutParams.leftMargin = width;
		wheel.setLayoutParams(layoutParams);
		wheel.setCurrentItem(1);
		wheel.setVisibleItems(7);
		DebugLog.logDebugTag(TAG, "initWheel ");
		wheel.addChangingListener(this);
		wheel.addScrollingListener(this);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		return wheel;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		DebugLog.logDebugTag(TAG, "onChanged");
	}

	@Override
	public void onClick(View v) {
		if (scrolling) {
			return;
		}
		// The popup closes before the click is handled, so cancel and any other view only dismiss.
		dismiss();
		int id = v.getId();
		switch (id) {
		case R.id.wheel_confirm:
			onPick();
			break;
		default:
			break;
		}
	}

	/**
	 * A nonzero city id replaces the province id, so the listener gets the city id when one is
	 * chosen and the province id when the city entry has id 0. Both listener overloads are called:
	 * first with a combined "province city " string, then with the names separately.
	 */
	protected void onPick() {
		String provinceName = provinceInfos.get(provinceWheel.getCurrentItem()).getName();
		int provinceId = provinceInfos.get(provinceWheel.getCurrentItem()).get_id();
		String cityName = cityInfos.get(cityWheel.getCurrentItem()).getName();
		int tempid = cityInfos.get(cityWheel.getCurrentItem()).get_id();
		if (tempid != 0) {
			provinceId = tempid;
		}
		onPickListner.onPick(provinceId, provinceName + " " + cityName + " ");
		onPickListner.onPick(provinceId, provinceName, cityName);
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		DebugLog.logDebugTag(TAG, "onScrollingFinished");
		// Cleared before updateCity, whose guard would otherwise skip the reload.
		scrolling = false;
		if (wheel.getId() == R.id.wvv_infoedit_province) {
			updateCity();
		}
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		DebugLog.logDebugTag(TAG, "onScrollingStarted");
		scrolling = true;
	}

	public void setOnPickListner(PickListener listener) {
		this.onPickListner = listener;
	}

	protected void updateCity() {
		DebugLog.logDebugTag(TAG, "updateCity");
		if (scrolling) {
			return;
		}
		// Reads the province under the wheel, so it must run after the wheel has settled.
		provinceInfo = provinceInfos.get(provinceWheel.getCurrentItem());
		initCityInfos();
		int provinceId = provinceInfo.get_id();
		// These four province ids load their list with queryAreas; every other id uses
		// queryCities.
		switch (provinceId) {
		case 31:
		case 11:
		case 50:
		case 12:
			cityInfos.addAll(LocationDao.getInstance().queryAreas(provinceId));
			break;
		default:
			cityInfos.addAll(LocationDao.getInstance().queryCities(provinceId));
			break;
		}
		ArrayWheelAdapter<CityInfo> adapter = new ArrayWheelAdapter<CityInfo>(mContext, cityInfos
				.toArray(new CityInfo[cityInfos.size()]));
		// 设置字体
		adapter.setTextTypeface(Typeface.DEFAULT);
		adapter.setTextSize(20);
		cityWheel.setViewAdapter(adapter);
		cityWheel.setCurrentItem(0);
		cityWheel.requestLayout();
	}
}
