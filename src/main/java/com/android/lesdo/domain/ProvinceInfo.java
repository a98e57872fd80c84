/*
 * A serializable id and name pair whose toString is the text a wheel displays.
 */
package com.android.lesdo.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A province of the location database (LocationDao's table "province"): its id and name, shown on
 * the location wheel as CityInfo is.
 */
public class ProvinceInfo implements Serializable {

	private String name;
	private int _id;

	public String getName() {
		return name;
	}

	public int get_id() {
		return _id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	@Override
	public String toString() {
		// A name longer than four characters is cut to its first four; a shorter name, an empty
		// name or null is returned unchanged.
		return (!TextUtils.isEmpty(name) && name.length() > 4) ? name.substring(0, 4) : name;
	}
}
