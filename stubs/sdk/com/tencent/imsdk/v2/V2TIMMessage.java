// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import android.util.Base64;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A message as the relay stores it: sender, peer or group, time in seconds, state and elements. */
public class V2TIMMessage {
    /**
     * The SDK also has element types for video, file, location, group tips and merged messages;
     * this stub defines no constants for them, so none of its getters return such elements.
     */
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    String msgID;
    long seq;
    String sender;
    String nickName;
    String faceUrl;
    String userID;
    String groupID;
    long timestamp;
    int status = V2TIM_MSG_STATUS_SENDING;
    boolean self;
    boolean peerRead;
    int localCustomInt;
    final Message message = new Message();

    V2TIMMessage() {
    }

    V2TIMMessage(MessageBaseElement first) {
        message.addElement(first);
    }

    public String getMsgID() { return msgID; }
    public String getSender() { return sender; }
    public String getNickName() { return nickName; }
    public String getFaceUrl() { return faceUrl; }
    public String getUserID() { return userID; }
    public String getGroupID() { return groupID; }
    public long getTimestamp() { return timestamp; }
    public long getSeq() { return seq; }
    public int getStatus() { return status; }
    public boolean isSelf() { return self; }
    public boolean isPeerRead() { return peerRead; }
    public int getLocalCustomInt() { return localCustomInt; }
    public Message getMessage() { return message; }

    /** Kept on this device only (the app marks voice clips played with it). */
    public void setLocalCustomInt(int value) {
        localCustomInt = value;
        if (msgID != null) ImCloud.INSTANCE.localInts.put(msgID, value);
    }

    public int getElemType() {
        List<MessageBaseElement> elements = message.getMessageBaseElements();
        return elements.isEmpty() ? V2TIM_ELEM_TYPE_NONE : elements.get(0).getElementType();
    }

    private MessageBaseElement find(int type) {
        for (MessageBaseElement e : message.getMessageBaseElements()) if (e.getElementType() == type) return e;
        return null;
    }

    public V2TIMTextElem getTextElem() {
        MessageBaseElement e = find(V2TIM_ELEM_TYPE_TEXT);
        return e == null ? null : new V2TIMTextElem(e);
    }

    public V2TIMCustomElem getCustomElem() {
        MessageBaseElement e = find(V2TIM_ELEM_TYPE_CUSTOM);
        return e == null ? null : new V2TIMCustomElem(e);
    }

    public V2TIMImageElem getImageElem() {
        MessageBaseElement e = find(V2TIM_ELEM_TYPE_IMAGE);
        return e == null ? null : new V2TIMImageElem(e);
    }

    public V2TIMSoundElem getSoundElem() {
        MessageBaseElement e = find(V2TIM_ELEM_TYPE_SOUND);
        return e == null ? null : new V2TIMSoundElem(e);
    }

    public V2TIMFaceElem getFaceElem() {
        MessageBaseElement e = find(V2TIM_ELEM_TYPE_FACE);
        return e == null ? null : new V2TIMFaceElem(e);
    }

    JSONArray elementsJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (MessageBaseElement e : message.getMessageBaseElements()) {
            JSONObject o = new JSONObject();
            o.put("type", e.getElementType());
            o.putOpt("text", e.getText());
            if (e.getData() != null) o.put("data", Base64.encodeToString(e.getData(), Base64.NO_WRAP));
            o.putOpt("desc", e.getDescription());
            o.putOpt("url", e.getUrl());
            o.put("w", e.getWidth()).put("h", e.getHeight()).put("duration", e.getDuration()).put("index", e.getIndex());
            array.put(o);
        }
        return array;
    }

    /** A message as the relay hands it out; self tells whether the signed-in user sent it. */
    static V2TIMMessage fromJson(JSONObject o, String me) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = o.optString("msgID", null);
        m.seq = o.optLong("seq");
        m.sender = o.optString("from", null);
        m.nickName = o.optString("nick", null);
        m.faceUrl = o.optString("face", ""); // the SDK hands "" for a sender without avatar
        m.groupID = o.isNull("group") ? null : o.optString("group"); // the relay writes "group": null for a one-to-one message
        m.timestamp = o.optLong("time");
        m.status = V2TIM_MSG_STATUS_SEND_SUCC;
        m.self = me != null && me.equals(m.sender);
        m.userID = m.groupID != null ? null : (m.self ? o.optString("to", null) : m.sender);
        m.peerRead = o.optBoolean("peerRead");
        m.message.setMessageType(m.groupID != null ? Message.MESSAGE_TYPE_GROUP : Message.MESSAGE_TYPE_C2C);
        Integer local = ImCloud.INSTANCE.localInts.get(m.msgID);
        if (local != null) m.localCustomInt = local;
        JSONArray elements = o.optJSONArray("elements");
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject e = elements.optJSONObject(i);
            int type = e.optInt("type");
            MessageBaseElement element = type == V2TIM_ELEM_TYPE_CUSTOM ? new CustomElement() : new MessageBaseElement(type);
            element.setText(e.optString("text", null));
            String data = e.optString("data", null);
            if (data != null) element.setData(Base64.decode(data, Base64.NO_WRAP));
            element.setDescription(e.optString("desc", null));
            element.setUrl(ImCloud.absolute(e.optString("url", null)));
            element.setSize(e.optInt("w"), e.optInt("h"));
            element.setDuration(e.optInt("duration"));
            element.setIndex(e.optInt("index"));
            m.message.addElement(element);
        }
        return m;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{" + msgID + ", from " + sender + ", to " + (groupID != null ? groupID : userID) + ", type " + getElemType() + "}";
    }
}
