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
}
