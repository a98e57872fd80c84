/*
 * Describes one user action in a live room, such as joining, leaving or joining with a car,
 * together with the user's VIP and level attributes, car image MD5 strings, texts, the two
 * nicknames and the sender's user info. Senders assemble it through the nested Builder. Receivers
 * rebuild it either from the UTF-8 JSON produced by encode(), via the byte[] constructor, or from
 * a Parcel written by writeToParcel(), via the Parcel constructor. The JSON keys equal the field
 * names and each decoded field is set only when its key is present, while the two Parcel methods
 * must keep one fixed field order.
 */
package com.android.braberio.im.message;

import android.os.Parcel;

import com.android.lesdo.util.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 直播间 -- 用户进入直播间广播消息
 */
@MessageTag(value = "LSD:UserActionMessage",
        flag = MessageTag.STATUS)
public class RoomUserActionMessage extends MessageContent {
    /**
     * Values for actionStatus; nothing in this class checks them, so encode and both decoders pass
     * any int through unchanged, e.g. an incoming 7 stays 7.
     */
    public static final int JOIN = 1;
    public static final int LEAVE = 2;
    public static final int JOIN_WITH_CAR = 3;

    /**
     * 用户动作：JOIN、LEAVE 或 JOIN_WITH_CAR
     */
    private int actionStatus;
    /**
     * vip级别
     */
    private int vipLevel;
    private int isMaxVip;
    /**
     * 等级
     */
    private int userLevel;

    /**
     * 座驾入场图片md5
     */
    private String carEnterImgMD5;
    private String carEnterBackImgMD5;
    private String textContent;
    private String carKineticImgMD5;
    private String carEnterDescribeTwo;

    /**
     * 主播昵称
     */
    private String liveUserNickName;
    /**
     * 粉丝昵称
     */
    private String fansUserNickName;

    /**
     * Carried in the JSON as booleans and in a Parcel as single bytes.
     */
    private boolean superVip1;
    private boolean superVip2;


