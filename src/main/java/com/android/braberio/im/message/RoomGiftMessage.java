/*
 * Carries one gift event in a live room as a Rong IM custom message, moving seventeen gift fields
 * plus the sender's UserInfo through two forms. The byte[] constructor and encode turn the fields
 * into and out of a UTF-8 JSON object keyed by field name, which is the payload Rong sends.
 * writeToParcel and the protected Parcel constructor, reached through CREATOR, copy the same
 * fields within the app in their own order. equals treats two messages as equal when they carry
 * the same gift from the same sender and this one is flagged continuous.
 */
package com.android.braberio.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.lesdo.util.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息 —— 礼物消息
 */
@MessageTag(value = "LSD:GiftMessage", flag = 3)
public class RoomGiftMessage extends MessageContent {

    //礼物id
    private int giftID;
    //礼物名称
    private String giftName;
    //礼物价格
    private int giftPrice;
    //消息文字
    private String textContent;
    //礼物所需VIP等级
    private int vipLevel;
    //是否最高VIP等级内容
    private int isMaxVip;
    //是否连续点击发送 0 - 不是：发送次数为1个  1 - 是：连续点击发送
    private int isContinuity;
    //0- 没有动画  1 -有动画
    private int isAnimation;
    //礼物素材文件名
    private String giftFileName;
    //安卓展示时间间隔
    private int giftIntervalTimeAndroid;
    //IOS展示时间间隔
    private int giftIntervalTimeIos;
    //连续发送个数
    private int continueNum;
    // 0 - 不需要  1- 需要
    private int randomType;
    /**
     * Copied through JSON and Parcel like the other ints; nothing in this class reads its value.
     */
    private int randomGiftID;
    // 0 - 不需要  1- 需要 是否全服务飘
    private int isCelebration;
    //0 - 不参加    1- 参加
    private int isSuperFree;
    //大神免费礼物的次数
    private int superFreeCount;

    /**
     * Leaves every int at 0 and every String null; fields are filled through the setters before
     * encode.
     */
    public RoomGiftMessage() {

    }

