/*
 * The ranking type is sent unchecked, so any int, including one outside 6, 7, 2 and 4, reaches the
 * server as it is.
 */
package com.android.lesdo.data.chat;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for one anchor ranking (live/findAllLiveTopListByType): 6 the day, 7 the day's fans,
 * 2 the month, 4 all time.
 */
public class findAllLiveTopListByTypeRequest extends BaseRequest {
    public int topListType;

    public findAllLiveTopListByTypeRequest(int topListType) {
        this.topListType = topListType;
    }
}
