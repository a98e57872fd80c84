/*
 * Carries a refusal of a 连麦 request as a Rong IM custom message: one int result plus the sender's
 * UserInfo. encode and the byte[] constructor move them as the JSON keys "result" and "user", and
 * writeToParcel and the private Parcel constructor, reached through CREATOR, copy them within the
 * app.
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
 * 自定义消息 —— 拒绝连麦
 *
 *   获取userId  通过 {@link MessageContent#getUserInfo()}.{@link UserInfo#getUserId()}
 */
@MessageTag(value = "LSD:LiveConnRefuseMessage", flag = 3)
public class RoomLianMaiRefuseToAnswerMessage extends MessageContent {

    /**
     * Stays 0 until set by decoding, parceling or setResult; nothing here interprets its values.
     */
    public int result;

    /**
     * result is always written, so a 0 still appears in the payload; "user" is added only when
     * getJSONUserInfo gives one. Returns null only if UTF-8 is unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("result", result);
            if(getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "result" and the "user" block that encode writes.
     */
    public RoomLianMaiRefuseToAnswerMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // An absent key leaves result at 0, and a non-numeric value gives 0 from optInt.
            if(jsonObj.has("result")){
                result = (jsonObj.optInt("result"));
            }
            if(jsonObj.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads result, then UserInfo, the order writeToParcel writes them.
     */
    private RoomLianMaiRefuseToAnswerMessage(Parcel in) {
        result = in.readInt();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Parcelable.Creator<RoomLianMaiRefuseToAnswerMessage> CREATOR = new Parcelable.Creator<RoomLianMaiRefuseToAnswerMessage>() {
        @Override
        public RoomLianMaiRefuseToAnswerMessage createFromParcel(Parcel in) {
            return new RoomLianMaiRefuseToAnswerMessage(in);
        }

        @Override
        public RoomLianMaiRefuseToAnswerMessage[] newArray(int size) {
            return new RoomLianMaiRefuseToAnswerMessage[size];
        }
    };

    public int getResult() {
        return result;
    }

    /**
     * Parses a decimal string: "2" sets 2 and "-1" sets -1, while null, "" or " 2" throw
     * NumberFormatException, which is caught below.
     */
    public void setResult(String result) {
        try {
            this.result = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            // keep the previous value for non-numeric input
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
