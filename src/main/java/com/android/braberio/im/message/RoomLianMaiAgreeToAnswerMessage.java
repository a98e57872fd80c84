/*
 * Carries an acceptance of a 连麦 link as a Rong IM custom message: the other room's stream id, pull
 * address, room id, cover and avatar digests, its audio or video type and optional PK timing, plus
 * the sender's UserInfo. The byte[] constructor and encode move these through a UTF-8 JSON object
 * with one key per field. writeToParcel and the private Parcel constructor, reached through
 * CREATOR, copy them within the app in their own fixed order. Instances are built only from a
 * payload or a Parcel, and all fields are public, with getters on five and setters on four.
 */
package com.android.braberio.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息 —— 同意连麦
 *
 *   获取userId  通过 {@link MessageContent#getUserInfo()}.{@link UserInfo#getUserId()}
 */
@MessageTag(value = "LSD:LiveConnSendLiveRoomMessage", flag = 3)
public class RoomLianMaiAgreeToAnswerMessage extends MessageContent {

    //发言用户ID
    public String userID;
    //发言人姓名
    public String userName;
    //connLive stream id
    public String streamID;
    //附加信息
    public String extraInfo;
    //连麦Stream pull address  (推流直播间id参数对应字段)
    public String pullAddress;
    //连麦直播间id
    public String connLiveRoomId;
    //连麦直播间封面图片MD5
    public String converPicMD5;
    //连麦直播间房主头像MD5
    public String userPicMD5;
    //连麦直播间房主是否语音直播 （1:语音  0:视频直播  和自己直播类型相反）
    public int adverseIsAudio;
    //是否是PK模式进入
    public int isPk;
    //PK开始时间
    public long pkStartTime;
    //PK结束时间
    public long pkEndTime;
    //PKID
    public String pkId;


    /**
     * Decodes the JSON payload, the sender's "user" block included; absent keys leave strings null
     * and the numeric fields 0, and a malformed payload is only printed, leaving every field at its
     * default.
     */
    public RoomLianMaiAgreeToAnswerMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            // Only this parse and getJSONObject("user") can throw, since has and the opt readers
            // never do; with "user" last, every other field is already set when a non-object
            // "user" value is caught.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if(jsonObj.has("userID")){
                userID = (jsonObj.optString("userID"));
            }
            if(jsonObj.has("userName")){
                userName = (jsonObj.optString("userName"));
            }
            if(jsonObj.has("streamID")){
                streamID = (jsonObj.optString("streamID"));
            }
            if(jsonObj.has("extraInfo")){
                extraInfo = (jsonObj.optString("extraInfo"));
            }
            if(jsonObj.has("pullAddress")){
                pullAddress = (jsonObj.optString("pullAddress"));
            }
            if(jsonObj.has("connLiveRoomId")){
                connLiveRoomId = (jsonObj.optString("connLiveRoomId"));
            }
            if(jsonObj.has("converPicMD5")){
                converPicMD5 = (jsonObj.optString("converPicMD5"));
            }
            if(jsonObj.has("userPicMD5")){
                userPicMD5 = (jsonObj.optString("userPicMD5"));
            }
            if(jsonObj.has("adverseIsAudio")){
                adverseIsAudio = (jsonObj.optInt("adverseIsAudio"));
            }
            if(jsonObj.has("isPk")){
                isPk = (jsonObj.optInt("isPk"));
            }
            // optLong keeps the full 64-bit time value, which optInt would narrow.
            if(jsonObj.has("pkStartTime")){
                pkStartTime = (jsonObj.optLong("pkStartTime"));
            }
            if(jsonObj.has("pkEndTime")){
                pkEndTime = (jsonObj.optLong("pkEndTime"));
            }
            if(jsonObj.has("pkId")){
                pkId = (jsonObj.optString("pkId"));
            }
            if(jsonObj.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same keys the constructor reads. pkId is put before pkEndTime, which does not
     * matter here because JSON values are looked up by key. Null strings are dropped by put and
     * decode back to null; ints and longs are always written, 0 included.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userID", userID);
            jsonObj.put("userName", userName);
            jsonObj.put("streamID", streamID);
            jsonObj.put("extraInfo", extraInfo);
            jsonObj.put("pullAddress", pullAddress);
            jsonObj.put("connLiveRoomId", connLiveRoomId);
            jsonObj.put("converPicMD5", converPicMD5);
            jsonObj.put("userPicMD5", userPicMD5);
            jsonObj.put("adverseIsAudio", adverseIsAudio);
            jsonObj.put("isPk", isPk);
            jsonObj.put("pkStartTime", pkStartTime);
            jsonObj.put("pkId", pkId);
            jsonObj.put("pkEndTime", pkEndTime);
            // The "user" block is added only when the inherited getJSONUserInfo gives one.
            if(getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null only if the UTF-8 charset is unavailable.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getPullAddress() {
        return pullAddress;
    }

    public String getStreamID() {
        return streamID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Unlike RoomGiftMessage, this prints no sender info and does not append MessageContent's
     * toString.
     */
    @Override
    public String toString() {
        return "RoomLianMaiAgreeToAnswerMessage{" +
                "userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", streamID='" + streamID + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", pullAddress='" + pullAddress + '\'' +
                ", connLiveRoomId='" + connLiveRoomId + '\'' +
                ", converPicMD5='" + converPicMD5 + '\'' +
                ", userPicMD5='" + userPicMD5 + '\'' +
                ", adverseIsAudio=" + adverseIsAudio +
                ", isPk=" + isPk +
                ", pkStartTime=" + pkStartTime +
                ", pkEndTime=" + pkEndTime +
                ", pkId=" + pkId +
                '}';
    }

    /**
     * Must mirror writeToParcel exactly: pkId sits between pkStartTime and pkEndTime on both
     * sides. Reordering only one side would shift every later read, including the UserInfo read
     * last.
     */
    private RoomLianMaiAgreeToAnswerMessage(Parcel in) {
        userID = in.readString();
        userName = in.readString();
        streamID = in.readString();
        extraInfo = in.readString();
        pullAddress = in.readString();
        connLiveRoomId = in.readString();
        converPicMD5 = in.readString();
        userPicMD5 = in.readString();
        adverseIsAudio = in.readInt();
        isPk = in.readInt();
        pkStartTime = in.readLong();
        pkId = in.readString();
        pkEndTime = in.readLong();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings, then adverseIsAudio and isPk, then pkStartTime, pkId and pkEndTime, and
     * finally UserInfo; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(userName);
        dest.writeString(streamID);
        dest.writeString(extraInfo);
        dest.writeString(pullAddress);
        dest.writeString(connLiveRoomId);
        dest.writeString(converPicMD5);
        dest.writeString(userPicMD5);
        dest.writeInt(adverseIsAudio);
        dest.writeInt(isPk);
        dest.writeLong(pkStartTime);
        dest.writeString(pkId);
        dest.writeLong(pkEndTime);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * The only route from outside the class to the private Parcel constructor.
     */
    public static final Parcelable.Creator<RoomLianMaiAgreeToAnswerMessage> CREATOR = new Parcelable.Creator<RoomLianMaiAgreeToAnswerMessage>() {
        @Override
        public RoomLianMaiAgreeToAnswerMessage createFromParcel(Parcel in) {
            return new RoomLianMaiAgreeToAnswerMessage(in);
        }

        @Override
        public RoomLianMaiAgreeToAnswerMessage[] newArray(int size) {
            return new RoomLianMaiAgreeToAnswerMessage[size];
        }
    };
}
