/*
 * Turns incoming IM messages into system notifications through one lazily created instance.
 * onNewMsg drops null, chat-room and sender-less messages, then picks a sender by content type:
 * chat push, live push, profile push or ordinary chat. Each sender builds a title and text and
 * passes them, with a target Intent from getJumpIntent, to updateNotification, which posts under a
 * fixed id per kind so a newer notification replaces the older one. Ordinary chat notifications
 * are skipped while the chat list is showing or the sender is the current chat partner, and they
 * accumulate message and sender counts until reset clears them.
 */
package com.android.braberio.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Build;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.android.lesdo.activity.CardNoticeListActivity;
import com.android.lesdo.activity.BrabeRioTabActivity;
import com.android.braberio.activity.MainActivity;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.braberio.im.message.ChatPushLiveMessage;
import com.android.braberio.im.message.ChatPushMessage;
import com.android.braberio.im.message.PushPersonallyMessage;
import com.android.braberio.im.utils.IMMessageUtils;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.braberio.util.NotificationChannelUtil;
import com.xabber.android.data.Application;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.Locale;

public class IMNotifier {
    /**
     * 要启动的intent请求码
     */
    private static final int NOTIFY_REQUEST_CODE = 0x155;
    private NotificationManager notificationManager = null;
    private static volatile IMNotifier INSTANCE;
    /**
     * One fixed id per notification kind; posting again with the same id replaces the visible
     * notification instead of adding another.
     */
    private static final int pushID = 0x525;
    public static final int chatID = 0x526;
    private static final int pushLiveID = 0x527;
    private static final int pushProfileID = 0x528;

    /**
     * Both arrays must keep the same order, since msgs is indexed by position; entry 6 holds the
     * %1 and %2 placeholders filled with sender and message counts.
     */
    private static final String[] msg_eng = new String[]{
            "sent a message", "sent a picture", "sent a voice", "sent location message", "sent a video",
            "sent a file", "%1 contacts sent %2 messages", "someone like you", "someone attention you"
    };

    private static final String[] msg_ch = new String[]{"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频",
            "发来一个文件", "%1个联系人发来%2条消息", "刚刚有人给你点赞了", "刚刚有人关注了你"
    };

    private String[] msgs;

    private String packageName;

    private AudioManager audioManager;
    private Vibrator vibrator;
    private Ringtone ringtone = null;
    /**
     * Set from outside; chat messages whose target id equals it produce no notification, and a
     * null or empty value turns this check off.
     */
    private String targetChatUserId;//当前正在对话的人

    /**
     * Distinct target ids seen since the last reset; being a set, repeated messages from one
     * conversation count once.
     */
    private HashSet<String> fromUsers = new HashSet<String>();
    private int notificationNum = 0;

    /**
     * Read when the instance is constructed, so Application.getInstance must already be usable at
     * the first getInstance call.
     */
    private Application appContext = Application.getInstance();

    private IMNotifier() {
    }

    /**
     * Cancels the chat, push and live notifications; a notification posted under pushProfileID is
     * left showing.
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(chatID);
            notificationManager.cancel(pushID);
            notificationManager.cancel(pushLiveID);
        }
    }

    public static IMNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (IMNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IMNotifier();
                    INSTANCE.init();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Without a session token every kind opens MainActivity. Otherwise the id selects the target;
     * the casts rely on callers passing content of the type their id belongs to, which the three
     * push senders check with instanceof.
     */
    private Intent getJumpIntent(int id, Message message) {
        Intent intent;
        String personId;
        if (TextUtils.isEmpty(UserSession.getInstance(appContext).token)) {//没有token时，打开MainActivity
            return new Intent(appContext, MainActivity.class);
        }

        if (id == pushLiveID) {
            personId = ((ChatPushLiveMessage) message.getContent()).liveUserId;
            intent = AudienceActivity2.startIntent(appContext, personId);
        } else if (id == pushID) {
            ChatPushMessage pushMessage = (ChatPushMessage) message.getContent();
            // Push type 7 opens the audience screen for the pushing user; any other type opens the
            // card notice list.
            if (pushMessage.pushType == 7) {
                personId = pushMessage.getUserInfo().getUserId();
                intent = AudienceActivity2.startIntent(appContext, personId);
            } else {
                intent = new Intent(appContext, CardNoticeListActivity.class);
            }
        } else if (id == pushProfileID) {
            String userId = ((PushPersonallyMessage) message.getContent()).getLiveUserId();
            intent = new Intent(appContext, ProfileGuestAdvancedActivity.class);
            intent.putExtra("targetid", userId);
            intent.putExtra("from", "推送");
        } else {
            // Ordinary chat reaches this branch and opens the tab activity with where_to_go THREE
            // and tag 3.
            intent = new Intent(appContext, BrabeRioTabActivity.class);
            intent.putExtra("where_to_go", "THREE");
            intent.putExtra("tag", 3);
        }
        return intent;
    }


