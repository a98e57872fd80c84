package com.braberio.chat;

import com.android.braberio.net2x.response.BaseResponse;
import com.braberio.bean.chat.ReqImToken;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The facade IM API (`ApiManager.getImApi()`/`getApiService()`); the chat part adds the methods its code calls.
 */
public interface ImApi {
    /** The Tencent IM userSig of the signed-in user. */
    @POST("/user/facade/im/token")
    Observable<BaseResponse<String>> onLoadImToken(@Body ReqImToken request);
}