    /**
     * Leaves every field at its default, 0 for the ints, null for the strings and false for the
     * flags, for the setters to fill in.
     */
    public RoomUserActionMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Primitive fields are always written; any null string field is dropped, because
            // JSONObject.put with a null value removes the key, and decoding then leaves that
            // field null.
            jsonObject.put("actionStatus", actionStatus);
            jsonObject.put("vipLevel", vipLevel);
            jsonObject.put("isMaxVip", isMaxVip);
            jsonObject.put("userLevel", userLevel);
            jsonObject.put("carEnterImgMD5", carEnterImgMD5);
            jsonObject.put("carEnterBackImgMD5", carEnterBackImgMD5);
            jsonObject.put("textContent", textContent);
            jsonObject.put("carKineticImgMD5", carKineticImgMD5);
            jsonObject.put("carEnterDescribeTwo", carEnterDescribeTwo);
            jsonObject.put("liveUserNickName", liveUserNickName);
            jsonObject.put("fansUserNickName", fansUserNickName);
            jsonObject.put("superVip1", superVip1);
            jsonObject.put("superVip2", superVip2);
            // The user object is added only when getJSONUserInfo() returns one, so a message
            // without user info encodes without a "user" key.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Reached only if UTF-8 is unsupported, and every Java platform is required to support
            // it.
            return null;
        }

    }


    public int getActionStatus() {
        return actionStatus;
    }

    public String getCarEnterBackImgMD5() {
        return carEnterBackImgMD5;
    }

    public String getCarEnterDescribeTwo() {
        return carEnterDescribeTwo;
    }

    public String getCarEnterImgMD5() {
        return carEnterImgMD5;
    }

    public String getCarKineticImgMD5() {
        return carKineticImgMD5;
    }

    public String getFansUserNickName() {
        return fansUserNickName;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public String getLiveUserNickName() {
        return liveUserNickName;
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

    public int getUserLevel() {
        return userLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setCarEnterBackImgMD5(String carEnterBackImgMD5) {
        this.carEnterBackImgMD5 = carEnterBackImgMD5;
    }

    public void setCarEnterDescribeTwo(String carEnterDescribeTwo) {
        this.carEnterDescribeTwo = carEnterDescribeTwo;
    }

    public void setCarEnterImgMD5(String carEnterImgMD5) {
        this.carEnterImgMD5 = carEnterImgMD5;
    }

    public void setCarKineticImgMD5(String carKineticImgMD5) {
        this.carKineticImgMD5 = carKineticImgMD5;
    }

    public void setFansUserNickName(String fansUserNickName) {
        this.fansUserNickName = fansUserNickName;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public void setLiveUserNickName(String liveUserNickName) {
        this.liveUserNickName = liveUserNickName;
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

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }


    @Override
    public String toString() {
        // Unlike the text message's toString, this one does not append super.toString(), so the
        // user info is not printed.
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
     * The Android Parcel machinery recreates messages through this object; createFromParcel
     * delegates to the Parcel constructor below.
     */
    public static final Creator<RoomUserActionMessage> CREATOR = new Creator<RoomUserActionMessage>() {
        @Override
        public RoomUserActionMessage createFromParcel(Parcel source) {
            return new RoomUserActionMessage(source);
        }

        @Override
        public RoomUserActionMessage[] newArray(int size) {
            return new RoomUserActionMessage[size];
        }
    };

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例出来
     */
    protected RoomUserActionMessage(Parcel in) {
        // Reads the four ints, seven strings, two flag bytes and the user info in exactly the
        // order writeToParcel writes them; a new field must go at the same position in both
        // methods.
        this.actionStatus = in.readInt();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        this.userLevel = in.readInt();
        this.carEnterImgMD5 = in.readString();
        this.carEnterBackImgMD5 = in.readString();
        this.textContent = in.readString();
        this.carKineticImgMD5 = in.readString();
        this.carEnterDescribeTwo = in.readString();
        this.liveUserNickName = in.readString();
        this.fansUserNickName = in.readString();
        // A flag byte of any nonzero value reads as true; writeToParcel writes only 1 or 0.
        this.superVip1 = in.readByte() != 0;
        this.superVip2 = in.readByte() != 0;
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     *              可能为0 或 PARCELABLE_WRITE_RETURN_VALUE。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionStatus);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.isMaxVip);
        dest.writeInt(this.userLevel);
        // writeString accepts null and the Parcel constructor reads it back as null, so null
        // string fields stay null after a Parcel round trip, as they do after the JSON round trip.
        dest.writeString(this.carEnterImgMD5);
        dest.writeString(this.carEnterBackImgMD5);
        dest.writeString(this.textContent);
        dest.writeString(this.carKineticImgMD5);
        dest.writeString(this.carEnterDescribeTwo);
        dest.writeString(this.liveUserNickName);
        dest.writeString(this.fansUserNickName);
        dest.writeByte(this.superVip1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.superVip2 ? (byte) 1 : (byte) 0);
        // User info goes last, after the flags, to match the read order of the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Starts from the same defaults as the no-argument constructor, so absent keys leave 0, null
     * or false.
     */
    public RoomUserActionMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // A payload that is not valid JSON throws here, is caught below, and leaves every field at
        // its default.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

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
                // getJSONObject throws JSONException when "user" is not an object; the catch then
                // ends decoding, but every other field has already been read above.
                UserInfo jsonObj1 = parseJsonToUserInfo(jsonObj.getJSONObject("user"));
                // Logs the parsed user id at debug level before attaching the user info.
                LogUtil.d("jsonObj" + jsonObj1.getUserId());
                setUserInfo(jsonObj1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 构造函数私有化，通过 Builder 类构造对象
    private RoomUserActionMessage(Builder builder) {
        this.vipLevel = builder.vipLevel;
        this.actionStatus = builder.actionStatus;
        this.isMaxVip = builder.isMaxVip;
        this.userLevel = builder.userLevel;
        this.carEnterImgMD5 = builder.carEnterImgMD5;
        this.carEnterBackImgMD5 = builder.carEnterBackImgMD5;
        this.textContent = builder.textContent;
        this.carKineticImgMD5 = builder.carKineticImgMD5;
        this.carEnterDescribeTwo = builder.carEnterDescribeTwo;
        this.liveUserNickName = builder.liveUserNickName;
        this.fansUserNickName = builder.fansUserNickName;
        this.superVip1 = builder.superVip1;
        this.superVip2 = builder.superVip2;
    }

    /**
     * Collects the same thirteen fields as the message, each setter returning the builder so calls
     * can be chained; unset fields stay 0, null or false. Example: new
     * Builder().setActionStatus(JOIN).setVipLevel(2).build() gives a message with actionStatus 1,
     * vipLevel 2 and every other field at its default.
     */
    public static class Builder {

        private int vipLevel;
        private int actionStatus;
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

        public Builder setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setActionStatus(int actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Builder setIsMaxVip(int isMaxVip) {
            this.isMaxVip = isMaxVip;
            return this;
        }

        public Builder setUserLevel(int userLevel) {
            this.userLevel = userLevel;
            return this;
        }

        public Builder setCarEnterImgMD5(String carEnterImgMD5) {
            this.carEnterImgMD5 = carEnterImgMD5;
            return this;
        }

        public Builder setCarEnterBackImgMD5(String carEnterBackImgMD5) {
            this.carEnterBackImgMD5 = carEnterBackImgMD5;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setCarKineticImgMD5(String carKineticImgMD5) {
            this.carKineticImgMD5 = carKineticImgMD5;
            return this;
        }

        public Builder setCarEnterDescribeTwo(String carEnterDescribeTwo) {
            this.carEnterDescribeTwo = carEnterDescribeTwo;
            return this;
        }

        public Builder setLiveUserNickName(String liveUserNickName) {
            this.liveUserNickName = liveUserNickName;
            return this;
        }

        public Builder setFansUserNickName(String fansUserNickName) {
            this.fansUserNickName = fansUserNickName;
            return this;
        }

        public Builder setSuperVip1(boolean superVip1) {
            this.superVip1 = superVip1;
            return this;
        }

        public Builder setSuperVip2(boolean superVip2) {
            this.superVip2 = superVip2;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current values, so one builder can
         * produce several messages, and later builder changes do not alter the ones already built.
         */
        public RoomUserActionMessage build() {
            return new RoomUserActionMessage(this);
        }
    }

}