    /**
     * 重置通知统计信息
     */
    private void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    /**
     * 发送通知栏提示
     */
    private void sendNotification4Chat(Message message, boolean isForeground) {
        if (message.getContent() == null || message.getContent().getUserInfo() == null) {
            return;
        }
        MessageContent content = message.getContent();
        String chatId = message.getTargetId();
        String name = content.getUserInfo().getName();
        String ticker;
        // Counters grow before the ticker is built, so the current message is included. Example:
        // messages from conversations A, A, B give notificationNum 3 and two users, so the English
        // ticker reads 2 contacts sent 3 messages and the title becomes the app label.
        notificationNum += 1;
        fromUsers.add(chatId);
        int userCount = fromUsers.size();
        if (userCount > 1) {
            ticker = msgs[6].replaceFirst("%1", Integer.toString(userCount)).replaceFirst("%2", Integer.toString(notificationNum));
            name = (String) appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo());
        } else {
            // With a single sender, the third message shows [3条] before its text, while the first
            // shows the text alone.
            if (notificationNum > 1) {
                ticker = "[" + notificationNum + "条]" + IMMessageUtils.INSTANCE.getMessageContent(content);
            } else {
                ticker = IMMessageUtils.INSTANCE.getMessageContent(content);
            }
        }

        updateNotification(chatID, getJumpIntent(chatID, message), ticker, name);
    }

    private void sendNotification4ChatPush(Message message) {
        if (message.getContent() == null || !(message.getContent() instanceof ChatPushMessage) || message.getContent().getUserInfo() == null) {
            return;
        }
        ChatPushMessage content = (ChatPushMessage) message.getContent();
        String ticker = IMMessageUtils.INSTANCE.getMessageContent4ChatPush(content);
        String name = content.getUserInfo().getName();
        updateNotification(pushID, getJumpIntent(pushID, message), ticker, name);

    }

    /**
     * 直播推送
     */
    private void sendNotification4LivePush(Message message) {
        if (message.getContent() == null || !(message.getContent() instanceof ChatPushLiveMessage) || message.getContent().getUserInfo() == null) {
            return;
        }
        ChatPushLiveMessage content = (ChatPushLiveMessage) message.getContent();
        // pushText serves as both the title and the text.
        String ticker = content.pushText;
        String name = content.pushText;
        updateNotification(pushLiveID, getJumpIntent(pushLiveID, message), ticker, name);
    }

    /**
     * 推送，打开个人主页
     */
    private void sendNotification4PersonalPush(Message message) {
        if (message.getContent() == null || !(message.getContent() instanceof PushPersonallyMessage) || message.getContent().getUserInfo() == null) {
            return;
        }
        PushPersonallyMessage content = (PushPersonallyMessage) message.getContent();
        String ticker = content.getLiveSign();
        String name = content.getLiveUserName();
        updateNotification(pushProfileID, getJumpIntent(pushProfileID, message), ticker, name);

    }

    private void updateNotification(int tempID, Intent intent, String ticker, String name) {
        // Falls back to the app's own launch intent when no target intent is given.
        Intent inte = intent == null ? appContext.getPackageManager().getLaunchIntentForPackage(packageName) : intent;
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_REQUEST_CODE, inte, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels are required from Android O on, so the channel is created before the
        // notification is built against CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelUtil.createChannel(NotificationChannelUtil.CHANNEL_ID, notificationManager);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, NotificationChannelUtil.CHANNEL_ID)
                .setSmallIcon(appContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        builder.setContentTitle(name);
        builder.setContentText(ticker);
        builder.setTicker(ticker);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // Replaces the defaults with lights only, so no default sound or vibration is requested.
        notification.defaults = Notification.DEFAULT_LIGHTS;

        notificationManager.notify(tempID, notification);
    }

    /**
     * Called by getInstance and returns this for chaining; the language is read only here, so a
     * later locale change keeps the strings chosen at first use.
     */
    public IMNotifier init() {
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;
        // Only the language code zh selects the Chinese strings; every other language gets
        // English.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            msgs = msg_ch;
        } else {
            msgs = msg_eng;
        }
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        return this;
    }

    /**
     * synchronized so the chat counters and sender set are updated by one message at a time.
     */
    public synchronized void onNewMsg(Message message) {

        // This reads message content before the null check below, so a null message or null
        // content is logged as "null".
        LogUtil.d("receive message" + (message == null ? null : message.getContent()));
        // Chat-room messages never produce a notification here.
        if (message == null || message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            return;
        }
        if (message == null || message.getContent() == null || message.getContent().getUserInfo() == null) {
            return;
        }
        // The three push types are checked before ordinary chat and bypass the chat-list and
        // current-partner checks.
        if (message.getContent() instanceof ChatPushMessage) {
            sendNotification4ChatPush(message);
        } else if (message.getContent() instanceof ChatPushLiveMessage) {
            sendNotification4LivePush(message);
        } else if (message.getContent() instanceof PushPersonallyMessage) {
            sendNotification4PersonalPush(message);
        } else {
            // Returning here also skips the counters, so suppressed messages are not included in
            // later summaries.
            if (isChatListShowing) {//显示聊天列表的时候，无列表的消息提醒
                return;
            }
            if (!TextUtils.isEmpty(targetChatUserId) && TextUtils.equals(targetChatUserId, message.getTargetId()))//消息来源人正在聊天
            {
                return;
            }
            sendNotification4Chat(message, true);
        }
    }

    /**
     * 重置计数并取消通知
     */
    public void reset() {
        // Counts are cleared as well as notifications, so the next chat message starts a fresh
        // summary at 1.
        resetNotificationCount();
        cancelNotification();
    }

    /**
     * Cancels only the chat push notification, and does nothing when notificationManager is null.
     */
    public void resetPushNotify() {
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(pushID);

    }

    private boolean isChatListShowing = false;

    public void setIsChatListShowing(boolean isChatListShowing) {
        this.isChatListShowing = isChatListShowing;
    }

    public void setTargetChatUserId(String targetChatUserId) {
        this.targetChatUserId = targetChatUserId;
    }
}
