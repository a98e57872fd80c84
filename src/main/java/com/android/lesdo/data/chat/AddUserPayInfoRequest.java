/*
 * Both accounts are public fields set by the constructor and sent through BaseRequest's
 * no-argument constructor; which of the two is filled is left to the caller.
 */
package com.android.lesdo.data.chat;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * The payout account a withdrawal goes to (WithdrawalsDialog, live/addUserPayInfo): an Alipay account or a bank card
 * number; the one not given is empty.
 */
public class AddUserPayInfoRequest extends BaseRequest {
    public String aliPayAccount;
    public String bankCardAccount;

    public AddUserPayInfoRequest(String aliPayAccount, String bankCardAccount) {
        this.aliPayAccount = aliPayAccount;
        this.bankCardAccount = bankCardAccount;
    }
}
