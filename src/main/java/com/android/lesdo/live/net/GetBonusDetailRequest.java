/*
 * Request body whose only own field is the red envelope's id, beside BaseRequest's fields.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/** Asks who snatched how much of a red envelope. */
public class GetBonusDetailRequest extends BaseRequest {
    public String bonusId;

    public GetBonusDetailRequest(String bonusId) {
        this.bonusId = bonusId;
    }
}
