/*
 * Serializable city record whose parent province id is read and written through the getSuper_id
 * and setSuper_id accessors.
 */
package com.android.braberio.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class CityInfo implements Serializable {

	private String name;
	private int province_id;
	private int _id;

	public String getName() {
		return name;
	}

	/**
	 * Returns province_id; the accessor name differs from the field it reads.
	 */
	public int getSuper_id() {
		return province_id;
	}

	public int get_id() {
		return _id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSuper_id(int super_id) {
		this.province_id = super_id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	@Override
	public String toString() {
		// Names longer than 4 characters are cut to their first 4, so a 6-character name prints as
		// its first 4; a null or empty name is returned unchanged.
		return (!TextUtils.isEmpty(name) && name.length() > 4) ? name.substring(0, 4) : name;
	}
}
