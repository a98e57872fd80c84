/*
 * Holds a user level-up notice parsed from JSON into public fields: two user ids, their names and
 * a level, plus optional user info under "user" handed to the base class. Only the String
 * constructor fills these fields. Any exception during parsing is caught, so values read before
 * the failure are kept.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import org.json.JSONObject;

public class RoomUserLevelUpMessage extends MessageContent {
    public String toUid;
    public String toName;
    public String fromUid;
    public String fromName;
    public int userLevel;

    @Override
    public String toString() {
        return "RoomUserLevelUpMessage{" +
                "toUid='" + toUid + '\'' +
                ", toName='" + toName + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", fromName='" + fromName + '\'' +
                ", userLevel=" + userLevel +
                '}';
    }

    public RoomUserLevelUpMessage() {
    }

    /**
     * Each key is read only when present. For example, {"userLevel":5} sets userLevel to 5 and
     * leaves the four strings null.
     */
    public RoomUserLevelUpMessage(String json) {

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("toUid"))
                toUid = jsonObj.optString("toUid");

            if (jsonObj.has("toName"))
                toName = jsonObj.optString("toName");

            if (jsonObj.has("fromUid"))
                fromUid = jsonObj.optString("fromUid");

            if (jsonObj.has("fromName"))
                fromName = jsonObj.optString("fromName");

            if (jsonObj.has("userLevel"))
                userLevel = jsonObj.optInt("userLevel");

            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

}
