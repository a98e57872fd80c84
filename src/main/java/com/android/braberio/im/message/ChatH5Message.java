/*
 * Chat message carrying a link card, made of a link, title, content, link image MD5 and push text,
 * and sent as UTF-8 JSON. The byte-array constructor decodes what encode produces, and both hand
 * vipLevel and the user info to the base class.
 */
package com.android.braberio.im.message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatH5Message extends BaseChatMessage {

	public String relevanceLink;
	public String relevanceTit;
	public String postedSetContent;
	public String relevanceLinkImaFileMD5;
	public String pushText;

	public ChatH5Message(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// The has() checks leave a missing key as null rather than the empty string optString
			// would give.
			if (jsonObj.has("relevanceLink")) {
				relevanceLink = jsonObj.optString("relevanceLink");
			}
			if (jsonObj.has("relevanceTit")) {
				relevanceTit = jsonObj.optString("relevanceTit");
			}
			if (jsonObj.has("postedSetContent")) {
				postedSetContent = jsonObj.optString("postedSetContent");
			}

			if (jsonObj.has("relevanceLinkImaFileMD5")) {
				relevanceLinkImaFileMD5 = jsonObj
						.optString("relevanceLinkImaFileMD5");
			}
			if (jsonObj.has("pushText")) {
				pushText = jsonObj.optString("pushText");
			}

			parseCommonField(this, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ChatH5Message() {
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		try {
			// org.json drops a key whose value is null, so unset fields are left out of the
			// payload rather than written as null.
			jsonObj.put("relevanceLink", relevanceLink);
			jsonObj.put("relevanceTit", relevanceTit);
			jsonObj.put("postedSetContent", postedSetContent);
			jsonObj.put("relevanceLinkImaFileMD5", relevanceLinkImaFileMD5);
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

}
