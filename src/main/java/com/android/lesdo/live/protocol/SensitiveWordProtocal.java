/*
 * Declares a Retrofit form POST to live/findLiveKeyWord that sends an LDRequest subclass with no
 * fields of its own as the cmd field and emits a KeyWordInfo Observable.
 */
package com.android.lesdo.live.protocol;

import com.android.braberio.live.model.KeyWordInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SensitiveWordProtocal {

    public static class Request extends LDRequest {
    }

    public interface API {
        @FormUrlEncoded
        @POST("live/findLiveKeyWord.do?os=android&version=6.9.0")
        Observable<KeyWordInfo> getKeyWords(@Field("cmd") Request data);
    }


}
