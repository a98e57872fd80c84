/*
 * Declares a Retrofit form POST that sends a Request holding one liveUserId as the cmd field and
 * emits a ReusltInfo Observable; getRequest wraps the given id into a new Request.
 */
package com.android.lesdo.live.protocol;

import com.android.braberio.live.model.ReusltInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LiveLeaveUserProtocal {

    public static class Request extends LDRequest {
        public String liveUserId;
    }

    public interface API {
        @FormUrlEncoded
        @POST("live/leaveLive.do?os=android&version=6.9.0")
        Observable<ReusltInfo> liveLeave(@Field("cmd") Request data);
    }


    public static Request getRequest(String liveUserId) {
        Request request = new Request();
        request.liveUserId = liveUserId;
        return request;
    }
}
