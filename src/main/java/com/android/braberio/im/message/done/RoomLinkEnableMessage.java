/*
 * Carries one status flag and any sender UserInfo; encode writes them as UTF-8 JSON and the string
 * constructor reads them back.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * Whether the anchor's room takes mic-link requests (status 1 open). Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomLinkEnableMessage extends MessageContent {
    public int status;

    /**
     * The no-argument form leaves status 0, so encoding it without setting status sends 0.
     */
    public RoomLinkEnableMessage() {
    }

    public RoomLinkEnableMessage(int status) {
        this.status = status;
    }

    public RoomLinkEnableMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // A missing status decodes as 0, the same as one sent as 0.
            status = jo.optInt("status");
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // Failures are printed, not thrown.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", status);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bytes even after an exception.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Re-encodes on each call.
        return "RoomLinkEnableMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
