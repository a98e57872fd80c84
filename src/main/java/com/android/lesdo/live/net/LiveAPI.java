/*
 * Declares the Retrofit endpoints of the live features, each a form-encoded POST whose only field,
 * cmd, is built from one request object. Retrofit turns that object into the field through its
 * string conversion, and the reply body becomes the Observable's item type. The calls are cold:
 * nothing goes over the network until a caller subscribes, and each new subscription sends the
 * request again. Several endpoints share one request class (FindGiftListInfoRequest,
 * GetLiveBaseRequest, SetLiveConnectStatusRequest, EnterRoom, InterestLiverRequest), so a field
 * added to one of those classes reaches every endpoint that uses it.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.GiftInfo;
import com.android.braberio.live.model.LiveCarInfo;
import com.android.lesdo.protocal.request.BaseRequest;
import com.braberio.bean.recharge.RspUserCoin;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The legacy live API (DES `cmd` protocol, `RetrofitService.getInstance().getLiveAPI()`); each part adds the methods its code calls.
 */
public interface LiveAPI {
    /**
     * Shares FindGiftListInfoRequest and the GiftInfo reply with findDoGiftListInfo and
     * findDoGiftResultListInfo; only the path tells the three apart.
     */
    @FormUrlEncoded
    @POST("live/findGiftListInfo.do")
    Observable<GiftInfo> findGiftListInfo(@Field("cmd") FindGiftListInfoRequest request);

    /**
     * The Java name differs from the path live/getUserCoin.do, and the call sends only the common
     * BaseRequest fields.
     */
    @FormUrlEncoded
    @POST("live/getUserCoin.do")
    Observable<RspUserCoin> refreshUserCoin(@Field("cmd") BaseRequest request);

    /**
     * Sends no field beyond the common BaseRequest ones, and the reply is read as LiveCarInfo.
     */
    @FormUrlEncoded
    @POST("live/findUserCarInfo.do")
    Observable<LiveCarInfo> findUserCarInfo(@Field("cmd") BaseRequest request);

    /**
     * Pages the live list with GetLVBBeanRequest; the reply type is the LVBBean model, not a class
     * of this package.
     */
    @FormUrlEncoded
    @POST("live/findLiveListInfoV5.do")
    Observable<com.android.braberio.lvb.model.LVBBean> findLiveListInfoV5(@Field("cmd") GetLVBBeanRequest request);

    /**
     * Same request and reply types as findGiftListInfo on a separate path, so a change to
     * FindGiftListInfoRequest affects both.
     */
    @FormUrlEncoded
    @POST("live/findDoGiftListInfo.do")
    Observable<GiftInfo> findDoGiftListInfo(@Field("cmd") FindGiftListInfoRequest request);

    /**
     * A third path that takes FindGiftListInfoRequest, also answered with GiftInfo.
     */
    @FormUrlEncoded
    @POST("live/findDoGiftResultListInfo.do")
    Observable<GiftInfo> findDoGiftResultListInfo(@Field("cmd") FindGiftListInfoRequest request);

    /**
     * The request's isFree and pkId are sent with every gift; sendDoGift below takes the same
     * request and reply types on its own path.
     */
    @FormUrlEncoded
    @POST("live/sendGift.do")
    Observable<com.android.braberio.live.model.SendGiftBean> sendGift(@Field("cmd") SendGiftRequest request);

    @FormUrlEncoded
    @POST("live/sendDoGift.do")
    Observable<com.android.braberio.live.model.SendGiftBean> sendDoGift(@Field("cmd") SendGiftRequest request);

    /**
     * Takes the same GetLiveBaseRequest as sendBarrage below, which names the room only by its
     * anchor, and the reply carries just the common result.
     */
    @FormUrlEncoded
    @POST("live/checkBarrage.do")
    Observable<com.android.braberio.live.model.ReusltInfo> checkBarrage(@Field("cmd") GetLiveBaseRequest request);

    /**
     * Read as SendBarrageInfo; it uses the same request class as checkBarrage.
     */
    @FormUrlEncoded
    @POST("live/sendBarrage.do")
    Observable<com.android.braberio.live.model.SendBarrageInfo> sendBarrage(@Field("cmd") GetLiveBaseRequest request);

    /**
     * Asks for the guard price by the anchor's id; buyGuard, further down, is the related call
     * with its own request class.
     */
    @FormUrlEncoded
    @POST("live/getGuardValue.do")
    Observable<GetGuardValueInfo> getGuardValue(@Field("cmd") GetGuardValueRequest request);

