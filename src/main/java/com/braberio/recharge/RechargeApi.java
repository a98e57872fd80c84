package com.braberio.recharge;

import com.android.lesdo.response.RspCreateOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The recharge API (`ApiManager.getRechargeApi()`); the mine part adds the methods its code calls.
 */
public interface RechargeApi {

    /** Creates a coin order; payType 401 Alipay, 403 WeChat. */
    @FormUrlEncoded
    @POST("/pay/rechargeCoin")
    Observable<RspCreateOrder> rechargeCoin(@Field("goodId") String goodId, @Field("userId") String userId,
                                            @Field("payType") int payType, @Field("osType") int osType,
                                            @Field("isActivity") int isActivity);
}
