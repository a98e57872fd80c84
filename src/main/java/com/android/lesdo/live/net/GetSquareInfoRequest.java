/*
 * Sent to live/getSquareInfo.do when an anchor goes live, and the reply is read as StartLiveInfo.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * Request for going live: title, place, name, device, network, cover and type.
 */
public class GetSquareInfoRequest extends BaseRequest {
    public String topic;
    /**
     * Latitude and longitude travel as strings, so the caller chooses their format; nothing here
     * parses or checks them.
     */
    public String lat;
    public String lng;
    public String userName;
    public String osType;
    public String netType;
    public String coverPicMD5;
    public int liveType;

    /**
     * Eight positional parameters, six of them Strings, with lat before lng, the reverse of
     * GetTypeLiveListRequest, so a swap compiles silently.
     */
    public GetSquareInfoRequest(String topic, String lat, String lng, String userName, String osType, String netType, String coverPicMD5, int liveType) {
        this.topic = topic;
        this.lat = lat;
        this.lng = lng;
        this.userName = userName;
        this.osType = osType;
        this.netType = netType;
        this.coverPicMD5 = coverPicMD5;
        this.liveType = liveType;
    }
}
