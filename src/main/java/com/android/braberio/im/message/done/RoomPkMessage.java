/*
 * Carries a PK event's title and content with an optional PK id and both anchors' names; encode
 * writes whichever fields are set, plus the sender's UserInfo, as UTF-8 JSON, and the string
 * constructor reads them back.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * A PK event shown in the room's message list. Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomPkMessage extends MessageContent {
    public String pkId;
    public String content;
    public String title;
    public String userName;
    public String liveConnUserName;

    public RoomPkMessage() {
    }

    /** A PK event of this room (its callers hand "PK开始"/"PK结束" and the line under it): the row's title and content. */
    public RoomPkMessage(String title, String content) {
        // pkId, userName and liveConnUserName stay null here until set, and encode then leaves
        // them out.
        this.title = title;
        this.content = content;
    }

    /**
     * The one-argument form parses JSON, unlike the two-argument form that takes the texts
     * themselves; an absent key stays null, and a parse failure is printed and keeps the fields
     * read before it.
     */
    public RoomPkMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            pkId = jo.optString("pkId", null);
            content = jo.optString("content", null);
            title = jo.optString("title", null);
            userName = jo.optString("userName", null);
            liveConnUserName = jo.optString("liveConnUserName", null);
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
            // putOpt drops null fields, so only set values reach the JSON.
            jo.putOpt("pkId", pkId);
            jo.putOpt("content", content);
            jo.putOpt("title", title);
            jo.putOpt("userName", userName);
            jo.putOpt("liveConnUserName", liveConnUserName);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bytes even after an exception.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getPkId() {
        return pkId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLiveConnUserName() {
        return liveConnUserName;
    }

    public void setLiveConnUserName(String liveConnUserName) {
        this.liveConnUserName = liveConnUserName;
    }

    @Override
    public String toString() {
        // Re-encodes on each call, so it shows the current fields.
        return "RoomPkMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
