/*
 * Holds the request shape and Retrofit endpoint for submitting a live-broadcast application.
 * getRequest fills an ApplyForLiveRequest from caller values, and API.applyForLive posts it as the
 * form field "cmd" to live/saveAskForLive.do, emitting a ReusltInfo through an RxJava Observable.
 */
package com.android.braberio.live.protocol;

import com.android.lesdo.live.protocol.LDRequest;
import com.android.braberio.live.model.ReusltInfo;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class ApplyForLiveProtocal {
    public interface API{
        /**
         * The query string fixes os and version on every application request, so callers supply
         * only the cmd form field.
         */
        @POST("live/saveAskForLive.do?os=android&version=6.6.2")
        @FormUrlEncoded
        Observable<ReusltInfo> applyForLive(@Field("cmd")ApplyForLiveRequest data);
    }

    public static class ApplyForLiveRequest extends LDRequest {
        //手机号码
        public String phoneNum;
        //身份证号码
        public String cardId;
        //用户名
        public String userName;
        //第三者支付账号
        public String payId;
        /**
         * Picture lists for the applicant and the identity card; getRequest stores the caller's
         * list references as given, so later changes to those lists show through in the request.
         */
        public ArrayList<String> personPicList;
        public ArrayList<String> cardPicList;
        //擅长事例
        public String goodAtThings;

        @Override
        public String toString() {
            return "ApplyForLiveRequest{" +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", cardId='" + cardId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", payId='" + payId + '\'' +
                    ", personPicList=" + personPicList +
                    ", cardPicList=" + cardPicList +
                    ", goodAtThings=" + goodAtThings +
                    '}';
        }

    }

    /**
     * Copies each argument into its same-named field with no checks, so null or empty values pass
     * straight into the request.
     */
    public static ApplyForLiveRequest getRequest(ArrayList<String> personPicList, ArrayList<String> cardPicList, String userName, String cardId, String phoneNum, String payId, String goodAtThings){
        ApplyForLiveRequest data = new ApplyForLiveRequest();
        data.userName = userName;
        data.cardId = cardId;
        data.phoneNum = phoneNum;
        data.payId = payId;
        data.personPicList = personPicList;
        data.cardPicList = cardPicList;
        data.goodAtThings = goodAtThings;
        return data;
    }
}
