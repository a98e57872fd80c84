/*
 * Helpers for chat and live-room messages. Most methods classify a message by testing whether its
 * content is an instance of one room message class. Other helpers split comma-separated picture
 * ids and build a RongCloud text message from a response card before opening ChatActivity. They
 * also save user profiles through IMDBManager and report a sent message to the server on the IO
 * scheduler, with getTypeBy turning an index into the reported type name.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.braberio.domain.card.ResponseCard;
import com.android.braberio.im.RongIM;
import com.android.lesdo.im.db.IMDBManager;
import com.android.braberio.im.message.done.RoomGiftEnterMessage;
import com.android.braberio.im.message.done.RoomPKToAnotherRoomMessage;
import com.android.braberio.im.message.done.RoomPkMessage;
import com.android.braberio.im.message.done.RoomAttentionMessage;
import com.android.braberio.im.message.done.RoomRedEmptyMessage;
import com.android.braberio.im.message.done.RoomDismissMessage;
import com.android.braberio.im.message.done.RoomGiftMessage;
import com.android.braberio.im.message.done.RoomKickUserMessage;
import com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage;
import com.android.braberio.im.message.done.RoomLianMaiRefuseToAnswerMessage;
import com.android.braberio.im.message.done.RoomLevelHostMessage;
import com.android.braberio.im.message.done.RoomLianMaiLiveAudienceMessage;
import com.android.braberio.im.message.done.RoomLinkEnableMessage;
import com.android.braberio.im.message.done.RoomLevelCharmMessage;
import com.android.braberio.im.message.done.RoomGiftLikeMessage;
import com.android.braberio.im.message.done.RoomLianMaiEndMessage;
import com.android.braberio.im.message.done.RoomLianMaiApplyMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeHideMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeShakeMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeShowMessage;
import com.android.braberio.im.message.done.RoomRedSnatchSucceedMessage;
import com.android.braberio.im.message.done.RoomTextMessage;
import com.android.braberio.im.message.done.RoomUserActionMessage;
import com.android.braberio.live.model.ReusltInfo;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.ImEaseCallBackRequest;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.IMUser;

import com.braberio.libim.copy.Conversation;
import com.braberio.libim.copy.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MessageUtils {

    private static final String TAG = "MessageUtils";

    /**
     * Each is*Msg check reads only getContent(): a null message throws NullPointerException, while
     * null content makes instanceof yield false.
     */
    public static boolean isTextMsg(Message message) {

        return message.getContent() instanceof RoomTextMessage;
    }

    /**
     * 再猜语音的通知
     *
     * @param message
     * @return
     */
    public static boolean isChatNotifiMsg(Message message) {
        // Returns false for every message without reading it, as isLikeLightMsg does below.
        return false;
    }

    /**
     * 亮灯
     *
     * @param message
     * @return
     */
    public static boolean isLikeLightMsg(Message message) {
        return false;
    }

    /**
     * 打赏
     *
     * @param message
     * @return
     */
    public static boolean isGiftMsg(Message message) {
        return message.getContent() instanceof RoomGiftMessage;
    }

    /**
     * 潜入直播间
     * @param message
     * @return
     */
    public static boolean isPenetrateMsg(Message message){
        return message.getContent() instanceof RoomGiftEnterMessage;
    }

    /**
     * 关注直播间
     * @param message
     * @return
     */
    public static boolean isAttentiontMsg(Message message){
        return message.getContent() instanceof RoomAttentionMessage;
    }

    public static boolean isRoomRedShowMsg(Message message){
        return message.getContent() instanceof RoomRedEnvelopeShowMessage;
    }

    public static boolean isRoomRedShakeMsg(Message message){
        return message.getContent() instanceof RoomRedEnvelopeShakeMessage;
    }

    public static boolean isRoomRedHideMsg(Message message){
        return message.getContent() instanceof RoomRedEnvelopeHideMessage;
    }

    public static boolean isRoomSnatchSucceedMsg(Message message){
        return message.getContent() instanceof RoomRedSnatchSucceedMessage;
    }
    public static boolean isBreakRoomMsg(Message message){
        return message.getContent() instanceof RoomDismissMessage;
    }

    public static boolean isBonusEmptyMsg(Message message){
        return message.getContent() instanceof RoomRedEmptyMessage;
    }

    public static boolean isKickUserMsg(Message message){
        return message.getContent() instanceof RoomKickUserMessage;
    }


    public static boolean isPKMsgShowInChat(Message message){
        return message.getContent() instanceof RoomPkMessage;
    }

    public static boolean isUserActionMsg(Message message){
        return message.getContent() instanceof RoomUserActionMessage;
    }

    public static boolean isLiveCharmLevelMsg(Message message){
        return message.getContent() instanceof RoomLevelCharmMessage;
    }

    public static boolean isLiveAnchorRatingMsg(Message message){
        return message.getContent() instanceof RoomLevelHostMessage;
    }

    /**
     * isLiveGiftTransmitMsg and isLiveGiftSpotMsg both test RoomGiftLikeMessage, so any message
     * that satisfies one satisfies the other.
     */
    public static boolean isLiveGiftTransmitMsg(Message message){
        return message.getContent() instanceof RoomGiftLikeMessage;
    }
    public static boolean isLiveGiftSpotMsg(Message message){
        return message.getContent() instanceof RoomGiftLikeMessage;
    }

    public static boolean isRoomLianMaiRefuseToAnswerMessage(Message message){
        return message.getContent() instanceof RoomLianMaiRefuseToAnswerMessage;
    }

    public static boolean isRoomLiveRequestLianMaiMessage(Message message){
        return message.getContent() instanceof RoomLianMaiApplyMessage;
    }

    public static boolean isPKToAnotherRoomMessage(Message message){
        return message.getContent() instanceof RoomPKToAnotherRoomMessage;
    }

    public static boolean isRoomLiveAudienceLianMaiMessage(Message message){
        return message.getContent() instanceof RoomLianMaiLiveAudienceMessage;
    }

    public static boolean isRoomLianMaiAgreeToAnswerMessageMessage(Message message){
        return message.getContent() instanceof RoomLianMaiAgreeToAnswerMessage;
    }

    public static boolean isRoomLiveLianMaiEndMessage(Message message){
        return message.getContent() instanceof RoomLianMaiEndMessage;
    }

    public static boolean isRoomLiveBroadcastingMessage(Message message){
        return message.getContent() instanceof RoomLinkEnableMessage;
    }

    /**
     * The same separator splits the input in picString2List and is appended to each id in
     * getMergePicIdsList.
     */
    public static final String SPILT_IMAGE_POINT = ",";

    /****
     * 将图片离子格式的 1,2,3,4
     * 转换成list 并且 根据后台的业务逻辑 ，同时 每个字符串后面添加一个 ,
     ****/
    public static List<String> getMergePicIdsList(String picIds) {
        List<String> tempPicIds = new ArrayList<>();
        // Null or empty input returns an empty, modifiable list before picString2List is reached,
        // since that method calls split on its argument with no null check.
        if (TextUtils.isEmpty(picIds)) {
            return tempPicIds;
        }
        List<String> picIdList = MessageUtils.picString2List(picIds);
        int length = picIdList.size();
        LogUtil.d("getMergePicIdsList size is" + length);
        for (int i = 0; i < length; i++) {
            // Example: "1,2,3" splits into ["1","2","3"] and becomes ["1,","2,","3,"]; an empty
            // segment, as in "1,,2", yields a lone "," entry.
            tempPicIds.add(picIdList.get(i) + SPILT_IMAGE_POINT);
        }
        LogUtil.d(tempPicIds.toString());
        return tempPicIds;
    }


    public static List<String> picString2List(String picIds) {
        // String.split drops trailing empty strings, so "1,2," gives two ids, while a leading
        // comma keeps an empty first id; a null argument throws NullPointerException.
        String[] ids = picIds.split(SPILT_IMAGE_POINT);
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on the
        // result throws UnsupportedOperationException; getMergePicIdsList copies the ids into its
        // own ArrayList instead.
        return Arrays.asList(ids);
    }


    /**
     * 扔个回应卡片到到聊天窗口
     */
    public static void improtResponseMessage(String uid, String nickName, ResponseCard resCard) {
        // The card's content text becomes the body of a RongCloud TextMessage addressed to uid in
        // a private conversation.
        TextMessage rongyunCard = TextMessage.obtain(resCard.getContent());
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(uid, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, rongyunCard);//target为对方用户Id
        message.setContent(rongyunCard);
        // The current RongIM user info is attached to the content so the message carries the
        // sender's profile.
        message.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
    }

    public static void saveIMUser(String toNickName, String targetId, String nickName) {
        // Arguments are passed by position: toNickName fills uid, targetId fills nickName,
        // nickName fills head, and the title is empty.
        saveIMUser(toNickName, targetId, nickName, "");
    }

    public static void startChat(Context context, String uid, ResponseCard resCard) {
        // A null card returns before any message is built or activity started.
        if (resCard == null) {
            return;
        }

        ArrayList<String> images = resCard.getPics();
        // The first picture id, or an empty string when the list is null or empty, is passed as
        // the second argument of improtResponseMessage.
        String limitPics = (images != null && images.size() != 0) ? images.get(0) : "";

        improtResponseMessage(uid, limitPics, resCard);
        // No FLAG_ACTIVITY_NEW_TASK is added to the intent, so context should be an Activity for
        // startActivity to succeed.
        Intent intent = ChatActivity.getLaunchIntent(context, uid, "\u6c42\u56de\u5e94");
        context.startActivity(intent);
    }


    public static void saveIMUser(String uid, String nickName, String head, String title) {
        IMUser user = new IMUser(uid, nickName, head, title);
        // The IMUser is built from the four values in order and saved through the IMDBManager
        // singleton.
        IMDBManager.Companion.getInstance().saveUser(user);
    }

    /**
     * Reports a sent message to the server with text, message type, target and the sender's
     * profile; results and errors are ignored.
     */
    public static void imEaseCallBack(Context context, io.rong.imlib.model.Message message) {
        ImEaseCallBackRequest request = new ImEaseCallBackRequest();
        request.bodies = new ImEaseCallBackRequest.BodiesBean();

        // Only TextMessage content fills msg; any other content leaves it at the request's
        // default.
        if (message.getContent() instanceof TextMessage){
            request.bodies.msg = ((TextMessage)message.getContent()).getContent();
        }
        // Text content is reported as txt; other content relies on the conversation type enum order.
        request.bodies.type = message.getContent() instanceof TextMessage ? getTypeBy(0) : getTypeBy(message.getConversationType().ordinal());
        request.toUserId = message.getTargetId();

        request.ext = new ImEaseCallBackRequest.ExtBean();
        // isMember is 1 only when VIP info exists and getIsVip() returns 1; missing info gives 0
        // rather than a NullPointerException.
        request.ext.isMember = MemberInfoUtil.getInstance().getMemberVipInfo() != null && MemberInfoUtil.getInstance().getMemberVipInfo().getIsVip() == 1 ? 1 : 0;
        // The nickname, head image id and head image MD5 all come from the UserSession for this
        // context.
        request.ext.nickName = UserSession.getInstance(context).name;
        request.ext.headImageIDMD5 = UserSession.getInstance(context).userPidMD5;
        request.ext.headImageID = UserSession.getInstance(context).userPid;
        // subscribeOn(Schedulers.io()) runs the request off the caller's thread, and with no
        // observeOn the callbacks run there too; the method returns before the request finishes.
        RetrofitService.Companion.getInstance().getApi().imEaseCallBack(request).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ReusltInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ReusltInfo wrapperRspEntity) {

            }
        });
    }

    private static  String getTypeBy(int type){
        // Maps 0 through 6 onto type names; for example, 4 gives "VOICE". Any other value,
        // negative or above 6, falls through to "txt", the same as 0.
        switch (type){
            case 0:
                return "txt";
            case 1:
                return "IMAGE";
            case 2:
                return "VIDEO";
            case 3:
                return "LOCATION";
            case 4:
                return "VOICE";
            case 5:
                return "FILE";
            case 6:
                return "CMD";
        }
        return "txt";
    }
}
