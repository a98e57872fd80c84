/*
 * Success carries the message id with the SDK message and the app's ChatMessage; failure carries
 * the id with ErrorInfo.
 */
package callback;

import com.braberio.libim.message.base.ChatMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

import model.ErrorInfo;

/** The outcome of sending one chat message. */
public interface SendMessageCallback {
    void onMessageSent(String msgId, V2TIMMessage message, ChatMessage chatMessage);

    void onMessageSendFailed(String msgId, V2TIMMessage message, ErrorInfo errorInfo);
}
