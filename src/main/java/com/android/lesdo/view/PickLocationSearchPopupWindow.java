/*
 * Extends the location picker with a "不限" entry of id 0 at the head of both lists. The base class
 * clears each list in these hooks before adding the queried rows, so the extra entry lands at
 * index 0, which is the item the wheels select first.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.braberio.domain.CityInfo;
import com.android.lesdo.domain.ProvinceInfo;

public class PickLocationSearchPopupWindow extends PickLocationWheelPopupWindow {

	public PickLocationSearchPopupWindow() {
		super();
	}

	public PickLocationSearchPopupWindow(int sourceWidth, int sourceHeight) {
		super(sourceWidth, sourceHeight);
	}

	public PickLocationSearchPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickLocationSearchPopupWindow(Context context, View inflate, int sourceWidth, int sourceHeight) {
		super(context, inflate, sourceWidth, sourceHeight);
	}

	/**
	 * When the city entry with id 0 is chosen, the base class's onPick keeps the province id as
	 * the reported id.
	 */
	@Override
	protected void initCityInfos() {
		super.initCityInfos();
		CityInfo cityInfo = new CityInfo();
		cityInfo.set_id(0);
		cityInfo.setName("不限");
		cityInfos.add(cityInfo);
	}

	@Override
	protected void initProvinceInfos() {
		super.initProvinceInfos();
		ProvinceInfo provinceInfo = new ProvinceInfo();
		provinceInfo.set_id(0);
		provinceInfo.setName("不限");
		provinceInfos.add(provinceInfo);
	}
}
