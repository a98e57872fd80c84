/*
 * Carries a level notice: a doIncome string, plus an optional level-up alert flag with the new
 * level and the user's name. Decoding from a JSON string or UTF-8 bytes reads doIncome
 * unconditionally and the other three keys only when present. encode writes all four, then the
 * sender when there is one.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级消息发送
 *
 */
public class RoomLevelHostMessage extends MessageContent {
    public String doIncome;

    //是否升级提醒
    public int isUpLevelAlert;
    //升级后等级
    public int userLevel;
    //升级用户名
    public String userName;

    /**
     * The Object argument is ignored; it only keeps this overload apart from the String doIncome
     * constructor.
     */
    public RoomLevelHostMessage(String jsonStr, Object o) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            jo.has("doIncome");
            // optString falls back to an empty string, so doIncome is non-null after a successful
            // parse even without the key.
            doIncome = jo.optString("doIncome");

            // The has() checks keep the alert fields at 0 or null when a payload carries only
            // doIncome.
            if (jo.has("isUpLevelAlert")) {
                isUpLevelAlert = jo.optInt("isUpLevelAlert");
            }

            if (jo.has("userLevel")) {
                userLevel = jo.optInt("userLevel");
            }

            if (jo.has("userName")) {
                userName = jo.optString("userName");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as the JSON-string constructor over UTF-8 bytes; keep both in step with encode.
     */
    public RoomLevelHostMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            jo.has("doIncome");
            doIncome = jo.optString("doIncome");

            if (jo.has("isUpLevelAlert")) {
                isUpLevelAlert = jo.optInt("isUpLevelAlert");
            }

            if (jo.has("userLevel")) {
                userLevel = jo.optInt("userLevel");
            }
            if (jo.has("userName")) {
                userName = jo.optString("userName");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the alert fields unset, so encoding writes 0 for isUpLevelAlert and userLevel and
     * drops userName, because put removes a key given null.
     */
    public RoomLevelHostMessage(String doIncome) {
        this.doIncome = doIncome;
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("doIncome", doIncome);

            jo.put("isUpLevelAlert", isUpLevelAlert);

            jo.put("userLevel", userLevel);

            jo.put("userName", userName);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jo.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
