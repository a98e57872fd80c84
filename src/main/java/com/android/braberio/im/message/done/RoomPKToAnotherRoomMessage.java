/*
 * Carries a gift id, the id of the live user it came from and a running count; encode writes them,
 * plus the sender's UserInfo when set, as UTF-8 JSON, and the string constructor reads them back.
 * The setters let a sender fill a message built with no arguments.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * A gift sent during a PK, relayed to the other anchor's room. Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomPKToAnotherRoomMessage extends MessageContent {
    public int giftID;
    public String originLiveUserID;
    public int continuousNum;

    public RoomPKToAnotherRoomMessage() {
    }

    public RoomPKToAnotherRoomMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // Absent numbers decode as 0 and an absent originLiveUserID as null.
            giftID = jo.optInt("giftID");
            originLiveUserID = jo.optString("originLiveUserID", null);
            continuousNum = jo.optInt("continuousNum");
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // A parse failure is printed and keeps the fields read before it.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            // giftID and continuousNum are always written, 0 included; putOpt omits a null
            // originLiveUserID.
            jo.put("giftID", giftID);
            jo.putOpt("originLiveUserID", originLiveUserID);
            jo.put("continuousNum", continuousNum);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bytes even after an exception.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public String getOriginLiveUserID() {
        return originLiveUserID;
    }

    public void setOriginLiveUserID(String originLiveUserID) {
        this.originLiveUserID = originLiveUserID;
    }

    public int getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    @Override
    public String toString() {
        // Re-encodes on each call, so it shows the setters' latest values.
        return "RoomPKToAnotherRoomMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
