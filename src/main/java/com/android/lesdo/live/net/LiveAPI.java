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
    @FormUrlEncoded
    @POST("live/findGiftListInfo.do")
    Observable<GiftInfo> findGiftListInfo(@Field("cmd") FindGiftListInfoRequest request);

    @FormUrlEncoded
    @POST("live/getUserCoin.do")
    Observable<RspUserCoin> refreshUserCoin(@Field("cmd") BaseRequest request);

    @FormUrlEncoded
    @POST("live/findUserCarInfo.do")
    Observable<LiveCarInfo> findUserCarInfo(@Field("cmd") BaseRequest request);
}
