/*
 * Collects the string keys and values shared by the chat code. These include message attribute
 * names that flag a card or call type, extra-field names for card, topic, live-room and push
 * payloads, live-room command names, and push-setting keys. Every top-level field is a public
 * static final String literal, so Java inlines its value into each class that reads it. A changed
 * value therefore takes effect only in classes recompiled against it. The nested interface holds
 * one int constant.
 */
package com.easemob.chatuidemo;

public class Constant {

    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    // 扫一扫
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "intent_extra_key_qr_scan";
    // 小豆ID
    public static final String XIAO_DO_ID = "1222";

    public static final String ACCOUNT_REMOVED = "account_removed";

    //message attr
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";//语音
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";//视频电话

    /**
     * The attribute key values mix snake_case and camelCase, so each must be used exactly as
     * written rather than derived from its constant name; for example MESSAGE_ATTR_IS_CARD is
     * "isPostedSetCard", not an is_ form.
     */
    public static final String MESSAGE_ATTR_IS_H5 = "isH5";//H5卡片
    public static final String MESSAGE_ATTR_IS_CARD = "isPostedSetCard";//帖文卡片
    public static final String MESSAGE_ATTR_IS_RESPONSE = "is_response";//应答卡片
    public static final String MESSAGE_ATTR_IS_PUSH_RESPONSE = "is_push_response";//推送圆铺应答卡片
    public static final String MESSAGE_ATTR_IS_ASK = "is_ask";//求回应卡片
    public static final String MESSAGE_ATTR_IS_PSUH_ASK = "is_push_question";//推送求回应卡片
    public static final String MESSAGE_ATTR_IS_EACH_ASK = "is_eachlike_question";//相互点赞的推送
    public static final String MESSAGE_ATTR_IS_PUSH_LIVE = "isRongYunLiveCard";//分享直播间
    public static final String MESSAGE_ATTR_IS_FACE = "is_face";//白脸
    public static final String MESSAGE_ATTR_IS_TOPIC="isTopicCard";
    /*****
     *
     *
     * 融云IM参数
     *
     * ***/

    public static final String EX_H5_LINK = "relevanceLink";//推送点击的链接
    public static final String EX_H5_IMAGE_MD5 = "relevanceLinkImaFileMD5";//推送图片MD5
    /**
     * EX_H5_HEAD_IMAGE_ID and EX_HEADIMAGEID hold the same string, so they name one key: a value
     * written under either is read back under the other.
     */
    public static final String EX_H5_HEAD_IMAGE_ID = "headImageID";//推送图片ID
    public static final String EX_H5_TITLE="relevanceTit";//推送标题

    public static final String EX_NICKNAME = "nickName";
    public static final String EX_HEADIMAGEID = "headImageID";
    public static final String EX_HEADIMAGEID_MD5 = "headImageIDMD5";
    public static final String EX_ISMEMBER="isMember";

    public static final String EX_RESPONSEID = "exresponseid";//回复id
    public static final String EX_RESPONSEPID = "exresponsepid";
    public static final String EX_RESPONSEPID_MD5 = "exresponsepidMD5";
    /**
     * EX_CARD_PUSH_CONTENT, EX_PUSH_TEXT and EX_H5_PUSHTEXT are all "pushText"; changing one
     * constant's value splits it off while the other two keep the old key.
     */
    public static final String EX_CARD_PUSH_CONTENT = "pushText";
    public static final String EX_RESPONSECONTENT = "exresponsecontent";
    public static final String EX_ASK_CONTENT = "exquestioncontent";
    public static final String EX_RESPONSEFROM = "respond";//谁申请的回复
    public static final String EX_ASKFROM = "question";//谁求的回复

    public static final String EX_CARD_TITLE = "postedSetTitle";
    public static final String EX_CARD_CONTENT = "postedSetContent";
    public static final String EX_CARD_PID = "postedSetImg";
    public static final String EX_CARD_PID_MD5 = "postedSetImgMD5";
    public static final String EX_CARD_VIDEO_URL="videoPicUrl";
    public static final String EX_CARD_POSTSETID="postedSetId";

    public static final String EX_PUSH_TEXT = "pushText";//推送文本

    public static final String EX_H5_PUSHTEXT="pushText";
    public static final String EX_TOPIC_TITLE="topicTitle";
    public static final String EX_TOPIC_PIC="topicImg";
    public static final String EX_TOPIC_PIC_MD5="topicImgMD5";
    public static final String EX_TOPIC_ID="topicId";

    // 我向喜欢的人打招呼，被推送一次后，再给他再发打招呼消息，不再推送
    public static final String EX_FRIEND_ISMEMBER_FIRST_SEND_MSG = "friendIsMember_first_send_msg";

    public static final String EX_LIVE_TITLE = "liveTitle";
    public static final String EX_LIVE_HEADPIC = "liveHeadPicId";
    public static final String EX_LIVE_HEADPICMD5 = "liveHeadPicIdMD5";
    public static final String EX_LIVE_STATUS = "liveUserStatus";
    public static final String EX_LIVE_USER_ID = "liveUserId";
    public static final String EX_LIVE_USER_NAME = "liveUserName";
    public static final String EX_LIVE_USER_DESC = "liveUserDesc";
    public static final String EX_LIVE_USER_DISTANCE = "distance";

    //直播间的基本指令
    public static final String CMD_TYPE_ACTION = "action";
    public static final String CMD_LIVE_PUSH_ACTION = "live";
    public static final String CMD_LIKE_ACTION = "like";
    public static final String CMD_VISTOR_ACTION = "vistor";
    public static final String CMD_ATTENTION_ACTION = "attention";

    public static final String MESSAGE_ATTR_IS_ROOM_NOTIFY = "is_room_notify";

    /**
     * The room attribute values carry a room_ infix, except MESSAGE_ATTR_IS_ROOM_GIFT, whose value
     * is "is_gift".
     */
    public static final String MESSAGE_ATTR_IS_ROOM_LIKE = "is_room_like";
    public static final String MESSAGE_ATTR_IS_ROOM_KICK = "is_room_kick";
    public static final String MESSAGE_ATTR_IS_ROOM_GIFT = "is_gift";

    //踢人
    public static final String EX_ROOM_KICK_USER_ID = "room_kick_user_id";
    //礼物
    public static final String EX_ROOM_GIFT_ID = "giftID";
    //消息类型识别
    public static final String MESSAGE_ATTR_IS_ROOM_ATTENTION = "is_room_attention";

    //推送设置
    public static final String MESSAGE_NOTIFY_ATTENTION = "isPushFocus";
    public static final String MESSAGE_NOTIFY_LIKE = "isPushLike";
    public static final String MESSAGE_NOTIFY_COM_COMMENT = "communityInfo";
    public static final String MESSAGE_NOTIFY_COM_ENJOY = "communityEnjoy";
    public static final String MESSAGE_NOTIFY_NOTIFY = "isPushMsg";

    public static final String EX_ROOM_GIFT_PRICE = "giftPrice";
    public static final String MESSAGE_NOTIFY_VOICE = "isOpenVoice";
    public static final String MESSAGE_NOTIFY_SHAKE = "isOpenShake";
    public static final String MESSAGE_SETTING = "message";


    public interface InformationMessageExtraType {
        /**
         * As an interface field, catch_break_type is implicitly public, static and final, so it is
         * a compile-time constant of 2 read without any instance.
         */
        int catch_break_type = 2;
    }
}
