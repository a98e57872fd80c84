/*
 * Carries one result code and any sender UserInfo as UTF-8 JSON; encode writes them and the string
 * constructor reads them back.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * The anchor's refusal of a mic-link request. Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomLianMaiRefuseToAnswerMessage extends MessageContent {
    public int result;

    public RoomLianMaiRefuseToAnswerMessage() {
    }

    public RoomLianMaiRefuseToAnswerMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // An absent or non-numeric result gives 0, which a receiver cannot tell apart from a
            // sent 0.
            result = jo.optInt("result");
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // A failure is printed, not thrown, and the object keeps what was read.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", result);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null: bytes are returned even after an exception.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        // Re-encodes on each call.
        return "RoomLianMaiRefuseToAnswerMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
