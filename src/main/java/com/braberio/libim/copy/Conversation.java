package com.braberio.libim.copy;

/**
 * 会话实体，是消息数据的主体类，维护业务所需字段。
 */
public class Conversation {

    private static final String TAG = Conversation.class.getSimpleName();
    private ConversationType conversationType;

    /**
     * latestMessage and content are separate fields, and setting one never updates the other.
     */
    private MessageContent latestMessage;

    private String targetId;

    private String draft;

    private String objectName;

    private String extra;

    private String targetName;

    /**
     * unreadCount and mentionCount are stored as given, with no bounds check, so negative values
     * are kept.
     */
    private int unreadCount;

    /**
     * sortTime and receivedTime are independent, and nothing here derives one from the other.
     */
    private long sortTime;

    private String extraData;

    private Message.SentStatus sentStatus;

    private long receivedTime;

    private boolean top;

    private String portraitUrl;

    private int mentionCount;

    private MessageContent content;

    private ConversationNotificationStatus notificationStatus;

    /**
     * Despite the message Id wording, this is an int index and not a string id.
     */
    private int lastMessageIndex;

    /**
     * <p>
     * 创建一个会话实体。
     *
     * @param type 会话类型。
     * @param id   会话 Id。
     * @return 会话实体。
     */
    public static Conversation createConversation(ConversationType type, String id, String targetName) {
        // Only type, id and targetName are set here. Every other field keeps the Java default:
        // counts and times 0, top false, references null. So getNotificationStatus returns null,
        // not NOTIFY, until it is set.
        Conversation conversation = new Conversation();
        conversation.setConversationType(type);
        conversation.setTargetId(id);
        conversation.setTargetName(targetName);
        return conversation;
    }

    /**
     * 设置会话通知状态。
     *
     * @param notificationStatus 会话通知状态。
     */
    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    /**
     * 设置外部数据。
     *
     * @param extraData 外部数据。
     */
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * 设置草稿信息。
     *
     * @param draft 草稿信息。
     */
    public void setDraft(String draft) {
        this.draft = draft;
    }

    /**
     * 设置最新消息内容信息。
     *
     * @param latestMessage 最新消息。
     */
    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    /**
     * 设置会话排序时间的方法。
     *
     * @param sortTime 会话排序时间。
     */
    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    /**
     * 消息内容类型名。
     *
     * @param objectName 消息内容名。
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * 会话列表对应的会话头像的 Url 地址。
     *
     * @param portraitUrl 会话头像的 Url。
     */
    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * 消息发送状态。
     *
     * @param sentStatus 消息的发送状态。
     */
    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    /**
     * 消息接收时间。
     *
     * @param receivedTime 消息接收时间。
     */
    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    /**
     * 设置会话的 targetId。
     *
     * @param targetId 字符串 targetId。
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * 是否到顶。
     *
     * @param top true 会话到顶，false 不到顶。
     */
    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * 设置未读消息数。
     *
     * @param unreadCount 未读消息数。
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * 获取会话 target 名。
     *
     * @return target 名。
     */
    public String getTargetName() {
        return targetName;
    }

    /**
     * 获取会话的类型。
     *
     * @return 会话的类型。
     */
    public ConversationType getConversationType() {
        return conversationType;
    }

    /**
     * 获取附加信息。
     *
     * @return 附加信息
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 获取消息体。
     *
     * @return 消息体。
     */
    public MessageContent getContent() {
        return content;
    }

    /**
     * 获取会话中新的 At 消息的条数。
     *
     * @return 新的 At 消息的条数。
     */
    public int getMentionCount() {
        return mentionCount;
    }

    /**
     * 获取当前收到的最新消息的 Id。
     *
     * @return 当前收到的最新消息的 Id。
     */
    public int getLastMessageIndex() {
        return lastMessageIndex;
    }

    /**
     * 获取会话通知状态的方法。
     *
     * @return 会话通知状态的对象。
     */
    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    /**
     * 获取外部数据的方法。
     *
     * @return 外部数据。
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * 获取当前会话的草稿信息。
     *
     * @return 当前会话的草稿信息。
     */
    public String getDraft() {
        return draft;
    }

    /**
     * 获取会话最新消息内容。
     *
     * @return 会话最新消息内容。
     */
    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    /**
     * 获取会话排序时间的方法。
     *
     * @return 会话排序时间。
     */
    public long getSortTime() {
        return sortTime;
    }

    /**
     * 获取消息内容类型名。
     *
     * @return 消息内容名。
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * 获取当前会话头像的 Url 地址。
     *
     * @return 会话头像的 Url 字符串地址。
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * 获取消息发送状态。
     *
     * @return 消息发送状态。
     */
    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    /**
     * 获取消息接收时间。
     *
     * @return 消息接收时间。
     */
    public long getReceivedTime() {
        return receivedTime;
    }

    /**
     * 获取会话的 targetId。
     *
     * @return 会话的 targetId。
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * 获取未读消息数。
     *
     * @return 未读消息数。
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * 是否到顶。
     *
     * @return true 会话到顶，false 不到顶。
     */
    public boolean isTop() {
        return top;
    }