    /**
     * Sends the go-live details in GetSquareInfoRequest and reads StartLiveInfo back.
     */
    @FormUrlEncoded
    @POST("live/getSquareInfo.do")
    Observable<com.android.braberio.live.model.StartLiveInfo> getSquareInfo(@Field("cmd") GetSquareInfoRequest request);

    /**
     * Reads the mic-link state into CheckLiveConnectStatusInfo.
     */
    @FormUrlEncoded
    @POST("live/checkLiveConnectStatus.do")
    Observable<com.android.braberio.live.model.CheckLiveConnectStatusInfo> checkLiveConnectStatus(@Field("cmd") CheckLiveConnectStatusRequest request);

    /**
     * Takes GetConnectUserInfoRequest; the reply model shares the Get prefix but is the response.
     */
    @FormUrlEncoded
    @POST("live/getConnectUserInfo.do")
    Observable<com.android.braberio.live.model.GetConnectUserInfo> getConnectUserInfo(@Field("cmd") GetConnectUserInfoRequest request);

    /**
     * The reply, UserConnectLiveInfo, gives the connect room id that userStartConnectLive and
     * userCancelConnectLive later take.
     */
    @FormUrlEncoded
    @POST("live/userConnectLive.do")
    Observable<UserConnectLiveInfo> userConnectLive(@Field("cmd") UserConnectLiveRequest request);

    /**
     * Sends the connectLiveRoomId from the earlier reply together with the device and network
     * types; the reply names the stream to publish.
     */
    @FormUrlEncoded
    @POST("live/userStartConnectLive.do")
    Observable<UserStartConnectLiveInfo> userStartConnectLive(@Field("cmd") UserStartConnectLiveRequest request);

    /**
     * userCancelConnectLive, cancelConnectLive, liverHandleConnect and setLiveConnectStatus all
     * read LiverHandleConnectInfo, so a change to that model touches all four.
     */
    @FormUrlEncoded
    @POST("live/userCancelConnectLive.do")
    Observable<com.android.braberio.live.model.LiverHandleConnectInfo> userCancelConnectLive(@Field("cmd") UserCancelConnectLiveRequest request);

    /**
     * Same reply model as userCancelConnectLive, but with its own request class,
     * CancelConnectLiveRequest.
     */
    @FormUrlEncoded
    @POST("live/cancelConnectLive.do")
    Observable<com.android.braberio.live.model.LiverHandleConnectInfo> cancelConnectLive(@Field("cmd") CancelConnectLiveRequest request);

    /**
     * Its request class is InviteCancelOrEndPKRequest, and the reply, PKEndInfo, gives the PK
     * result.
     */
    @FormUrlEncoded
    @POST("live/pkEnd.do")
    Observable<PKEndInfo> pkEnd(@Field("cmd") InviteCancelOrEndPKRequest request);

    /**
     * An anchor-to-anchor invitation; isPk and connectType in the request choose the kind of link.
     */
    @FormUrlEncoded
    @POST("live/liveConnectLive.do")
    Observable<com.android.braberio.live.model.LiveConnectLiveInfo> liveConnectLive(@Field("cmd") LiveConnectLiveRequest request);

    /**
     * Sends the anchor's answer with the isAgree, isPk and pkId values of
     * LiverHandleConnectRequest.
     */
    @FormUrlEncoded
    @POST("live/liverHandleConnect.do")
    Observable<com.android.braberio.live.model.LiverHandleConnectInfo> liverHandleConnect(@Field("cmd") LiverHandleConnectRequest request);

    /**
     * Shares SetLiveConnectStatusRequest with setPkStatus, so the same connectStatus field drives
     * both paths.
     */
    @FormUrlEncoded
    @POST("live/setLiveConnectStatus.do")
    Observable<com.android.braberio.live.model.LiverHandleConnectInfo> setLiveConnectStatus(@Field("cmd") SetLiveConnectStatusRequest request);

    /**
     * Replies with the generic BaseResponse rather than a ReusltInfo subclass, unlike
     * setLiveConnectStatus above.
     */
    @FormUrlEncoded
    @POST("live/setPkStatus.do")
    Observable<com.android.braberio.response.BaseResponse> setPkStatus(@Field("cmd") SetLiveConnectStatusRequest request);

    /**
     * Sends the new cover's MD5, and SetLiveUserCoverPicMD5Info returns the one the server kept.
     */
    @FormUrlEncoded
    @POST("live/setLiveUserCoverPicMD5.do")
    Observable<SetLiveUserCoverPicMD5Info> setLiveUserCoverPicMD5(@Field("cmd") SetLiveUserCoverPicMD5Request request);

