/*
 * Carries the number of coins won from a red envelope as a string, plus optional user info,
 * encoded as UTF-8 JSON. There are three ways in: bytes are decoded and parsed, a JSON string is
 * parsed through the two-argument constructor, and a plain string is stored directly as the coin
 * value. encode writes the value back under the same "doCoins" key. Parse errors are printed, and
 * any field not yet read stays null.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢到红包返回金币数量
 */
public class RoomRedSnatchSucceedMessage extends MessageContent {

    private String doCoins;

    public String getDoCoins() {
        return doCoins;
    }

    public void setDoCoins(String doCoins) {
        this.doCoins = doCoins;
    }

    public RoomRedSnatchSucceedMessage(byte[] data) {
        String jsonStr = null;
        JSONObject jsonObj;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            jsonObj = new JSONObject(jsonStr);
            // optString turns a numeric JSON value into text. For example, "doCoins": 50 becomes
            // the string "50", so callers must parse the number themselves.
            if (jsonObj.has("doCoins")) {
                doCoins = jsonObj.optString("doCoins");
            }

            // The user object is read after the coins, so a malformed "user" value still leaves
            // doCoins set.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The second argument is never read. Passing it selects this JSON-parsing overload instead of
     * the one-argument constructor, which stores its string as-is.
     */
    public RoomRedSnatchSucceedMessage(String jsonStr,Object obj) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("doCoins")) {
                doCoins = jsonObj.optString("doCoins");
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the argument directly as the coin value, without treating it as JSON.
     */
    public RoomRedSnatchSucceedMessage(String doCoins1) {
        doCoins = doCoins1;


    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null doCoins makes put remove the key, so the payload then carries only user info,
            // if any.
            jsonObj.put("doCoins", doCoins);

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
