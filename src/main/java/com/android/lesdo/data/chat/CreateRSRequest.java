/*
 * The target's id and the action code are kept as strings and sent as given; the constructor
 * passes BaseRequest its fixed code.
 */
package com.android.lesdo.data.chat;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * A relation action on a user (createRS, funcID 27): interActType "1" follow, "2" unfollow,
 * "4" block, "5" unblock.
 */
public class CreateRSRequest extends BaseRequest {
    public String actUserID;
    public String interActType;

    public CreateRSRequest(String actUserID, String interActType) {
        super("27");
        this.actUserID = actUserID;
        this.interActType = interActType;
    }
}
