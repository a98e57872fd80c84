// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.tencent.imsdk.v2.ImCloud.INSTANCE;
import static com.tencent.imsdk.v2.ImCloud.body;

/** Creates and sends messages, reads history, marks conversations read and sets receive options. */
public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null) INSTANCE.msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        INSTANCE.msgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        MessageBaseElement e = new MessageBaseElement(MessageBaseElement.TEXT);
        e.setText(text);
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        MessageBaseElement e = new MessageBaseElement(MessageBaseElement.IMAGE);
        e.setPath(imagePath);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);
        e.setSize(Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        MessageBaseElement e = new MessageBaseElement(MessageBaseElement.SOUND);
        e.setPath(soundPath);
        e.setDuration(duration);
        return new V2TIMMessage(e);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        MessageBaseElement e = new MessageBaseElement(MessageBaseElement.FACE);
        e.setIndex(index);
        e.setData(data);
        return new V2TIMMessage(e);
    }

    /** Free bytes the app reads back itself (its pushes' JSON envelope). */
    public V2TIMMessage createCustomMessage(byte[] data) {
        MessageBaseElement e = new com.tencent.imsdk.message.CustomElement();
        e.setData(data);
        return new V2TIMMessage(e);
    }

    /**
     * Sends to one user (receiver) or to a group; returns the message id at once. Pictures and voice
     * clips are uploaded with the message and come back with the relay's address for them.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        message.msgID = UUID.randomUUID().toString();
        message.sender = INSTANCE.uid;
        message.self = true;
        message.userID = groupID == null ? receiver : null;
        message.groupID = groupID;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        message.getMessage().setMessageType(groupID == null ? Message.MESSAGE_TYPE_C2C : Message.MESSAGE_TYPE_GROUP);
        JSONObject body;
        try {
            JSONArray elements = message.elementsJson();
            List<MessageBaseElement> list = message.getMessage().getMessageBaseElements();
            for (int i = 0; i < list.size(); i++) {
                String path = list.get(i).getPath();
                if (path != null) elements.getJSONObject(i).put("file", Base64.encodeToString(read(path), Base64.NO_WRAP));
            }
            // priority never goes into the request, and the push's ext and channel ID are dropped,
            // unlike the Tencent SDK, which passes all of them on.
            body = body("msgID", message.msgID, "to", receiver, "group", groupID, "elements", elements, "onlineOnly", onlineUserOnly);
            if (offlinePushInfo != null) body.put("push", body("title", offlinePushInfo.getTitle(), "desc", offlinePushInfo.getDesc()));
        } catch (IOException | JSONException e) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) INSTANCE.main.post(() -> callback.onError(6017, "bad content: " + e));
            return message.msgID;
        }
        INSTANCE.call("send", body, true, r -> {
            message.timestamp = r.optLong("time", message.timestamp);
            message.seq = r.optLong("seq");
            JSONArray urls = r.optJSONArray("urls");
            List<MessageBaseElement> list = message.getMessage().getMessageBaseElements();
            for (int i = 0; urls != null && i < urls.length() && i < list.size(); i++) {
                if (!urls.isNull(i)) list.get(i).setUrl(ImCloud.absolute(urls.getString(i)));
            }
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            return message;
        }, callback == null ? null : new V2TIMValueCallback<V2TIMMessage>() {
            @Override public void onSuccess(V2TIMMessage m) { callback.onSuccess(m); }

            @Override public void onError(int code, String desc) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                callback.onError(code, desc);
            }
        });
        return message.msgID;
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return ImCloud.readAll(in);
        }
    }

    /** 0 receive and notify, 1 don't receive, 2 receive without notification. */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        INSTANCE.call("recvOpt", body("peers", ImCloud.array(userIDList), "opt", opt), callback);
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        INSTANCE.call("find", body("ids", ImCloud.array(messageIDList)), true, this::messages, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        INSTANCE.call("read", body("peer", userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        INSTANCE.call("read", body("group", groupID), callback);
    }

    /** The count messages before lastMsg (the newest without one), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        INSTANCE.call("history", body("peer", userID, "count", count, "before", lastMsg == null ? null : lastMsg.seq), true, this::messages, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        INSTANCE.call("history", body("group", groupID, "count", count, "before", lastMsg == null ? null : lastMsg.seq), true, this::messages, callback);
    }

    private List<V2TIMMessage> messages(JSONObject r) {
        List<V2TIMMessage> list = new ArrayList<>();
        JSONArray array = r.optJSONArray("messages");
        for (int i = 0; array != null && i < array.length(); i++) list.add(V2TIMMessage.fromJson(array.optJSONObject(i), INSTANCE.uid));
        return list;
    }
}
