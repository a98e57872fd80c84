/*
 * Failure variant of the status popup: once the parent constructor has inflated and bound the
 * views, it fills in the fail icon, title, contact message and confirm text.
 */
package com.android.braberio.pay;

import android.content.Context;

import com.android.braberio.R;

public class PayFailPopupWindow extends PayStatusPopupWindow {
    private Context context;

    public PayFailPopupWindow(Context context) {
        super(context);
        populateFailContent();
    }

    private void populateFailContent() {
        setIconResource(R.drawable.ic_fail_tip).
                setTitle("支付未成功").
                setMessage("支付过程中如有问题\n请联系客服：QQ【123456789】").
        setConfirmText("确定");
    }
}
