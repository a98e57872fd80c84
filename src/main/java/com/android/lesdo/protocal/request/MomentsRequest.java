/*
 * Holds the offset as a string and takes every other field from BaseRequest.
 */
package com.android.lesdo.protocal.request;

/**
 * Request of api.moments: a page of the followed users' moments, from an item offset.
 */
public class MomentsRequest extends BaseRequest {
    public String offset;

    public MomentsRequest(String offset) {
        this.offset = offset;
    }
}