    /**
     * Pages the anchors that can be invited, using offset and count; each item arrives as
     * InviteAnchorInfo.
     */
    @FormUrlEncoded
    @POST("live/getPkUserList.do")
    Observable<GetUserLiveListInfo> getPkUserList(@Field("cmd") GetPKUserListRequest request);

    /**
     * Takes only the common fields; the anchor drawn, if any, is getRandomPkUser() on the reply.
     */
    @FormUrlEncoded
    @POST("live/randomUserPk.do")
    Observable<GetRandomUserPkInfo> randomUserPk(@Field("cmd") BaseRequest request);

    /**
     * Feeds the ranking screens: the reply's topListData rows and topListUpdateTime are what the
     * three provider classes bind.
     */
    @FormUrlEncoded
    @POST("live/findAllLiveTopListByType.do")
    Observable<com.android.braberio.lvb.model.LiveTopListByTypeBean> findAllLiveTopListByType(@Field("cmd") com.android.lesdo.data.chat.findAllLiveTopListByTypeRequest request);

    /**
     * enterLive and refreshLive send the same EnterRoom request and differ only in path and reply
     * type.
     */
    @FormUrlEncoded
    @POST("live/enterLive.do")
    Observable<com.android.braberio.live.model.EnterLiveInfo> enterLive(@Field("cmd") com.braberio.bean.requests.EnterRoom request);

    /**
     * Same EnterRoom request as enterLive, read as RefreshLiveInfo instead.
     */
    @FormUrlEncoded
    @POST("live/refreshLive.do")
    Observable<com.android.braberio.live.model.RefreshLiveInfo> refreshLive(@Field("cmd") com.braberio.bean.requests.EnterRoom request);

    /**
     * Its reply carries only the common result fields of ReusltInfo.
     */
    @FormUrlEncoded
    @POST("live/buyGuard.do")
    Observable<com.android.braberio.live.model.ReusltInfo> buyGuard(@Field("cmd") BuyGuardRequest request);

    /**
     * Needs no field beyond the common BaseRequest ones.
     */
    @FormUrlEncoded
    @POST("live/getRedEnvelopeConfiguration.do")
    Observable<com.android.braberio.live.model.RedEnvelopeConfigInfo> getRedEnvelopeConfiguration(@Field("cmd") BaseRequest request);

    /**
     * SendRedEnvelopeRequest names both the chat room and the live room, as getLiveBonusesList
     * does.
     */
    @FormUrlEncoded
    @POST("live/sendRedEnvelope.do")
    Observable<com.android.braberio.live.model.SendRedEnvelopeResponse> sendRedEnvelope(@Field("cmd") SendRedEnvelopeRequest request);

    /**
     * Takes the two room ids, and the reply is read as LiveRedEnvelopeListInfo.
     */
    @FormUrlEncoded
    @POST("live/getLiveBonusesList.do")
    Observable<com.android.braberio.live.model.LiveRedEnvelopeListInfo> getLiveBonusesList(@Field("cmd") GetLiveBonusesListRequest request);

    /**
     * Sends a bonusId with the chat room id only, not the live room id.
     */
    @FormUrlEncoded
    @POST("live/snatchBonus.do")
    Observable<com.android.braberio.live.model.SnatchBonusResultListInfo> snatchBonus(@Field("cmd") SnatchBonusRequest request);

    /**
     * Read as LiveRedEnvelopeSnatchResultInfo, a different model from the reply of snatchBonus.
     */
    @FormUrlEncoded
    @POST("live/getBonusDetail.do")
    Observable<com.android.braberio.live.model.LiveRedEnvelopeSnatchResultInfo> getBonusDetail(@Field("cmd") GetBonusDetailRequest request);

    // the rooms with red envelopes to snatch (RedEnvelopeListActivity)
    @FormUrlEncoded
    @POST("live/getAllBonusList.do")
    Observable<AllBoundsListInfo> getAllBonusList(@Field("cmd") InterestLiverRequest request);

    /** community: the banners over the community's topics (CommunityTopicFragment). */
    @FormUrlEncoded
    @POST("live/getTopicBanner.do")
    Observable<com.android.braberio.domain.TopicBannerInfo> getTopicBanner(@Field("cmd") com.android.braberio.data.chat.GetTopicBannerRequest request);

