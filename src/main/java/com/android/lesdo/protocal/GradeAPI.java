package com.android.lesdo.protocal;

/**
 * The legacy API of `RetrofitService.getInstance().getGradeAPI()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface GradeAPI {
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("grade/userLevelInfo.do")
    rx.Observable<com.android.braberio.level.model.UserLevelInfo> userLevelInfo(@retrofit2.http.Field("cmd") com.android.braberio.data.UserLevelInfoRequest request);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("grade/getLivePrivilege.do")
    rx.Observable<com.android.braberio.level.model.LivePrivilegeInfo> getLivePrivilege(@retrofit2.http.Field("cmd") com.android.braberio.data.LivePrivilegeRequest request);
}
