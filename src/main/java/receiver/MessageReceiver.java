/*
 * Each call carries one incoming ChatMessage.
 */
package receiver;

import com.braberio.libim.message.base.ChatMessage;

/** Hears the one-to-one chat messages that arrive. */
public interface MessageReceiver {
    void onRecMessage(ChatMessage message);
}
