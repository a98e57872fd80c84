/*
 * Declares the Retrofit call that posts user ids as the cmd field to user/findUserHeadList.do and
 * emits LiveUserPics; getRequest wraps the ids in a Request.
 */
package com.android.braberio.live.protocol;

import com.android.lesdo.live.protocol.LDRequest;
import com.android.braberio.live.model.LiveUserPics;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class GetLiveUsersProtocal {
    public interface API{
        @POST("user/findUserHeadList.do?os=android&version=6.6.2")
        @FormUrlEncoded
        Observable<LiveUserPics> getLiveUserPics(@Field("cmd")Request data);
    }

    public static class Request extends LDRequest {
        public List<String> findUserIds;
    }

    public static Request getRequest(List<String> findUserIds) {
        Request data = new Request();
        // The list is stored by reference, not copied, and may be null.
        data.findUserIds = findUserIds;
        return data;
    }
}
