/*
 * Calls setGiveUpRegisterInfo first and then finishes RegisterActivity, so the give-up is recorded
 * before the screen closes.
 */
package com.android.braberio.activity;

import android.content.DialogInterface;

/** "确认" in RegisterActivity's "是否取消注册？": the user leaves registration. */
class GiveUpPositiveListener implements DialogInterface.OnClickListener {
    private final RegisterActivity activity;

    GiveUpPositiveListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setGiveUpRegisterInfo();
        activity.finish();
    }
}
