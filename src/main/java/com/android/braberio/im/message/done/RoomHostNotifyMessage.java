/*
 * Carries a host notification as a command ID plus a params string, with an optional title and
 * push text for display. It can be built from a Parcel, UTF-8 bytes or a JSON string. Only the
 * JSON-string path reads title and pushText, and encode writes only commandId and params.
 */
package com.android.braberio.im.message.done;

import android.os.Parcel;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播通知消息
 *
 */
public class RoomHostNotifyMessage extends MessageContent {
    private String params;
    /**
     * Stays 0 when a JSON payload has no commandId key.
     */
    private int commandId = 0;

    public String pushText, title;

    public RoomHostNotifyMessage() {

    }

    /**
     * Reads the int before the string, so the Parcel must hold commandId then params in that
     * order.
     */
    public RoomHostNotifyMessage(Parcel in) {
        commandId = in.readInt();
        params = in.readString();
    }

    public RoomHostNotifyMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has("commandId")) {
                commandId = jo.optInt("commandId");
            }
            if (jo.has("params")) {
                params = jo.optString("params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same two keys as the byte constructor plus title and pushText, which
     * getDialogTitle and getLiveNotify return.
     */
    public RoomHostNotifyMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has("commandId")) {
                commandId = jo.optInt("commandId");
            }
            if (jo.has("params")) {
                params = jo.optString("params");
            }

            if (jo.has("title")) {
                title = jo.optString("title");
            }
            if (jo.has("pushText")) {
                pushText = jo.optString("pushText");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();

        // Returning inside the try means a failure in put or getBytes falls through to the null
        // return below.
        try {
            jo.put("commandId", commandId);
            jo.put("params", params);

            return jo.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String toString() {
        return "RoomHostNotifyMessage{" +
                "commandId=" + commandId +
                ", params='" + params + '\'' +
                ", pushText='" + pushText + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public String getDialogTitle() {
        return title;
    }

    public String getLiveNotify() {
        return pushText;
    }
}
