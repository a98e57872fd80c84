/*
 * Shared base for the chat message types. encodeCommonField writes vipLevel and the user info
 * under "vipLevel" and "user", and parseCommonField reads both back. The byte-array constructor
 * parses nothing, so each subclass decodes its own JSON.
 */
package com.android.braberio.im.message;

import com.braberio.libim.copy.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChatMessage extends MessageContent {
	protected BaseChatMessage() {
	}

	public BaseChatMessage(byte[] data) {
	}

	public String vipLevel;// 达人等级

	protected void encodeCommonField(JSONObject object) throws JSONException {
		object.put("vipLevel", vipLevel);
		if (getJSONUserInfo() != null) {
			object.putOpt("user", getJSONUserInfo());
		}
	}

	protected void parseCommonField(BaseChatMessage message, JSONObject jsonObj)
			throws JSONException {
		if (jsonObj.has("vipLevel")) {
			message.vipLevel = jsonObj.optString("vipLevel");
		}
		if (jsonObj.has("user")) {
			setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
		}
	}

}
