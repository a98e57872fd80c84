/*
 * Carries six string fields (a head-picture hash, a name, a sign, a user id, a distance and a
 * status) as a chat message that round-trips through UTF-8 JSON. encode writes the six fields,
 * then the base class's common fields through encodeCommonField, then an optional "user" object.
 * The byte[] constructor reads them back in the same order with parseCommonField and
 * parseJsonToUserInfo. Outgoing messages start from the no-argument constructor and are filled in
 * through the setters.
 */
package com.android.braberio.im.message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPersonallyMessage extends BaseChatMessage {

	/**
	 * All six fields stay null until set or decoded. JSONObject.put removes a key whose value is
	 * null, so an unset field is absent from the encoded bytes and stays null after decoding.
	 */
	private String liveHeadPicIdMD5;
	private String liveUserName;
	private String liveSign;
	private String liveUserId;
	private String distance;
	private String liveUserStatus;

	public PushPersonallyMessage() {
		
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("liveHeadPicIdMD5", liveHeadPicIdMD5);
			jsonObj.put("liveUserName", liveUserName);
			jsonObj.put("liveSign", liveSign);
			jsonObj.put("liveUserId", liveUserId);
			jsonObj.put("distance", distance);
			jsonObj.put("liveUserStatus", liveUserStatus);
			encodeCommonField(jsonObj);
			if (getJSONUserInfo() != null) {
				jsonObj.putOpt("user", getJSONUserInfo());
			}
		} catch (JSONException e) {

			// A JSONException does not abort encoding: the keys already added are still serialized
			// below.
			e.printStackTrace();

		}

		try {

			return jsonObj.toString().getBytes("UTF-8");

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		// Reached only if the UTF-8 charset were unsupported. Every Java platform must provide
		// UTF-8, so callers get a byte array in practice.
		return null;
	}

	public String getDistance() {
		return distance;
	}

	public String getLiveHeadPicIdMD5() {
		return liveHeadPicIdMD5;
	}

	public String getLiveSign() {
		return liveSign;
	}

	public String getLiveUserId() {
		return liveUserId;
	}

	public String getLiveUserName() {
		return liveUserName;
	}

	public String getLiveUserStatus() {
		return liveUserStatus;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLiveHeadPicIdMD5(String liveHeadPicIdMD5) {
		this.liveHeadPicIdMD5 = liveHeadPicIdMD5;
	}

	public void setLiveSign(String liveSign) {
		this.liveSign = liveSign;
	}

	public void setLiveUserId(String liveUserId) {
		this.liveUserId = liveUserId;
	}

	public void setLiveUserName(String liveUserName) {
		this.liveUserName = liveUserName;
	}

	public void setLiveUserStatus(String liveUserStatus) {
		this.liveUserStatus = liveUserStatus;
	}

	/**
	 * Decodes bytes produced by encode. Each key is copied only when present, so a missing key
	 * leaves its field null. optString turns a value of another JSON type into text, e.g.
	 * "distance": 12 yields "12".
	 */
	public PushPersonallyMessage(byte[] data) {
		String text = null;

		try {
			text = new String(data, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			JSONObject jsonObj = new JSONObject(text);

			if (jsonObj.has("liveHeadPicIdMD5")) {
				this.liveHeadPicIdMD5 = jsonObj.optString("liveHeadPicIdMD5");
			}

			if (jsonObj.has("liveUserName")) {
				this.liveUserName = jsonObj.optString("liveUserName");
			}

			if (jsonObj.has("liveSign")) {
				this.liveSign = jsonObj.optString("liveSign");
			}
			
			if (jsonObj.has("liveUserId")) {
				this.liveUserId = jsonObj.optString("liveUserId");
			}
			
			if (jsonObj.has("distance")) {
				this.distance = jsonObj.optString("distance");
			}
			
			if (jsonObj.has("liveUserStatus")) {
				this.liveUserStatus = jsonObj.optString("liveUserStatus");
			}
			parseCommonField(this, jsonObj);
			if (jsonObj.has("user"))
				setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

		} catch (JSONException e) {

			// Fields assigned before the exception are kept. For example, if "user" is not an
			// object, getJSONObject throws after the six fields and the common fields were set, so
			// only the user info stays unset.
			e.printStackTrace();
		}
	}

}
