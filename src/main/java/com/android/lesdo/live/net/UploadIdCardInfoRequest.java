/*
 * Sent to live/uploadIdCardInfo.do, and the reply is read as UploadIdCardInfoInfo.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

import java.util.List;

/**
 * A withdrawal's details (ApplyForWithdrawActivity, live/uploadIdCardInfo): the Alipay account the money goes to and the
 * uploaded ID card pictures, front, back and held in hand, in that order.
 */
public class UploadIdCardInfoRequest extends BaseRequest {
    public String aliPayAccount;
    public List<String> idCardPicList;

    /**
     * The list is stored by reference, not copied, so changing it before the request is serialized
     * changes what is sent.
     */
    public UploadIdCardInfoRequest(String aliPayAccount, List<String> idCardPicList) {
        this.aliPayAccount = aliPayAccount;
        this.idCardPicList = idCardPicList;
    }
}
