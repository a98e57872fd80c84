/*
 * Declares the grade endpoints as Retrofit POST forms. Each request object becomes the encrypted
 * `cmd` form field through EncryptConverterFactory's string converter, and the reply is decrypted
 * into the typed model. Each method returns a cold Observable, so nothing is sent until it is
 * subscribed, and a failed call arrives through onError.
 */
package com.android.lesdo.protocal;

import com.android.braberio.data.LivePrivilegeRequest;
import com.android.braberio.data.UserLevelInfoRequest;
import com.android.braberio.level.model.LivePrivilegeInfo;
import com.android.braberio.level.model.UserLevelInfo;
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
    /**
     * A null request leaves the cmd field out of the form entirely.
     */
    @FormUrlEncoded
    @POST("grade/findCanGetTreasure.do")
    Observable<FindCanGetTreasureInfo> findCanGetTreasure(@Field("cmd") FindCanGetTreasureRequest request);

    /**
     * The paths are relative, so they resolve against the base URL of the Retrofit that creates
     * this interface.
     */
    @FormUrlEncoded
    @POST("grade/getExpireTreasureList.do")
    Observable<ExpiredTreasureInfo> getExpireTreasureList(@Field("cmd") GetExpireTreasureListRequest request);

    @FormUrlEncoded
    @POST("grade/findTreasureGetList.do")
    Observable<ReceivingRecordsInfo> findTreasureGetList(@Field("cmd") FindTreasureGetListRequest request);

    @FormUrlEncoded
    @POST("grade/userLevelInfo.do")
    Observable<UserLevelInfo> userLevelInfo(@Field("cmd") UserLevelInfoRequest request);

    @FormUrlEncoded
    @POST("grade/getLivePrivilege.do")
    Observable<LivePrivilegeInfo> getLivePrivilege(@Field("cmd") LivePrivilegeRequest request);
}
