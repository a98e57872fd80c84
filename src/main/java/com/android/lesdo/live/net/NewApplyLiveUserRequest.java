/*
 * Built once the applicant has the code from live/applyLiveUserSecurityCode.do; all four values
 * are Strings passed on without checks.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * The anchor application (ApplyForLiveActitity, live/newApplyLiveUser): the applicant's ID card number, real name,
 * phone and its SMS code.
 */
public class NewApplyLiveUserRequest extends BaseRequest {
    public String idCardNum;
    public String realName;
    public String phoneNum;
    public String securityCode;

    /**
     * All parameters are Strings, so the compiler does not catch a swap in the order idCardNum,
     * realName, phoneNum, securityCode.
     */
    public NewApplyLiveUserRequest(String idCardNum, String realName, String phoneNum, String securityCode) {
        this.idCardNum = idCardNum;
        this.realName = realName;
        this.phoneNum = phoneNum;
        this.securityCode = securityCode;
    }
}
