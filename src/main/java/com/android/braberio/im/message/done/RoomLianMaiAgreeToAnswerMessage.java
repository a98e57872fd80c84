/*
 * Carries the details sent after a connection request is accepted: the accepting user, the stream
 * ID, extra info and pull address for that stream, and the connected room. It also carries picture
 * checksums, an audio flag, and the isPk data with its start, end and ID. Two constructors decode
 * a JSON string or UTF-8 bytes with identical per-key checks, leaving absent keys at 0, 0L or
 * null, then attach the nested sender through the base class. encode writes every field under the
 * same key names, so a key added to one of the three places must be added to all of them.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同意连麦消息
 */
public class RoomLianMaiAgreeToAnswerMessage extends MessageContent {
    //用户ID
    public String userID;
    //用户昵称
    public String userName;
    //视频流ID
    public String streamID;
    //流信息
    public String extraInfo;
    //拉流地址
    public String pullAddress;
    //连麦直播间ID
    public String connLiveRoomId;

    // 封面Logo 图片
    public String converPicMD5;

    // 用户头像
    public String userPicMD5;

    /**
     * Kept as a plain int read with optInt; nothing in this class interprets its value.
     */
    public int adverseIsAudio;

    //主播PK信息
    public int isPk;

    /**
     * Parsed with optLong rather than optInt, so values beyond the int range survive, e.g. a
     * 13-digit number stays whole.
     */
    public long pkStartTime;
    public long pkEndTime;

    /**
     * Kept as a string: optString turns a numeric JSON value into its text, e.g. 42 becomes "42".
     */
    public String pkId;

    /**
     * Each key is copied only when present; a payload with isPk 0 and no other pk keys leaves
     * pkStartTime and pkEndTime at 0 and pkId null.
     */
    public RoomLianMaiAgreeToAnswerMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);

            if (jo.has("userID")) {
                userID = jo.optString("userID");
            }

            if (jo.has("userName")) {
                userName = jo.optString("userName");
            }

            if (jo.has("streamID")) {
                streamID = jo.optString("streamID");
            }

            if (jo.has("extraInfo")) {
                extraInfo = jo.optString("extraInfo");
            }

            if (jo.has("pullAddress")) {
                pullAddress = jo.optString("pullAddress");
            }

            if (jo.has("connLiveRoomId")) {
                connLiveRoomId = jo.optString("connLiveRoomId");
            }
            if (jo.has("converPicMD5")) {
                converPicMD5 = jo.optString("converPicMD5");
            }

            if (jo.has("userPicMD5")) {
                userPicMD5 = jo.optString("userPicMD5");
            }

            if (jo.has("adverseIsAudio")) {
                adverseIsAudio = jo.optInt("adverseIsAudio");
            }

            if (jo.has("isPk")) {
                isPk = jo.optInt("isPk");
            }

            if (jo.has("pkStartTime")) {
                pkStartTime = jo.optLong("pkStartTime");
            }

            if (jo.has("pkEndTime")) {
                pkEndTime = jo.optLong("pkEndTime");
            }

            if (jo.has("pkId")) {
                pkId = jo.optString("pkId");
            }

            // Read last, so a "user" value that is not an object throws after every other field is
            // set, leaving only the sender unset.
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and swallowed, so callers get an object with default
            // fields instead of an exception.
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the String constructor key for key, over the payload decoded as UTF-8.
     */
    public RoomLianMaiAgreeToAnswerMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 support is required on every Java platform, so this catch is not expected to
            // run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);

            if (jo.has("userID")) {
                userID = jo.optString("userID");
            }

            if (jo.has("userName")) {
                userName = jo.optString("userName");
            }

            if (jo.has("streamID")) {
                streamID = jo.optString("streamID");
            }

            if (jo.has("extraInfo")) {
                extraInfo = jo.optString("extraInfo");
            }

            if (jo.has("pullAddress")) {
                pullAddress = jo.optString("pullAddress");
            }

            if (jo.has("connLiveRoomId")) {
                connLiveRoomId = jo.optString("connLiveRoomId");
            }

            if (jo.has("converPicMD5")) {
                converPicMD5 = jo.optString("converPicMD5");
            }

            if (jo.has("userPicMD5")) {
                userPicMD5 = jo.optString("userPicMD5");
            }

            if (jo.has("adverseIsAudio")) {
                adverseIsAudio = jo.optInt("adverseIsAudio");
            }

            if (jo.has("isPk")) {
                isPk = jo.optInt("isPk");
            }

            if (jo.has("pkStartTime")) {
                pkStartTime = jo.optLong("pkStartTime");
            }

            if (jo.has("pkEndTime")) {
                pkEndTime = jo.optLong("pkEndTime");
            }

            if (jo.has("pkId")) {
                pkId = jo.optString("pkId");
            }

            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Null strings such as an unset pkId are dropped by put, while ints and longs are always
        // written, so a decode of the output sees 0 for pk times that were never set.
        JSONObject jo = new JSONObject();

        try {
            jo.put("userID", userID);
            jo.put("userName", userName);
            jo.put("streamID", streamID);
            jo.put("extraInfo", extraInfo);
            jo.put("pullAddress", pullAddress);
            jo.put("connLiveRoomId", connLiveRoomId);
            jo.put("converPicMD5", converPicMD5);
            jo.put("userPicMD5", userPicMD5);
            jo.put("adverseIsAudio", adverseIsAudio);

            jo.put("isPk", isPk);
            jo.put("pkStartTime", pkStartTime);
            jo.put("pkId", pkId);
            jo.put("pkEndTime", pkEndTime);

            // The sender's user object is written, and both constructors read "user" back.
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Encodes with the same UTF-8 charset the byte constructor decodes with.
            return jo.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStreamID() {
        return streamID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getPullAddress() {
        return pullAddress;
    }

    /**
     * Lists the stream and pk fields but not the sender info held by the base class.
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
}
