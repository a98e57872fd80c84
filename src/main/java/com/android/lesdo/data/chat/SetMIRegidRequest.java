/*
 * Sends only the registration id, as given, through BaseRequest's no-argument constructor.
 */
package com.android.lesdo.data.chat;

import com.android.lesdo.protocal.request.BaseRequest;

/** The device's Xiaomi push registration id for the user (ChatAPI.setXiaoMiRegId). */
public class SetMIRegidRequest extends BaseRequest {
    public String regId;

    public SetMIRegidRequest(String regId) {
        this.regId = regId;
    }
}
