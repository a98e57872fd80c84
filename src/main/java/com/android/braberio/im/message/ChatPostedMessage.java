/*
 * Chat message that shares a posted set: its id, title, content, image MD5, video picture URL and
 * push text, carried as UTF-8 JSON. encode writes these keys plus the base-class fields, and the
 * byte-array constructor reads the same keys back, so a key renamed on one side must be renamed on
 * the other. toString appends the parent's own text after the field list.
 */
package com.android.braberio.im.message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPostedMessage extends BaseChatMessage {

	public String postedSetTitle;
	public String postedSetId;
	public String postedSetContent;
	public String postedSetImgMD5;
	public String videoPicUrl;
	public String pushText;

	public ChatPostedMessage(byte[] data) {
		String jsonStr = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj.has("postedSetId")) {
				postedSetId = jsonObj.optString("postedSetId");
			}
			if (jsonObj.has("postedSetTitle")) {
				postedSetTitle = jsonObj.optString("postedSetTitle");
			}
			if (jsonObj.has("postedSetContent")) {
				postedSetContent = jsonObj.optString("postedSetContent");
			}

			if (jsonObj.has("postedSetImgMD5")) {
				postedSetImgMD5 = jsonObj.optString("postedSetImgMD5");
			}
			if (jsonObj.has("videoPicUrl")) {
				videoPicUrl = jsonObj.optString("videoPicUrl");
			}
			if (jsonObj.has("pushText")) {
				pushText = jsonObj.optString("pushText");
			}
			
			parseCommonField(this, jsonObj);
			if (jsonObj.has("user")) {
				setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ChatPostedMessage() {
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// A null field makes put drop its key, so the payload holds only the keys that have
			// values.
			jsonObj.put("postedSetId", postedSetId);
			jsonObj.put("postedSetTitle", postedSetTitle);
			jsonObj.put("postedSetContent", postedSetContent);
			jsonObj.put("postedSetImgMD5", postedSetImgMD5);
			jsonObj.put("pushText", pushText);
			jsonObj.put("videoPicUrl", videoPicUrl);
			encodeCommonField(jsonObj);
			if (getJSONUserInfo() != null) {
				jsonObj.putOpt("user", getJSONUserInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Returns null only if UTF-8 encoding fails, which the required charset support rules
			// out in practice.
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		return "ChatPostedMessage{" + "postedSetId='" + postedSetId + '\''
				+ ", postedSetTitle='" + postedSetTitle + '\''
				+ ", postedSetContent='" + postedSetContent + '\''
				+ ", postedSetImgMD5='" + postedSetImgMD5 + '\''
				+ ", pushText='" + pushText + '\'' + ", videoPicUrl='"
				+ videoPicUrl + '\'' + '}' + " " + super.toString();
	}
}
