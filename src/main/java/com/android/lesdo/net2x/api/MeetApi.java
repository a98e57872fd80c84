/*
 * A Retrofit interface for the meet endpoints. Each method is a POST that returns an Rx Observable
 * of the shared BaseResponse wrapper. Request bodies are serialized from the meet request classes,
 * and replies are read into the meet reply classes. Subscribing to an Observable is what sends the
 * call, so nothing goes out until the caller subscribes.
 */
package com.android.lesdo.net2x.api;

import com.android.braberio.net2x.response.BaseResponse;
import com.android.lesdo.meet.vo.MeetCanCatchRequest;
import com.android.lesdo.meet.vo.MeetCatchRes;
import com.android.lesdo.meet.vo.MeetConfig;
import com.android.lesdo.meet.vo.MeetListRes;
import com.android.lesdo.meet.vo.MeetOptionSuccess;
import com.android.lesdo.meet.vo.MeetUserIdRequest;
import com.android.lesdo.meet.vo.MeetUsersRequst;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The meet API (`MeetRepository`); the mine part adds the methods its code calls.
 */
public interface MeetApi {
    /** A page of cards for the filter. */
    @POST("/user/facade/meet/list")
    Observable<BaseResponse<MeetListRes>> loadMeetDatas(@Body MeetUsersRequst request);

    /** The card was passed by: it is not shown again. */
    @POST("/user/facade/meet/rowAway")
    Observable<BaseResponse<MeetOptionSuccess>> rowAaway(@Body MeetUserIdRequest request);

    /** Catch the card's user, or learn why not. */
    @POST("/user/facade/meet/catch")
    Observable<BaseResponse<MeetCatchRes>> canCatch(@Body MeetCanCatchRequest request);

    /**
     * Sent with no body; the reply is read as a MeetConfig.
     */
    @POST("/user/facade/meet/config")
    Observable<BaseResponse<MeetConfig>> meetConfig();

    /** Never show this user again. */
    @POST("/user/facade/meet/noSee")
    Observable<BaseResponse<MeetOptionSuccess>> noSee(@Body MeetUserIdRequest request);
}
