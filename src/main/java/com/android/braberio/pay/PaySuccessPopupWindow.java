/*
 * Full-screen, non-focusable popup that shows the fixed pw_pay_sucess layout; it has no content
 * setters, so all it displays comes from that layout.
 */
package com.android.braberio.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.braberio.R;

public class PaySuccessPopupWindow extends PopupWindow{
    private Context context;

    public PaySuccessPopupWindow(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.pw_pay_sucess, null);
        setContentView(contentView);
        configureWindow(contentView);
    }

    private void configureWindow(View contentView) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
    }


}
