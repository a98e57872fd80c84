/*
 * Carries an audience member's mic-link status with the ids of both sides; encode writes every
 * field, and the sender's UserInfo when set, as UTF-8 JSON, and the two-argument constructor reads
 * the same keys back from JSON text.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * An audience member's mic-link state as the anchor announces it (status 0 ended). Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomLianMaiLiveAudienceMessage extends MessageContent {
    public int audience;
    public String audienceName;
    public int status;
    public String userID;
    public String userName;
    public String fromUid;
    public String toUid;
    public int isPk;
    public String pullAddress;

    public RoomLianMaiLiveAudienceMessage() {
    }

    /**
     * A parse failure is printed and keeps the fields read before it.
     */
    public RoomLianMaiLiveAudienceMessage(String jsonStr, Object o) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // Absent numeric keys give 0, so a missing status reads the same as status 0, and
            // absent strings stay null.
            audience = jo.optInt("audience");
            audienceName = jo.optString("audienceName", null);
            status = jo.optInt("status");
            userID = jo.optString("userID", null);
            userName = jo.optString("userName", null);
            fromUid = jo.optString("fromUid", null);
            toUid = jo.optString("toUid", null);
            isPk = jo.optInt("isPk");
            pullAddress = jo.optString("pullAddress", null);
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            // The three ints are always written, even when 0; putOpt skips null strings, so the
            // receiver sees those as absent.
            jo.put("audience", audience);
            jo.putOpt("audienceName", audienceName);
            jo.put("status", status);
            jo.putOpt("userID", userID);
            jo.putOpt("userName", userName);
            jo.putOpt("fromUid", fromUid);
            jo.putOpt("toUid", toUid);
            jo.put("isPk", isPk);
            jo.putOpt("pullAddress", pullAddress);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bytes even when a put threw, with the keys written until then.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getAudience() {
        return audience;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Encodes afresh on each call, so logs show the current field values.
        return "RoomLianMaiLiveAudienceMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
