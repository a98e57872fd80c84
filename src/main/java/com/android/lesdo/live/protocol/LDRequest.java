/*
 * Adds only a toString to BaseRequest.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * The common fields (lang, funcID, userID, deviceID, token) of the live protocol requests.
 */
public class LDRequest extends BaseRequest {

    /**
     * Prints just funcID and userID; deviceID and token are left out of the text.
     */
    @Override
    public String toString() {
        return "LDRequest{funcID='" + funcID + "', userID='" + userID + "'}";
    }
}
