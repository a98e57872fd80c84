/*
 * Wraps the net2x ApiManager's user service in static calls, so callers pass only an id and a
 * callback adapter.
 */
package com.android.lesdo.api;

import com.android.lesdo.net2x.ApiManager;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.net2x.request.GetUserInfoDataReq;
import com.android.lesdo.net2x.response.UserBaseInfo;
import com.android.lesdo.util.RxTransformers;

/**
 * Profile requests called as `UserApi.getUserBaseInfo(userId, callback)`; the mine part adds the methods its code calls.
 */
public class UserApi {
    /** A user's base profile (facade basic/information), answered on the main thread. */
    public static void getUserBaseInfo(String userId, NetCallbackAdapter<UserBaseInfo> callback) {
        // Builds the request from the id and a fixed 0, applies
        // RxTransformers.ioToMainTransformer, and subscribes the callback, which receives either
        // the profile or the error.
        ApiManager.getInstance().getUserApi().getUserInfo(new GetUserInfoDataReq(userId, 0))
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(callback);
    }
}
