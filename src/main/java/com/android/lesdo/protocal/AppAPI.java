package com.android.lesdo.protocal;

/**
 * The legacy API of `RetrofitService.getInstance().getApi()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface AppAPI {
    /** chat: reports a sent IM message to the server (com.easemob.chatuidemo.utils.MessageUtils). */
    @retrofit2.http.POST("im/imEaseCallBack.do")
    rx.Observable<com.android.braberio.live.model.ReusltInfo> imEaseCallBack(@retrofit2.http.Body com.android.lesdo.protocal.request.ImEaseCallBackRequest request);

    /** community: a page of the followed users' moments (AttentionCardFragment). */
    @retrofit2.http.POST("community/moments.do")
    rx.Observable<com.android.lesdo.domain.card.friend.MomentResult> moments(@retrofit2.http.Body com.android.lesdo.protocal.request.MomentsRequest request);
}
