/*
 * Chat message for a typed push notice: an int pushType taken from the TYPE_* codes, plus its push
 * text, carried as UTF-8 JSON along with the base-class fields.
 */
package com.android.braberio.im.message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPushMessage extends BaseChatMessage {

	public int pushType;// 取值见下方 TYPE_* 常量
	public String pushText;

	public static final int TYPE_POST_LIKE = 1;
	public static final int TYPE_POST_COMMENT = 2;
	public static final int TYPE_DYN_LIKE = 3;
	public static final int TYPE_DYN_COMMENT = 4;
	public static final int TYPE_USER_LIKE = 5;
	public static final int TYPE_USER_ATTENTION = 6;
	public static final int TYPE_LIVE_PUSH = 7;

	public ChatPushMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj.has("pushType")) {
				// optInt yields 0 when the value cannot be read as a number, and an absent key
				// also leaves 0. That value matches none of the TYPE_* codes.
				pushType = jsonObj.optInt("pushType");
			}
			if (jsonObj.has("pushText")) {
				pushText = jsonObj.optString("pushText");
			}
			parseCommonField(this, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ChatPushMessage() {
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// pushType is a primitive, so it is always written, 0 included, while a null pushText
			// is dropped by put.
			jsonObj.put("pushType", pushType);
			jsonObj.put("pushText", pushText);
			encodeCommonField(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		return "ChatPushMessage{" + "pushType=" + pushType + ", pushText='"
				+ pushText + '\'' + '}';
	}
}