    /**
     * 设置会话目标名。
     *
     * @param targetName 会话目标名。
     */
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * 设置会话类型。
     *
     * @param conversationType 会话类型。
     */
    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * 设置会话附加字段。
     * <p>
     * 只支持传入 String 数据，请自行对 extra 序列化与反序列。
     *
     * @param extra 附加字段。
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * 设置消息内容。
     *
     * @param content 消息内容。
     */
    public void setContent(MessageContent content) {
        this.content = content;
    }

    /**
     * 设置会话中新的 {@code At} 消息的数量。
     *
     * @param mentionCount 新的 {@code At} 消息的数量。
     */
    public void setMentionCount(int mentionCount) {
        this.mentionCount = mentionCount;
    }

    /**
     * 设置当前收到的最新消息的 Id。
     *
     * @param lastMessageIndex 当前收到的最新消息的 Id。
     */
    public void setLastMessageIndex(int lastMessageIndex) {
        this.lastMessageIndex = lastMessageIndex;
    }

    /**
     * 始终返回 0。
     *
     * @return 0。
     */
    public int describeContents() {
        // Always 0, whatever the conversation holds.
        return 0;
    }

    /**
     * 公共服务类型。
     */
    public static enum PublicServiceType {
        /**
         * 应用公众服务。
         */
        APP_PUBLIC_SERVICE(7, "app_public_service"),

        /**
         * 公众服务。
         */
        PUBLIC_SERVICE(8, "public_service");

        /**
         * The codes 7 and 8 match the ConversationType constants of the same name, but the two
         * enums are separate types and do not convert into each other.
         */
        private int value;
        private String name;

        PublicServiceType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * 设置公众服务类型。
         *
         * @param code 公众服务类型 value。
         * @return 公众服务类型
         */
        public static PublicServiceType setValue(int code) {
            // Linear scan over values(). An unknown code such as 9 returns null, so callers must
            // check the result.
            for (PublicServiceType c : PublicServiceType.values()) {
                if (code == c.getValue()) {
                    return c;
                }
            }

            return null;
        }

        /**
         * 获取公共服务类型名。
         *
         * @return 公共服务类型名。
         */
        public String getName() {
            return name;
        }

        /**
         * 获取公共服务类型 value。
         *
         * @return 公共服务类型 value。
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 会话类型。
     */
    public static enum ConversationType {
        /**
         * 无效会话类型。
         */
        NONE(0, "none"),
        /**
         * 单聊。
         */
        PRIVATE(1, "private"),
        /**
         * 讨论组。
         */
        DISCUSSION(2, "discussion"),
        /**
         * 群组。
         */
        GROUP(3, "group"),
        /**
         * 聊天室。
         */
        CHATROOM(4, "chatroom"),
        /**
         * 客服。
         */
        CUSTOMER_SERVICE(5, "customer_service"),
        /**
         * 系统。
         */
        SYSTEM(6, "system"),
        /**
         * 应用公众号。
         */
        APP_PUBLIC_SERVICE(7, "app_public_service"),
        /**
         * 公众服务。
         */
        PUBLIC_SERVICE(8, "public_service"),
        /**
         * 推送服务。
         */
        PUSH_SERVICE(9, "push_service"),
        /**
         * 加密会话。
         */
        ENCRYPTED(11, "encrypted"),

        /**
         * RTCRoom。
         */
        RTC_ROOM(12, "rtc_room");

        /**
         * The codes are 0 to 9, 11 and 12. Code 10 is unused, so setValue(10) falls back to
         * PRIVATE.
         */
        private int value;
        private String name;

        /**
         * 构造方法
         *
         * @param value 枚举值
         * @param name  类型名
         */
        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * 设置会话类型。
         *
         * @param code 会话类型 value。
         * @return 会话类型。
         */
        public static ConversationType setValue(int code) {
            // The first match wins, so codes must stay unique. A duplicate code would always
            // resolve to the constant declared first.
            for (ConversationType c : ConversationType.values()) {
                if (code == c.getValue()) {
                    return c;
                }
            }

            // Unknown codes map to PRIVATE, not NONE. NONE is returned only for the code 0.
            return PRIVATE;
        }

        /**
         * 获取会话类型名。
         *
         * @return 会话类型名。
         */
        public String getName() {
            return name;
        }

        /**
         * 获取会话类型 value。
         *
         * @return 会话类型 value。
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * 会话通知状态。
     */
    public static enum ConversationNotificationStatus {
        /**
         * 免打扰。
         */
        DO_NOT_DISTURB(0),
        /**
         * 提醒。
         */
        NOTIFY(1);

        /**
         * DO_NOT_DISTURB is 0 and NOTIFY is 1. setValue looks constants up by these codes.
         */
        private ConversationNotificationStatus(int status) {
            this.value = status;
        }

        private int value;

        /**
         * 获取会话通知状态。
         *
         * @return 会话通知状态 value。
         */
        public int getValue() {
            return value;
        }

        /**
         * 设置会话通知状态对象。
         *
         * @param code 会话通知状态 value。
         * @return 会话通知状态的对象。
         */
        public static ConversationNotificationStatus setValue(int code) {
            for (ConversationNotificationStatus status : ConversationNotificationStatus.values()) {
                if (code == status.getValue()) {
                    return status;
                }
            }
            // Any unknown code falls back to NOTIFY, so for example setValue(2) means notify.
            return NOTIFY;
        }
    }
}
