/*
 * Outcome of joining an IM group: success, or an ErrorInfo with code and description.
 */
package listener;

import model.ErrorInfo;

public interface JoinGroupListener {
    void onJoinSuccess();

    void onJoinFail(ErrorInfo errorInfo);
}