    /**
     * Decodes the JSON written by encode. Each key is checked with has first, so an absent string
     * key leaves the field null rather than the empty string optString would give, and an absent
     * int stays 0.
     */
    public RoomGiftMessage(byte[] data) {
        String jsonStr = null;
        try {
            // A decoding failure is only printed; parsing still goes ahead with whatever jsonStr
            // holds.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            // Once the object parses, only getJSONObject("user") below can throw, since has and
            // the opt readers never do; "user" is read last, so every gift field is already set
            // when a non-object "user" value lands in the catch.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("giftID")) {
                giftID = (jsonObj.optInt("giftID"));
            }

            if (jsonObj.has("giftPrice")) {
                giftPrice = (jsonObj.optInt("giftPrice"));
            }
            if (jsonObj.has("giftName")) {
                giftName = (jsonObj.optString("giftName"));
            }
            if (jsonObj.has("textContent")) {
                textContent = (jsonObj.optString("textContent"));
            }

            if (jsonObj.has("vipLevel")) {
                vipLevel = (jsonObj.optInt("vipLevel"));
            }

            if (jsonObj.has("isMaxVip")) {
                isMaxVip = (jsonObj.optInt("isMaxVip"));
            }

            if (jsonObj.has("isContinuity")) {
                isContinuity = (jsonObj.optInt("isContinuity"));
            }
            if (jsonObj.has("isAnimation")) {
                isAnimation = (jsonObj.optInt("isAnimation"));
            }
            if (jsonObj.has("giftIntervalTimeAndroid")) {
                giftIntervalTimeAndroid = (jsonObj.optInt("giftIntervalTimeAndroid"));
            }
            if (jsonObj.has("giftIntervalTimeIos")) {
                giftIntervalTimeIos = (jsonObj.optInt("giftIntervalTimeIos"));
            }
            if (jsonObj.has("continueNum")) {
                continueNum = (jsonObj.optInt("continueNum"));
            }
            if (jsonObj.has("giftFileName")) {
                giftFileName = (jsonObj.optString("giftFileName"));
            }
            if (jsonObj.has("randomType")) {
                randomType = (jsonObj.optInt("randomType"));
            }
            if (jsonObj.has("randomGiftID")) {
                randomGiftID = (jsonObj.optInt("randomGiftID"));
            }
            if (jsonObj.has("isCelebration")) {
                isCelebration = (jsonObj.optInt("isCelebration"));
            }
            if (jsonObj.has("isSuperFree")) {
                isSuperFree = (jsonObj.optInt("isSuperFree"));
            }
            if (jsonObj.has("superFreeCount")) {
                superFreeCount = (jsonObj.optInt("superFreeCount"));
            }
            // parseJsonToUserInfo and setUserInfo are inherited from MessageContent and attach the
            // sender to this message.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both messages carry UserInfo with the same user id, the gift ids
     * match, and this message's isContinuity is 1; the other message's flag is not checked.
     * Example: A(gift 7, user "u1", isContinuity 1) equals B(gift 7, user "u1", isContinuity 0),
     * but B does not equal A.
     */
    @Override
    public boolean equals(Object obj) {
        // result is never reassigned, so every path that misses the three conditions returns
        // false.
        boolean result = false;
        if (obj instanceof RoomGiftMessage) {
            // A message lacking user info never matches on sender id.
            UserInfo other = ((RoomGiftMessage) obj).getUserInfo();
            boolean isEqualName = other != null && getUserInfo() != null
                    && TextUtils.equals(other.getUserId(), getUserInfo().getUserId());
            boolean isEqualID = ((RoomGiftMessage) obj).giftID == this.giftID;
            boolean isContinust = this.isContinuity == 1;
            LogUtil.log("room msg equal result " + isEqualID + " ---- " + isEqualName + " ---- isContinue ---- " + isContinust, new Object[0]);
            if (isEqualID && isEqualName && isContinust) {
                return true;
            }
        }
        return result;
    }

    /**
     * Writes every gift field under the key the byte[] constructor reads. org.json put with a null
     * value removes the key, so a null giftName, textContent or giftFileName is left out and
     * decodes back to null. Ints are always written, 0 included.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("giftID", giftID);
            jsonObj.put("giftName", giftName);
            jsonObj.put("giftPrice", giftPrice);
            jsonObj.put("textContent", textContent);
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            jsonObj.put("isContinuity", isContinuity);
            jsonObj.put("isAnimation", isAnimation);
            jsonObj.put("giftIntervalTimeAndroid", giftIntervalTimeAndroid);
            jsonObj.put("giftIntervalTimeIos", giftIntervalTimeIos);
            jsonObj.put("continueNum", continueNum);
            jsonObj.put("giftFileName", giftFileName);
            jsonObj.put("randomType", randomType);
            jsonObj.put("randomGiftID", randomGiftID);
            jsonObj.put("isCelebration", isCelebration);
            jsonObj.put("isSuperFree", isSuperFree);
            jsonObj.put("superFreeCount", superFreeCount);
            // The "user" block is added only when the inherited getJSONUserInfo gives one, so a
            // message without UserInfo decodes with none.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null only if the UTF-8 charset is unavailable; a JSONException above still
        // leaves the fields put before it in the output.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getContinueNum() {
        return continueNum;
    }

    public String getGiftFileName() {
        return giftFileName;
    }

    public int getGiftID() {
        return giftID;
    }

    public int getGiftIntervalTimeAndroid() {
        return giftIntervalTimeAndroid;
    }

    public int getGiftIntervalTimeIos() {
        return giftIntervalTimeIos;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public int getIsAnimation() {
        return isAnimation;
    }

    public int getIsCelebration() {
        return isCelebration;
    }

    public int getIsContinuity() {
        return isContinuity;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public int getIsSuperFree() {
        return isSuperFree;
    }

    public int getRandomGiftID() {
        return randomGiftID;
    }

    public int getRandomType() {
        return randomType;
    }

    public int getSuperFreeCount() {
        return superFreeCount;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getVipLevel() {
        return vipLevel;
    }


    public void setContinueNum(int continueNum) {
        this.continueNum = continueNum;
    }

    public void setGiftFileName(String giftFileName) {
        this.giftFileName = giftFileName;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public void setGiftIntervalTimeAndroid(int giftIntervalTimeAndroid) {
        this.giftIntervalTimeAndroid = giftIntervalTimeAndroid;
    }

    public void setGiftIntervalTimeIos(int giftIntervalTimeIos) {
        this.giftIntervalTimeIos = giftIntervalTimeIos;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setIsAnimation(int isAnimation) {
        this.isAnimation = isAnimation;
    }

    public void setIsCelebration(int isCelebration) {
        this.isCelebration = isCelebration;
    }

    /**
     * Setting 1 makes equals on this message match later messages of the same gift from the same
     * sender.
     */
    public void setIsContinuity(int isContinuity) {
        this.isContinuity = isContinuity;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public void setIsSuperFree(int isSuperFree) {
        this.isSuperFree = isSuperFree;
    }

    public void setRandomGiftID(int randomGiftID) {
        this.randomGiftID = randomGiftID;
    }

    public void setRandomType(int randomType) {
        this.randomType = randomType;
    }

    public void setSuperFreeCount(int superFreeCount) {
        this.superFreeCount = superFreeCount;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Lists all gift fields, then appends MessageContent's own toString.
     */
    @Override
    public String toString() {
        return "RoomGiftMessage{" +
                "giftID=" + giftID +
                ", giftName='" + giftName + '\'' +
                ", giftPrice=" + giftPrice +
                ", textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", isContinuity=" + isContinuity +
                ", isAnimation=" + isAnimation +
                ", giftFileName='" + giftFileName + '\'' +
                ", giftIntervalTimeAndroid=" + giftIntervalTimeAndroid +
                ", giftIntervalTimeIos=" + giftIntervalTimeIos +
                ", continueNum=" + continueNum +
                ", randomGiftID=" + randomGiftID +
                ", randomType=" + randomType +
                ", isCelebration=" + isCelebration +
                ", isSuperFree=" + isSuperFree +
                ", superFreeCount=" + superFreeCount +
                "} " + super.toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes: giftName and giftFileName come right after
     * giftID, unlike the field and JSON order. A field added or moved in one method must be
     * matched in the other, or every later read is shifted. UserInfo comes last through
     * ParcelUtils.
     */
    protected RoomGiftMessage(Parcel in) {

        giftID = in.readInt();
        giftName = in.readString();
        giftFileName = in.readString();
        giftPrice = in.readInt();
        textContent = in.readString();
        vipLevel = in.readInt();
        isMaxVip = in.readInt();
        isContinuity = in.readInt();
        isAnimation = in.readInt();
        giftIntervalTimeAndroid = in.readInt();
        giftIntervalTimeIos = in.readInt();
        continueNum = in.readInt();
        randomType = in.readInt();
        randomGiftID = in.readInt();
        isCelebration = in.readInt();
        isSuperFree = in.readInt();
        superFreeCount = in.readInt();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Mirrors the Parcel constructor field by field; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftID);
        dest.writeString(giftName);
        dest.writeString(giftFileName);
        dest.writeInt(giftPrice);
        dest.writeString(textContent);
        dest.writeInt(vipLevel);
        dest.writeInt(isMaxVip);
        dest.writeInt(isContinuity);
        dest.writeInt(isAnimation);
        dest.writeInt(giftIntervalTimeAndroid);
        dest.writeInt(giftIntervalTimeIos);
        dest.writeInt(continueNum);
        dest.writeInt(randomType);
        dest.writeInt(randomGiftID);
        dest.writeInt(isCelebration);
        dest.writeInt(isSuperFree);
        dest.writeInt(superFreeCount);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Nothing written here is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild messages through the protected Parcel constructor; newArray only
     * allocates an array of the requested size.
     */
    public static final Parcelable.Creator<RoomGiftMessage> CREATOR = new Parcelable.Creator<RoomGiftMessage>() {

        public RoomGiftMessage createFromParcel(Parcel source) {
            return new RoomGiftMessage(source);
        }

        public RoomGiftMessage[] newArray(int size) {
            return new RoomGiftMessage[size];
        }
    };
}
