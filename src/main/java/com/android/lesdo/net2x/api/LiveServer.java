package com.android.lesdo.net2x.api;

import com.android.braberio.net2x.response.BaseResponse;
import com.braberio.bean.live.FollowLiveBean;

import retrofit2.http.POST;
import rx.Observable;

/**
 * The facade live API (`ApiManager.getLiveApi2()`); the live part adds the methods its code calls.
 */
public interface LiveServer {
    /** The followed anchors that are live now. */
    @POST("/user/facade/live/follow/list")
    Observable<BaseResponse<FollowLiveBean>> getLiveFollowData();
}
