/*
 * Carries a room user action as a message whose thirteen fields are filled by the Builder, by the
 * setters, or by parsing JSON, and are turned back into UTF-8 JSON bytes by encode. encode writes
 * each field under a key equal to its own name and nests the inherited user info under "user".
 * Both parsing constructors read those same keys back, each guarded by has(), so any key that is
 * missing leaves the Java default in place. Renaming a key therefore has to be done in encode and
 * in both constructors together.
 */
package com.android.braberio.im.message.done;

import com.android.lesdo.util.AppLog;
import com.braberio.libim.copy.ImUserWithUri;
import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomUserActionMessage extends MessageContent {
    /**
     * A plain int: JOIN, LEAVE and JOIN_WITH_CAR are named codes for it, but any int value is
     * stored, encoded and parsed unchanged.
     */
    private int actionStatus;
    private int vipLevel;
    /**
     * An int rather than a boolean, so it travels as a JSON number.
     */
    private int isMaxVip;
    private int userLevel;

    /**
     * String fields stay null until set. encode then leaves their keys out, because org.json put
     * removes the key when given a null value. The parsing constructors find no key and leave them
     * null again.
     */
    private String carEnterImgMD5;
    private String carEnterBackImgMD5;
    private String textContent;
    private String carKineticImgMD5;
    private String carEnterDescribeTwo;
    private String liveUserNickName;
    private String fansUserNickName;

    /**
     * Booleans default to false, both when never set and when their key is absent from parsed
     * JSON.
     */
    private boolean superVip1;
    private boolean superVip2;

    /**
     * Action codes with the values 1, 2 and 3.
     */
    public static final int JOIN = 1;
    public static final int LEAVE = 2;
    public static final int JOIN_WITH_CAR = 3;

    @Override
    public String toString() {
        // Prints all thirteen fields but not the inherited user info.
        return "RoomUserActionMessage{" +
                "actionStatus=" + actionStatus +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                ", carEnterImgMD5='" + carEnterImgMD5 + '\'' +
                ", carEnterBackImgMD5='" + carEnterBackImgMD5 + '\'' +
                ", textContent='" + textContent + '\'' +
                ", carKineticImgMD5='" + carKineticImgMD5 + '\'' +
                ", carEnterDescribeTwo='" + carEnterDescribeTwo + '\'' +
                ", liveUserNickName='" + liveUserNickName + '\'' +
                ", fansUserNickName='" + fansUserNickName + '\'' +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                '}';
    }

    /**
     * Leaves every field at 0, null or false and sets no user info; the setters can fill it in
     * afterwards.
     */
    public RoomUserActionMessage() {
    }

    /**
     * Copies every Builder field once, so later calls on the Builder do not change a message that
     * is already built.
     */
    private RoomUserActionMessage(Builder builder) {
        vipLevel = builder.vipLevel;
        actionStatus = builder.actionStatus;
        isMaxVip = builder.isMaxVip;
        userLevel = builder.userLevel;

        carEnterImgMD5 = builder.carEnterImgMD5;
        carEnterBackImgMD5 = builder.carEnterBackImgMD5;
        textContent = builder.textContent;
        carKineticImgMD5 = builder.carKineticImgMD5;
        carEnterDescribeTwo = builder.carEnterDescribeTwo;
        liveUserNickName = builder.liveUserNickName;
        fansUserNickName = builder.fansUserNickName;

        superVip1 = builder.superVip1;
        superVip2 = builder.superVip2;
    }

    /**
     * Collects the same thirteen fields through chained setters that each return this. Anything
     * never set reaches the message as 0, null or false. Each call to build creates a separate
     * message from the Builder's current values.
     */
    public static class Builder {
        private int actionStatus;
        private int vipLevel;
        private int isMaxVip;
        private int userLevel;

        private String carEnterImgMD5;
        private String carEnterBackImgMD5;
        private String textContent;
        private String carKineticImgMD5;
        private String carEnterDescribeTwo;
        private String liveUserNickName;
        private String fansUserNickName;

        private boolean superVip1;
        private boolean superVip2;

        public Builder() {
        }

        public Builder setActionStatus(int val) {
            actionStatus = val;
            return this;
        }

        public Builder setCarEnterBackImgMD5(String val) {
            carEnterBackImgMD5 = val;
            return this;
        }

        public Builder setCarEnterDescribeTwo(String val) {
            carEnterDescribeTwo = val;
            return this;
        }

        public Builder setCarEnterImgMD5(String val) {
            carEnterImgMD5 = val;
            return this;
        }

        public Builder setCarKineticImgMD5(String val) {
            carKineticImgMD5 = val;
            return this;
        }

        public Builder setFansUserNickName(String val) {
            fansUserNickName = val;
            return this;
        }

        public Builder setIsMaxVip(int val) {
            isMaxVip = val;
            return this;
        }

        public Builder setLiveUserNickName(String val) {
            liveUserNickName = val;
            return this;
        }

        public Builder setSuperVip1(boolean val) {
            superVip1 = val;
            return this;
        }

        public Builder setSuperVip2(boolean val) {
            superVip2 = val;
            return this;
        }

        public Builder setTextContent(String val) {
            textContent = val;
            return this;
        }

        public Builder setUserLevel(int val) {
            userLevel = val;
            return this;
        }

        public Builder setVipLevel(int val) {
            vipLevel = val;
            return this;
        }

        public RoomUserActionMessage build() {
            return new RoomUserActionMessage(this);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        // If a put throws JSONException, the remaining puts are skipped, but the partly filled
        // object is still serialized below.
        try {
            jsonObject.put("actionStatus", this.actionStatus);
            jsonObject.put("vipLevel", this.vipLevel);
            jsonObject.put("isMaxVip", this.isMaxVip);
            jsonObject.put("userLevel", this.userLevel);

            jsonObject.put("carEnterImgMD5", this.carEnterImgMD5);
            jsonObject.put("carEnterBackImgMD5", this.carEnterBackImgMD5);
            jsonObject.put("textContent", this.textContent);
            jsonObject.put("carKineticImgMD5", this.carKineticImgMD5);
            jsonObject.put("carEnterDescribeTwo", this.carEnterDescribeTwo);
            jsonObject.put("liveUserNickName", this.liveUserNickName);
            jsonObject.put("fansUserNickName", this.fansUserNickName);

            jsonObject.put("superVip1", this.superVip1);
            jsonObject.put("superVip2", this.superVip2);

            // User info goes under the same "user" key that both parsing constructors look for.
            // The key is left out when the base class returns null.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // UTF-8 matches the decoding in the byte-array constructor, so encode's output can be
            // fed straight back into it.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if the UTF-8 conversion above throws.
        return null;
    }


    public int getActionStatus() {
        return actionStatus;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getCarEnterImgMD5() {
        return carEnterImgMD5;
    }

    public String getCarEnterBackImgMD5() {
        return carEnterBackImgMD5;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getCarKineticImgMD5() {
        return carKineticImgMD5;
    }

    public String getCarEnterDescribeTwo() {
        return carEnterDescribeTwo;
    }

    public String getLiveUserNickName() {
        return liveUserNickName;
    }

    public String getFansUserNickName() {
        return fansUserNickName;
    }

    public boolean getSuperVip1() {
        return superVip1;
    }

    public boolean getSuperVip2() {
        return superVip2;
    }

    /**
     * These setters change a message after construction, including one made by the Builder, so a
     * later encode reflects them.
     */
    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setCarEnterImgMD5(String carEnterImgMD5) {
        this.carEnterImgMD5 = carEnterImgMD5;
    }

    public void setCarEnterBackImgMD5(String carEnterBackImgMD5) {
        this.carEnterBackImgMD5 = carEnterBackImgMD5;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setCarKineticImgMD5(String carKineticImgMD5) {
        this.carKineticImgMD5 = carKineticImgMD5;
    }

    public void setCarEnterDescribeTwo(String carEnterDescribeTwo) {
        this.carEnterDescribeTwo = carEnterDescribeTwo;
    }

    public void setLiveUserNickName(String liveUserNickName) {
        this.liveUserNickName = liveUserNickName;
    }

    public void setFansUserNickName(String fansUserNickName) {
        this.fansUserNickName = fansUserNickName;
    }

    public void setSuperVip1(boolean superVip1) {
        this.superVip1 = superVip1;
    }

    public void setSuperVip2(boolean superVip2) {
        this.superVip2 = superVip2;
    }

    /**
     * Decodes UTF-8 bytes such as those from encode, then reads the same keys as the String
     * constructor. For example, the bytes of {"actionStatus":3,"superVip1":true} give actionStatus
     * 3 and superVip1 true. vipLevel stays 0 and carEnterImgMD5 stays null.
     */
    public RoomUserActionMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Malformed JSON throws JSONException here. It is caught below, leaving every field at
            // its default.
            JSONObject jsonObj = new JSONObject(jsonStr);

            // optInt coerces numeric strings, so "2" reads as 2, and returns 0 for a value it
            // cannot convert.
            if (jsonObj.has("actionStatus"))
                actionStatus = jsonObj.optInt("actionStatus");
            if (jsonObj.has("vipLevel"))
                vipLevel = jsonObj.optInt("vipLevel");
            if (jsonObj.has("isMaxVip"))
                isMaxVip = jsonObj.optInt("isMaxVip");
            if (jsonObj.has("userLevel"))
                userLevel = jsonObj.optInt("userLevel");

            if (jsonObj.has("carEnterImgMD5"))
                carEnterImgMD5 = jsonObj.optString("carEnterImgMD5");
            if (jsonObj.has("carEnterBackImgMD5"))
                carEnterBackImgMD5 = jsonObj.optString("carEnterBackImgMD5");
            if (jsonObj.has("textContent"))
                textContent = jsonObj.optString("textContent");
            if (jsonObj.has("carKineticImgMD5"))
                carKineticImgMD5 = jsonObj.optString("carKineticImgMD5");
            if (jsonObj.has("carEnterDescribeTwo"))
                carEnterDescribeTwo = jsonObj.optString("carEnterDescribeTwo");
            if (jsonObj.has("liveUserNickName"))
                liveUserNickName = jsonObj.optString("liveUserNickName");
            if (jsonObj.has("fansUserNickName"))
                fansUserNickName = jsonObj.optString("fansUserNickName");

            // optBoolean also accepts the strings "true" and "false" in any case; any other value
            // gives false.
            if (jsonObj.has("superVip1"))
                superVip1 = jsonObj.optBoolean("superVip1");
            if (jsonObj.has("superVip2"))
                superVip2 = jsonObj.optBoolean("superVip2");

            // User info is parsed last. If "user" is not a JSON object, getJSONObject throws
            // JSONException after every other field has already been set, so only the user info is
            // lost.
            if (jsonObj.has("user")) {
                ImUserWithUri imUserWithUri = parseJsonToUserInfo(jsonObj.getJSONObject("user"));
                AppLog.logInfo("jsonObj" + imUserWithUri.toJsonString());
                setUserInfo(imUserWithUri);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses exactly like the byte-array constructor, but starts from an already decoded string.
     * Both constructors must read the same keys so they stay in step with encode.
     */
    public RoomUserActionMessage(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("actionStatus"))
                actionStatus = jsonObj.optInt("actionStatus");
            if (jsonObj.has("vipLevel"))
                vipLevel = jsonObj.optInt("vipLevel");
            if (jsonObj.has("isMaxVip"))
                isMaxVip = jsonObj.optInt("isMaxVip");
            if (jsonObj.has("userLevel"))
                userLevel = jsonObj.optInt("userLevel");

            if (jsonObj.has("carEnterImgMD5"))
                carEnterImgMD5 = jsonObj.optString("carEnterImgMD5");
            if (jsonObj.has("carEnterBackImgMD5"))
                carEnterBackImgMD5 = jsonObj.optString("carEnterBackImgMD5");
            if (jsonObj.has("textContent"))
                textContent = jsonObj.optString("textContent");
            if (jsonObj.has("carKineticImgMD5"))
                carKineticImgMD5 = jsonObj.optString("carKineticImgMD5");
            if (jsonObj.has("carEnterDescribeTwo"))
                carEnterDescribeTwo = jsonObj.optString("carEnterDescribeTwo");
            if (jsonObj.has("liveUserNickName"))
                liveUserNickName = jsonObj.optString("liveUserNickName");
            if (jsonObj.has("fansUserNickName"))
                fansUserNickName = jsonObj.optString("fansUserNickName");

            if (jsonObj.has("superVip1"))
                superVip1 = jsonObj.optBoolean("superVip1");
            if (jsonObj.has("superVip2"))
                superVip2 = jsonObj.optBoolean("superVip2");

            if (jsonObj.has("user")) {
                ImUserWithUri imUserWithUri = parseJsonToUserInfo(jsonObj.getJSONObject("user"));
                AppLog.logInfo("jsonObj" + imUserWithUri.toJsonString());
                setUserInfo(imUserWithUri);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
