/*
 * Generic over the message type; each call gets either the list or an ErrorInfo.
 */
package listener;

import java.util.List;

import model.ErrorInfo;

/** A page of IM messages, or why there is none. */
public interface MessageCallback<T> {
    void onSuccess(List<T> messages);

    void onError(ErrorInfo errorInfo);
}
