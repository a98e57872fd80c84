/*
 * Adds offset and count paging on top of BaseRequest's defaults, including funcID 40400.
 */
package com.android.lesdo.protocal.request;

public class CinemaRequest extends BaseRequest {
    public int offset;
    public int count;

    public static CinemaRequest getRequest(int offset, int count) {
        CinemaRequest request = new CinemaRequest();
        request.offset = offset;
        request.count = count;
        return request;
    }
}
