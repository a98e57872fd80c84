/*
 * An immutable channel record filled by its constructor. It travels between screens by Java
 * serialization, so every field must stay serializable.
 */
package com.android.braberio.domain.label;

import java.io.Serializable;

/** A community channel as the server's channelList gives it; passed to screens as the "channelInfo" extra. */
public class ChannelInfo implements Serializable {
	private final String channelId;
	private final String name;
	private final String picId;
	private final String intro;
	private final int userCount;
	private final int postedCount;

	public ChannelInfo(String channelId, String name, String picId, String intro, int userCount, int postedCount) {
		this.channelId = channelId;
		this.name = name;
		this.picId = picId;
		this.intro = intro;
		this.userCount = userCount;
		this.postedCount = postedCount;
	}

	/**
	 * Returns channelId under this name.
	 */
	public String get_id() {
		return channelId;
	}

	public String getName() {
		return name;
	}
}
