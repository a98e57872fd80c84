/*
 * Declares the Retrofit call to live/getRongToken.do that emits RongTokenInfo; its Request adds no
 * fields, so only what LDRequest carries goes into the cmd field.
 */
package com.android.braberio.live.protocol;

import com.android.lesdo.live.protocol.LDRequest;
import com.android.braberio.live.model.RongTokenInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * desc：获取融云Token
 */

public class RongTokenProtocal  {
    public interface API{
        @POST("live/getRongToken.do?os=android&version=6.6.2")
        @FormUrlEncoded
        Observable<RongTokenInfo> getRongToken(@Field("cmd")Request data);
    }

    public static class Request extends LDRequest {
    }
}
