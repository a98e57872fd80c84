/*
 * Holds one process-wide instance whose UserInfo is built from UserSession on first use and kept
 * until clearCurrentUserInfo, so the first read after clearing picks up the session as it then is;
 * both send paths end in RongIMClient.
 */
package com.android.braberio.im;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lesdo.util.UserSession;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The app's RongCloud entry: the signed-in user as message contents carry it (built from the session
 * once, until cleared), and sending through RongIMClient.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private UserInfo currentUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfo getCurrentUserInfo() {
        // Both methods synchronize on the instance, so a clear cannot interleave with a half-done
        // build.
        if (currentUserInfo == null) {
            UserSession session = UserSession.getInstance();
            String head = session.getHeadPicUrl();
            // A null or empty head URL gives a UserInfo with no portrait.
            currentUserInfo = new UserInfo(session.userId, session.name, TextUtils.isEmpty(head) ? null : Uri.parse(head));
        }
        return currentUserInfo;
    }

    public synchronized void clearCurrentUserInfo() {
        currentUserInfo = null;
    }

    public void sendMessage(Message message) {
        // The null callback means no send result reaches the caller.
        RongIMClient.getInstance().sendMessage(message, null);
    }

    /** live's secret chat: the app's copy of a message (its rooms' list shows those), sent as RongCloud's. */
    public void sendMessage(com.braberio.libim.copy.Message message) {
        sendMessage(Message.obtain(message.getTargetId(), io.rong.imlib.model.Conversation.ConversationType.CHATROOM, message.getContent()));
    }
}
