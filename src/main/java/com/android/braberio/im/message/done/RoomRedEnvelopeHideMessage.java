/*
 * Carries a room red envelope's live-user id and bonus id, plus optional user info, as a UTF-8
 * JSON payload. The byte and string constructors read the same keys and encode writes them back,
 * so renaming a key means changing all three places. A parse error is printed, not thrown, and
 * leaves any field not yet read null.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRedEnvelopeHideMessage extends MessageContent {

    private String liveUserId;
    private String bonusId;

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public RoomRedEnvelopeHideMessage(byte[] data) {
        String jsonStr = null;
        JSONObject jsonObj;

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to fire.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            jsonObj = new JSONObject(jsonStr);
            // The has check keeps a missing key null. Without it, optString would fall back to "",
            // and a missing key could not be told apart from one sent empty.
            if (jsonObj.has("liveUserId")) {
                liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("bonusId")) {
                bonusId = jsonObj.optString("bonusId");
            }


            // The user object is read last. If its value is not a JSON object, getJSONObject
            // throws after both ids are already stored, and those ids are kept.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RoomRedEnvelopeHideMessage(String jsonStr) {
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("liveUserId")) {
                liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("bonusId")) {
                bonusId = jsonObj.optString("bonusId");
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // With org.json, put with a null value removes the key instead of writing JSON null.
            // An unset id is therefore simply absent from the encoded payload.
            jsonObj.put("liveUserId", liveUserId);
            jsonObj.put("bonusId", bonusId);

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
}
