/*
 * Decodes and encodes a room red envelope message holding live-user, bonus, live-room,
 * sender-picture hash and title strings, plus optional user info, as UTF-8 JSON. The byte
 * constructor only adds a UTF-8 decode before the same key-by-key parse the string constructor
 * runs. encode writes the same five keys, so a round trip keeps every field that was set. A
 * JSONException stops parsing at the failing step and keeps the fields read before it. Only the
 * live-user and live-room ids have getters; the other three values leave the object only through
 * encode.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRedEnvelopeShakeMessage extends MessageContent {

    private String liveUserId;
    private String bonusId;
    private String liveRoomId;
    private String senderPicIdMD5;
    private String bonusTitle;

    public RoomRedEnvelopeShakeMessage(byte[] data) {
        String jsonStr = null;
        JSONObject jsonObj;

        try {
            // UTF-8 support is required on every Java platform, so this catch is not expected to
            // run in practice.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            jsonObj = new JSONObject(jsonStr);
            // Each has guard leaves an absent key as null rather than optString's empty-string
            // fallback. Callers can then tell "not sent" (null) from "sent empty" ("").
            if (jsonObj.has("liveUserId")) {
                liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("bonusId")) {
                bonusId = jsonObj.optString("bonusId");
            }
            if (jsonObj.has("liveRoomId")) {
                liveRoomId = jsonObj.optString("liveRoomId");
            }
            if (jsonObj.has("senderPicIdMD5")) {
                senderPicIdMD5 = jsonObj.optString("senderPicIdMD5");
            }
            if (jsonObj.has("bonusTitle")) {
                bonusTitle = jsonObj.optString("bonusTitle");
            }

            // User info comes last. A "user" value that is not an object makes getJSONObject throw
            // only after all five strings are stored.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same parse as the byte constructor, for callers that already hold the decoded JSON
     * text.
     */
    public RoomRedEnvelopeShakeMessage(String jsonStr) {
         JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("liveUserId")) {
                liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("bonusId")) {
                bonusId = jsonObj.optString("bonusId");
            }
            if (jsonObj.has("liveRoomId")) {
                liveRoomId = jsonObj.optString("liveRoomId");
            }
            if (jsonObj.has("senderPicIdMD5")) {
                senderPicIdMD5 = jsonObj.optString("senderPicIdMD5");
            }
            if (jsonObj.has("bonusTitle")) {
                bonusTitle = jsonObj.optString("bonusTitle");
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null field makes put drop its key. For example, if only liveUserId and bonusId
            // were received, the output contains just those two keys plus any user info.
            jsonObj.put("liveUserId", liveUserId);
            jsonObj.put("bonusId", bonusId);
            jsonObj.put("liveRoomId", liveRoomId);
            jsonObj.put("senderPicIdMD5", senderPicIdMD5);
            jsonObj.put("bonusTitle", bonusTitle);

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
            return null;
        }
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }
}
