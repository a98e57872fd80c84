/*
 * Adds no fields; it sends only BaseRequest's common fields with its default funcID.
 */
package com.android.lesdo.protocal.request;

/**
 *     func:“40400”
 *     userID          string      用户ID
 *     deviceID        string      设备ID
 *     token           string      用户Token
 */
public class CommunityRequest extends BaseRequest {
    public CommunityRequest() {
    }
}
