/*
 * Pairs a boxed Integer id, which may be null, with a display name; both are set through the
 * constructor or the setters.
 */
package com.android.braberio.domain.label;

public class ChannelTab {
	private Integer _id;

	private String name;

	public ChannelTab(Integer _id, String name) {
		super();
		this._id = _id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Integer get_id() {
		return _id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

}
