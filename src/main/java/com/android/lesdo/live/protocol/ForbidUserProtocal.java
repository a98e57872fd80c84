/*
 * Declares a Retrofit form POST that sends a Request with a chat room id and a list of user ids as
 * the cmd field, emitting a ReusltInfo Observable; getRequest fills the Request.
 */
package com.android.lesdo.live.protocol;

import com.android.braberio.live.model.ReusltInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class ForbidUserProtocal {

    public static class Request extends LDRequest {
        public String chatRoomId;
        public List<String> forbidUser;

        /**
         * Appends the parent's toString so the LDRequest fields show in the same text.
         */
        @Override
        public String toString() {
            return "Request{" +
                    "chatRoomId='" + chatRoomId + '\'' +
                    ", forbidUser=" + forbidUser +
                    "} " + super.toString();
        }
    }

    public interface API {
        @FormUrlEncoded
        @POST("live/forbidUser.do?os=android&version=6.9.0")
        Observable<ReusltInfo> forbidUser(@Field("cmd") Request data);
    }


    /**
     * The list is stored by reference, so later changes to it appear in the request.
     */
    public static Request getRequest(List<String> forbidUser, String chatRoomId) {
        Request request = new Request();
        request.chatRoomId = chatRoomId;
        request.forbidUser = forbidUser;
        return request;
    }
}
