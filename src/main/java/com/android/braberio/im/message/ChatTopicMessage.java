/*
 * Chat message sharing a topic: its id, title, content, topic image MD5 and push text, sent as
 * UTF-8 JSON. The byte-array constructor reads the keys that encode writes, then lets the base
 * class fill in vipLevel and the user info. toString appends the parent's text.
 */
package com.android.braberio.im.message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatTopicMessage extends BaseChatMessage {

	public String topicId;// id
	public String topicTitle;// 标题
	public String postedSetContent;// 内容
	public String topicImgMD5;// 話題图
	public String pushText;// 消息内容

	public ChatTopicMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// An absent key leaves its field null instead of the empty string optString returns.
			if (jsonObj.has("topicId")) {
				topicId = jsonObj.optString("topicId");
			}
			if (jsonObj.has("topicTitle")) {
				topicTitle = jsonObj.optString("topicTitle");
			}
			if (jsonObj.has("postedSetContent")) {
				postedSetContent = jsonObj.optString("postedSetContent");
			}

			if (jsonObj.has("topicImgMD5")) {
				topicImgMD5 = jsonObj.optString("topicImgMD5");
			}
			if (jsonObj.has("pushText")) {
				pushText = jsonObj.optString("pushText");
			}

			parseCommonField(this, jsonObj);
		} catch (JSONException e) {
			// Invalid JSON is only logged, and every field stays null when the text cannot be
			// parsed at all.
			e.printStackTrace();
		}
	}

	public ChatTopicMessage() {
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// A null value makes put drop the key, so unset fields do not appear in the encoded
			// JSON.
			jsonObj.put("topicId", topicId);
			jsonObj.put("topicTitle", topicTitle);
			jsonObj.put("postedSetContent", postedSetContent);
			jsonObj.put("topicImgMD5", topicImgMD5);
			jsonObj.put("pushText", pushText);
			encodeCommonField(jsonObj);
			if (getJSONUserInfo() != null) {
				jsonObj.putOpt("user", getJSONUserInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Returns null only if UTF-8 encoding fails, which a required charset does not do in
			// practice.
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		return "ChatTopicMessage{" + "topicId='" + topicId + '\''
				+ ", topicTitle='" + topicTitle + '\''
				+ ", postedSetContent='" + postedSetContent + '\''
				+ ", topicImgMD5='" + topicImgMD5 + '\'' + ", pushText='"
				+ pushText + '\'' + '}' + " " + super.toString();
	}
}
