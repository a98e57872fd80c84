/*
 * Decodes and encodes the message that shows a room red envelope: live-user id, bonus id,
 * sender-picture hash, title, a user name, a snatch time and optional user info, all carried as
 * UTF-8 JSON. Incoming payloads go through either the byte or the string constructor, which parse
 * identical keys. Outgoing messages can start from the two-id constructor, be filled through the
 * setters, and be serialised by encode. Key names must stay in step across both parsers and
 * encode, or values will be lost on a round trip.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间红包显示message
 * liveUserId 直播用户id
 */
public class RoomRedEnvelopeShowMessage extends MessageContent {

    private String liveUserId;
    private String bonusId;
    private String senderPicIdMD5;
    private String bonusTitle;
    private String userName;
    private String snatchBonusTime;

    public RoomRedEnvelopeShowMessage(byte[] data) {
        String jsonStr = null;
        JSONObject jsonObj;

        try {
            // UTF-8 is a mandatory Java charset, so in practice this catch does not run and
            // jsonStr is always set here.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            jsonObj = new JSONObject(jsonStr);
            // An absent key leaves its field null, because the has check skips optString and its
            // empty-string fallback.
            if (jsonObj.has("liveUserId")) {
                liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("bonusId")) {
                bonusId = jsonObj.optString("bonusId");
            }

            if (jsonObj.has("senderPicIdMD5")) {

                senderPicIdMD5 = jsonObj.optString("senderPicIdMD5");

            }

            if (jsonObj.has("bonusTitle")) {
                bonusTitle = jsonObj.optString("bonusTitle");
            }
            if (jsonObj.has("userName")) {
                userName = jsonObj.optString("userName");
            }
            // snatchBonusTime is kept exactly as the received string; no time parsing happens
            // here.
            if (jsonObj.has("snatchBonusTime")) {
                snatchBonusTime = jsonObj.optString("snatchBonusTime");
            }
            // User info is parsed last, so a malformed "user" value throws only after all six
            // strings are already stored.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse as the byte constructor, for input that has already been decoded to text.
     */
    public RoomRedEnvelopeShowMessage(String jsonStr) {
         JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("liveUserId")) {
                liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("bonusId")) {
                bonusId = jsonObj.optString("bonusId");
            }

            if (jsonObj.has("senderPicIdMD5")) {

                senderPicIdMD5 = jsonObj.optString("senderPicIdMD5");

            }

            if (jsonObj.has("bonusTitle")) {
                bonusTitle = jsonObj.optString("bonusTitle");
            }
            if (jsonObj.has("userName")) {
                userName = jsonObj.optString("userName");
            }
            if (jsonObj.has("snatchBonusTime")) {
                snatchBonusTime = jsonObj.optString("snatchBonusTime");
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an outgoing message from just the two ids. The other four strings and the user info
     * stay unset until the setters fill them.
     */
    public RoomRedEnvelopeShowMessage(String liveUserId1, String bonusId1) {
        liveUserId = liveUserId1;
        bonusId = bonusId1;

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // encode writes the six keys the constructors read. Any field still null is dropped,
            // because put with a null value removes the key; a message built from two ids alone
            // encodes only those ids.
            jsonObj.put("liveUserId", liveUserId);
            jsonObj.put("bonusId", bonusId);
            jsonObj.put("senderPicIdMD5", senderPicIdMD5);
            jsonObj.put("bonusTitle", bonusTitle);
            jsonObj.put("userName", userName);
            jsonObj.put("snatchBonusTime", snatchBonusTime);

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

    /**
     * The getters return the raw strings as received or set, with no conversion or defaulting.
     */
    public String getBonusId() {
        return bonusId;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public String getSenderPicIdMD5() {
        return senderPicIdMD5;
    }

    public String getSnatchBonusTime() {
        return snatchBonusTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public void setSenderPicIdMD5(String senderPicIdMD5) {
        this.senderPicIdMD5 = senderPicIdMD5;
    }

    public void setSnatchBonusTime(String snatchBonusTime) {
        this.snatchBonusTime = snatchBonusTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
