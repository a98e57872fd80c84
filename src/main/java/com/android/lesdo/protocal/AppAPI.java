package com.android.lesdo.protocal;

/**
 * The legacy API of `RetrofitService.getInstance().getApi()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface AppAPI {
    /** chat: reports a sent IM message to the server (com.easemob.chatuidemo.utils.MessageUtils). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("im/imEaseCallBack.do")
    rx.Observable<com.android.braberio.live.model.ReusltInfo> imEaseCallBack(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.ImEaseCallBackRequest request);

    /** chat: sets the password of a phone account (UserSetPasswordActivity, through TopicNavigator); also the phone binding. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/bindPhone.do")
    rx.Observable<com.android.lesdo.login.LoginResponse> bindPhone(@retrofit2.http.Field("cmd") com.android.lesdo.login.net.SetPasswordRequest request);

    /** core: a relation action on a user (follow, unfollow, block, unblock), funcID 27. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("createRS.do?os=android&version=6.9.0")
    rx.Observable<com.android.braberio.live.model.ReusltInfo> createRS(@retrofit2.http.Field("cmd") com.android.lesdo.data.chat.CreateRSRequest request);

    /** mine: asks the server for a Google Play order; the payload comes back in the store's purchase (GooglePlayHelper.payReProduct). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("pay/googlePayOrder.do")
    rx.Observable<com.android.braberio.googleplay.model.GooglePayOrderInfo> googlePayOrder(@retrofit2.http.Field("cmd") com.android.braberio.data.chat.GooglePayOrderRequest request);

    /** mine: sends a finished store purchase for validation (GooglePlayHelper.googlePlaySuccess). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("pay/googlePayValidate.do")
    rx.Observable<com.android.braberio.googleplay.model.GooglePayValidateInfo> googlePayValidate(@retrofit2.http.Field("cmd") com.android.braberio.data.chat.GooglePayValidateRequest request);

    /** mine: the coin products sold through Google Play (CoinPayCentralActivity). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("pay/googleRechargeList.do")
    rx.Observable<com.android.braberio.googleplay.model.GoogleRechargeListInfo> googleRechargeList(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.BaseRequest request);

    /** community: a page of the followed users' moments (AttentionCardFragment). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("community/moments.do")
    rx.Observable<com.android.lesdo.domain.card.friend.MomentResult> moments(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.MomentsRequest request);

    /** mine: the recommendation pushes and their state (RecommendPushSettingActivity). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("push/getPushControl.do")
    rx.Observable<com.android.braberio.response.PushControlRes> getPushControl(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.BaseRequest request);

    /** mine: an SMS code for binding a phone (ThirdVerificationActivity). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/getSecurityCode.do")
    rx.Observable<com.android.braberio.live.model.ReusltInfo> getSecurityCode(@retrofit2.http.Field("cmd") com.android.lesdo.login.net.GetSecurityCodeRequest request);

    /** mine: removes the signed-in account (ThirdVerificationActivity). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/removeAccount.do")
    rx.Observable<com.android.braberio.live.model.ReusltInfo> removeAccount(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.BaseRequest request);

    /** mine: a page of the gifts a user sent (MineConsumeActivity). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("pay/queryMineConsume.do")
    rx.Observable<com.android.lesdo.domain.card.MineConsume> queryMineConsume(@retrofit2.http.Field("cmd") com.android.braberio.data.chat.MineConsumeRequest request);

    /** mine: a page of a user's purchase orders (MinePurchaseActivity). */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("pay/queryMinePurchase.do")
    rx.Observable<com.android.braberio.domain.card.MinePurchase> queryMinePurchase(@retrofit2.http.Field("cmd") com.android.braberio.data.chat.MinePurchaseRequest request);

    /** mine: the user's coins and the coin products to recharge (UserWalletActivity); path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("pay/rechargeList.do")
    rx.Observable<com.android.braberio.pay.model.CoinProductList> rechargeList(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.BaseRequest request);

    /** community: the community page (recommended cards, the recommended topic with its cards, the more hot topics); path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("community/queryCommunity.do")
    rx.Observable<com.android.braberio.domain.newcard.CommunityInfo> queryCommunity(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.CommunityRequest request);

    /** community: a page of cards of a type ("1" newest, "8" hot); path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("query/postedSetForType.do")
    rx.Observable<com.android.braberio.domain.newcard.PostCardInfo> queryGetPostedSetForType(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.GetTypeCardRequest request);

    /** community: the cinema page (banners, films); path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("community/queryCinema.do")
    rx.Observable<com.android.braberio.cimema.model.CinemaInfo> queryCinema(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.CinemaRequest request);

    /** mine: a user's profile head for the legacy profiles (ProfileAdvancedActivity, ProfileGuestAdvancedActivity); path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/getHomeBaseInfo.do")
    rx.Observable<com.android.braberio.data.UserBaseInfo> getHomeBaseInfo(@retrofit2.http.Field("cmd") com.android.lesdo.data.chat.GetUserBaseRequest request);

    /** mine: the signed-in user's centre on the legacy mine page (MineAdvancedActivity): counts, membership, bindings, treasure; path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/getUserCenterInfo.do")
    rx.Observable<com.android.braberio.data.UserCenterInfo> getUserCenterInfo(@retrofit2.http.Field("cmd") com.android.lesdo.data.chat.GetUserBaseRequest request);

    /** mine: a user's detailed profile for the legacy guest profile's page; path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/getUserDetailInfo.do")
    rx.Observable<com.android.braberio.data.UserDetailInfo> getUserDetailInfo(@retrofit2.http.Field("cmd") com.android.lesdo.data.chat.GetUserBaseRequest request);

    /** live: the payout account of a withdrawal (WithdrawalsDialog); path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("live/addUserPayInfo.do")
    rx.Observable<com.android.braberio.live.model.AddUserPayInfo> addUserPayInfo(@retrofit2.http.Field("cmd") com.android.lesdo.data.chat.AddUserPayInfoRequest request);

    /** chat: the visitors' row of the legacy conversation list (ChatAllHistoryFragment): new visits, the newest visitors, all visits; path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("query/findNewVisitInfo.do")
    rx.Observable<com.android.lesdo.data.chat.FindNewVisitInfo> findNewVisitInfo(@retrofit2.http.Field("cmd") com.android.lesdo.protocal.request.BaseRequest request);

    /** live: a user's card in a live room (LiveUserPopWindow); path chosen here. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("live/getUserInfoLive.do")
    rx.Observable<com.android.braberio.live.model.UserInfo> getUserInfoLive(@retrofit2.http.Field("cmd") com.android.braberio.data.chat.GetUserInfoForLiveRequest request);
}
