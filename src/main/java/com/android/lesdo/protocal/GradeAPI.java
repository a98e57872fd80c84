package com.android.lesdo.protocal;

import com.android.braberio.live.model.ExpiredTreasureInfo;
import com.android.braberio.live.model.FindCanGetTreasureInfo;
import com.android.braberio.live.model.ReceivingRecordsInfo;
import com.android.lesdo.data.FindCanGetTreasureRequest;
import com.android.lesdo.data.FindTreasureGetListRequest;
import com.android.lesdo.data.GetExpireTreasureListRequest;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The legacy API of `RetrofitService.getInstance().getGradeAPI()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface GradeAPI {
    @FormUrlEncoded
    @POST("grade/findCanGetTreasure.do")
    Observable<FindCanGetTreasureInfo> findCanGetTreasure(@Field("cmd") FindCanGetTreasureRequest request);

    @FormUrlEncoded
    @POST("grade/getExpireTreasureList.do")
    Observable<ExpiredTreasureInfo> getExpireTreasureList(@Field("cmd") GetExpireTreasureListRequest request);

    @FormUrlEncoded
    @POST("grade/findTreasureGetList.do")
    Observable<ReceivingRecordsInfo> findTreasureGetList(@Field("cmd") FindTreasureGetListRequest request);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("grade/userLevelInfo.do")
    rx.Observable<com.android.braberio.level.model.UserLevelInfo> userLevelInfo(@retrofit2.http.Field("cmd") com.android.braberio.data.UserLevelInfoRequest request);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("grade/getLivePrivilege.do")
    rx.Observable<com.android.braberio.level.model.LivePrivilegeInfo> getLivePrivilege(@retrofit2.http.Field("cmd") com.android.braberio.data.LivePrivilegeRequest request);
}
