package com.android.lesdo.protocal;

/**
 * The legacy API of `RetrofitService.getInstance().getApi()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface AppAPI {
    /** chat: reports a sent IM message to the server (com.easemob.chatuidemo.utils.MessageUtils). */
    @retrofit2.http.POST("im/imEaseCallBack.do")
    rx.Observable<com.android.braberio.live.model.ReusltInfo> imEaseCallBack(@retrofit2.http.Body com.android.lesdo.protocal.request.ImEaseCallBackRequest request);

    /** core: a relation action on a user (follow, unfollow, block, unblock), funcID 27. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("createRS.do?os=android&version=6.9.0")
    rx.Observable<com.android.braberio.live.model.ReusltInfo> createRS(@retrofit2.http.Field("cmd") com.android.lesdo.data.chat.CreateRSRequest request);
}
