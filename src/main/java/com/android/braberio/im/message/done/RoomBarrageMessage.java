/*
 * Carries a text line plus VIP data (a level, an integer maximum-VIP marker and two boolean flags)
 * and an optional user object, encoded as UTF-8 JSON. encode writes all five fields
 * unconditionally and adds "user" when the base class supplies one. The byte[] and (String,
 * Object) constructors parse the same keys in the same order and differ only in whether they
 * decode UTF-8 first. Both parsing paths log the decoded user's JSON through AppLog before storing
 * it.
 */
package com.android.braberio.im.message.done;

import com.android.lesdo.util.AppLog;
import com.braberio.libim.copy.ImUserWithUri;
import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomBarrageMessage extends MessageContent {

    private String textContent;
    /**
     * The primitive fields default to 0 and false. A decoded message whose JSON lacks one of these
     * keys therefore reads the same as one that sent 0 or false.
     */
    private int vipLevel;
    /**
     * Stored as an int, not a boolean. On decode, optInt coerces numeric strings, so
     * "isMaxVip":"1" gives 1.
     */
    private int isMaxVip;
    private boolean superVip1;
    private boolean superVip2;

    public RoomBarrageMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("textContent", textContent);
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            // The flags are written as JSON booleans. On decode, optBoolean also accepts the
            // strings "true" and "false" in any letter case.
            jsonObj.put("superVip1", superVip1);
            jsonObj.put("superVip2", superVip2);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {

            // If a put throws, the keys added before it remain, and that partial object is still
            // converted to bytes.
            e.printStackTrace();

        }

        try {

            return jsonObj.toString().getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        // Reached only if UTF-8 were unsupported, which the Java platform rules out.
        return null;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public boolean getSuperVip1() {
        return superVip1;
    }

    public boolean getSuperVip2() {
        return superVip2;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public void setSuperVip1(boolean superVip1) {
        this.superVip1 = superVip1;
    }

    public void setSuperVip2(boolean superVip2) {
        this.superVip2 = superVip2;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Lists every field of this class, then appends the base class's string.
        return "RoomBarrageMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                "} " + super.toString();
    }

    public RoomBarrageMessage(String content) {
        this.textContent = content;
    }

    /**
     * Decodes bytes from encode. Every key is optional: an absent key leaves its field at the
     * default. A JSONException keeps whatever was assigned before it.
     */
    public RoomBarrageMessage(byte[] data) {
        String text = null;
        try {
            text = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("vipLevel")) {
                this.vipLevel = jsonObj.optInt("vipLevel");
            }
            if (jsonObj.has("isMaxVip")) {
                this.isMaxVip = jsonObj.optInt("isMaxVip");
            }
            if (jsonObj.has("superVip1")) {
                this.superVip1 = jsonObj.optBoolean("superVip1");
            }
            if (jsonObj.has("superVip2")) {
                this.superVip2 = jsonObj.optBoolean("superVip2");
            }
            if (jsonObj.has("user")) {
                ImUserWithUri userInfo= parseJsonToUserInfo(jsonObj.getJSONObject("user"));
                // The user is turned back into JSON only for this log line. The object passed to
                // setUserInfo is the parsed instance itself.
                AppLog.logInfo("jsonObj"+userInfo.toJson());
                setUserInfo(userInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Parses the message from a JSON string; the second argument is not used.
    public RoomBarrageMessage(String data, Object object) {
        String text = data;

        try {
            // Mirrors the byte constructor for input that is already a String, including the log
            // line for the user JSON.
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("vipLevel")) {
                this.vipLevel = jsonObj.optInt("vipLevel");
            }
            if (jsonObj.has("isMaxVip")) {
                this.isMaxVip = jsonObj.optInt("isMaxVip");
            }
            if (jsonObj.has("superVip1")) {
                this.superVip1 = jsonObj.optBoolean("superVip1");
            }
            if (jsonObj.has("superVip2")) {
                this.superVip2 = jsonObj.optBoolean("superVip2");
            }
            if (jsonObj.has("user")) {
                ImUserWithUri userInfo= parseJsonToUserInfo(jsonObj.getJSONObject("user"));
                AppLog.logInfo("jsonObj"+userInfo.toJson());
                setUserInfo(userInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
