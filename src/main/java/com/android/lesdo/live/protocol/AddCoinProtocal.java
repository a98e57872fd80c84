/*
 * Declares a Retrofit form-encoded POST that sends a Request, holding an int getType, as the cmd
 * field and emits the reply as an RxJava Observable of AddCoinInfo; getRequest builds that
 * Request.
 */
package com.android.lesdo.live.protocol;

import com.android.braberio.live.model.AddCoinInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class AddCoinProtocal {

    public static class Request extends LDRequest {
        public int getType;
    }

    public interface API {
        @FormUrlEncoded
        @POST("pay/addCoinNum.do?os=android&version=6.9.0")
        Observable<AddCoinInfo> addCoin(@Field("cmd") Request data);
    }


    public static Request getRequest(int getType) {
        Request request = new Request();
        request.getType = getType;
        return request;
    }
}
