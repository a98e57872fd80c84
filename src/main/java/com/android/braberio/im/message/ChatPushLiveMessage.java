/*
 * Chat message announcing a live stream: the host's name, id, description and status, the stream
 * title and description, head picture ids, distance and push text, all carried as UTF-8 JSON. The
 * byte-array constructor and encode use the same keys. getPushTitle and getPushContent pick the
 * title and body text for a push from the decoded fields.
 */
package com.android.braberio.im.message;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPushLiveMessage extends BaseChatMessage {

	// 上传的消息体
	public String liveUserName;// 主播名
	public String liveDesc;// 直播描述
	public String liveHeadPicId;
	public String liveHeadPicIdMD5;
	public String liveTitle;
	public String liveUserDesc;
	public String liveUserId;
	public String distance;
	public String liveUserStatus;
	public String pushText;

	public ChatPushLiveMessage(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Each key is copied only when present, so an absent key leaves its field null instead
			// of the empty string optString would return.
			if (jsonObj.has("liveHeadPicId")) {
				liveHeadPicId = jsonObj.optString("liveHeadPicId");
			}
			if (jsonObj.has("liveHeadPicIdMD5")) {
				liveHeadPicIdMD5 = jsonObj.optString("liveHeadPicIdMD5");
			}
			if (jsonObj.has("liveUserName")) {
				liveUserName = jsonObj.optString("liveUserName");
			}

			if (jsonObj.has("liveTitle")) {
				liveTitle = jsonObj.optString("liveTitle");
			}
			if (jsonObj.has("liveUserDesc")) {
				liveUserDesc = jsonObj.optString("liveUserDesc");
			}

			if (jsonObj.has("liveUserId")) {
				liveUserId = jsonObj.optString("liveUserId");
			}
			if (jsonObj.has("distance")) {
				distance = jsonObj.optString("distance");
			}
			if (jsonObj.has("liveUserStatus")) {
				liveUserStatus = jsonObj.optString("liveUserStatus");
			}
			if (jsonObj.has("pushText")) {
				pushText = jsonObj.optString("pushText");
			}
			if (jsonObj.has("liveDesc")) {
				liveDesc = jsonObj.optString("liveDesc");
			}

			parseCommonField(this, jsonObj);
			if (jsonObj.has("user")) {
				setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
			}
		} catch (JSONException e) {
			// If the text is not valid JSON, every field stays null. If "user" is present but is
			// not an object, the fields read before it are kept.
			e.printStackTrace();
		}
	}

	public ChatPushLiveMessage() {
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// org.json's put drops a key whose value is null, so the encoded JSON holds only the
			// fields that are set.
			jsonObj.put("liveHeadPicId", liveHeadPicId);
			jsonObj.put("liveHeadPicIdMD5", liveHeadPicIdMD5);
			jsonObj.put("liveUserName", liveUserName);
			jsonObj.put("liveTitle", liveTitle);
			jsonObj.put("liveUserDesc", liveUserDesc);
			jsonObj.put("liveUserId", liveUserId);
			jsonObj.put("distance", distance);
			jsonObj.put("liveUserStatus", liveUserStatus);
			jsonObj.put("pushText", pushText);
			jsonObj.put("liveDesc", liveDesc);
			encodeCommonField(jsonObj);
			if (getJSONUserInfo() != null) {
				jsonObj.putOpt("user", getJSONUserInfo());
			}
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

	public String getPushContent() {
		// TextUtils.isEmpty treats null and "" alike. With liveDesc "" and liveTitle "Night show"
		// the result is "Night show", and any non-empty liveDesc wins. If both are empty,
		// liveTitle is returned as is, which may be null.
		if (TextUtils.isEmpty(liveDesc)) {
			return liveTitle;
		}
		return liveDesc;
	}

	public String getPushTitle() {
		return liveUserName;
	}

	@Override
	public String toString() {
		return "ChatPushLiveMessage{" + "liveHeadPicId='" + liveHeadPicId
				+ '\'' + ", liveHeadPicIdMD5='" + liveHeadPicIdMD5 + '\''
				+ ", liveTitle='" + liveTitle + '\'' + ", liveUserDesc='"
				+ liveUserDesc + '\'' + ", liveUserId='" + liveUserId + '\''
				+ ", distance='" + distance + '\'' + ", liveUserStatus='"
				+ liveUserStatus + '\'' + ", pushText='" + pushText + '\''
				+ ", liveUserName='" + liveUserName + '\'' + ", liveDesc='"
				+ liveDesc + '\'' + '}';
	}
}