    /** community: the alert of the community host's start (CommunityFragmentActivity); path chosen here. */
    @FormUrlEncoded
    @POST("live/getStartAlertInfo.do")
    Observable<com.android.braberio.live.model.GetStartAlertInfo> getStartAlertInfo(@Field("cmd") GetStartAlertInfoRequest request);

    // a withdrawal's details: the Alipay account and the ID card pictures (ApplyForWithdrawActivity); path chosen here
    @FormUrlEncoded
    @POST("live/uploadIdCardInfo.do")
    Observable<com.android.braberio.live.model.UploadIdCardInfoInfo> uploadIdCardInfo(@Field("cmd") UploadIdCardInfoRequest request);

    // the secret chat (AudienceSecretChatActivity): its time, its room, its connection and the review; paths chosen here
    @FormUrlEncoded
    @POST("live/checkChatTime.do")
    Observable<CheckChatTimeInfo> checkChatTime(@Field("cmd") CheckChatTimeRequest request);

    /**
     * Enters the secret chat room with an EnterUserLiveRequest, and the reply is read as
     * EnterAttendChatRoomInfo.
     */
    @FormUrlEncoded
    @POST("live/enterAttendChatRoom.do")
    Observable<EnterAttendChatRoomInfo> enterAttendChatRoom(@Field("cmd") EnterUserLiveRequest request);

    /**
     * Takes ConsumChatTimeRequest, and the reply is read as ConsumeChatTimeInfo.
     */
    @FormUrlEncoded
    @POST("live/consumChatTime.do")
    Observable<ConsumeChatTimeInfo> consumChatTime(@Field("cmd") ConsumChatTimeRequest request);

    /**
     * Paired with cancelAttendChat below; each has its own request and reply class.
     */
    @FormUrlEncoded
    @POST("live/applyAttendChat.do")
    Observable<ApplyAttendChatInfo> applyAttendChat(@Field("cmd") ApplyAttendChatRequest request);

    @FormUrlEncoded
    @POST("live/cancelAttendChat.do")
    Observable<CancelAttendChatInfo> cancelAttendChat(@Field("cmd") CancelAttendChatRequest request);

    /**
     * Replies with the generic BaseResponse, as setPkStatus does; the score it sends is checked
     * nowhere here.
     */
    @FormUrlEncoded
    @POST("live/submitChatReview.do")
    Observable<com.android.braberio.response.BaseResponse> submitChatReview(@Field("cmd") SubmitChatReviewRequest request);

    // the anchor application (ApplyForLiveActitity): its SMS code and the application; paths chosen here
    @FormUrlEncoded
    @POST("live/applyLiveUserSecurityCode.do")
    Observable<com.android.braberio.live.model.ReusltInfo> applyLiveUserSecurityCode(@Field("cmd") com.android.lesdo.login.net.GetReviewSecurityCodeRequest request);

    /**
     * Both calls of the application read only the common ReusltInfo result.
     */
    @FormUrlEncoded
    @POST("live/newApplyLiveUser.do")
    Observable<com.android.braberio.live.model.ReusltInfo> newApplyLiveUser(@Field("cmd") NewApplyLiveUserRequest request);

    // whether the treasure chest and the topics show their red dots (the live lists, the legacy mine page); path chosen here
    @FormUrlEncoded
    @POST("live/checkIsExistBonus.do")
    Observable<CheckBonusResultInfo> checkIsExistBonus(@Field("cmd") BaseRequest request);

    // the legacy live lists (LVBListFragment's discovery, LiveFindTypeListFragment's rooms of one type and its
    // recommended anchors); paths chosen here
    @FormUrlEncoded
    @POST("live/findAllTypeLiveListInfo.do")
    Observable<com.android.braberio.lvb.model.LiveFindBean> findAllTypeLiveListInfo(@Field("cmd") GetAllTypeLiveListRequest request);

    /**
     * Pages one type of rooms near lng and lat, and the reply is read as LiveTypeList.
     */
    @FormUrlEncoded
    @POST("live/findLiveListInfoByType.do")
    Observable<com.android.braberio.lvb.model.LiveTypeList> findLiveListInfoByType(@Field("cmd") GetTypeLiveListRequest request);

    /**
     * Uses the same paging request as getAllBonusList; the reply, InterestListInfo, does not
     * extend ReusltInfo.
     */
    @FormUrlEncoded
    @POST("live/getInterestLive.do")
    Observable<InterestListInfo> getInterestLive(@Field("cmd") InterestLiverRequest request);
}
