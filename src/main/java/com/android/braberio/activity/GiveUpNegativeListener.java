/*
 * Dismisses the give-up dialog and does nothing else, so the registration screen and its entries
 * stay as they were.
 */
package com.android.braberio.activity;

import android.content.DialogInterface;

/** "取消" in RegisterActivity's "是否取消注册？": registration goes on. */
class GiveUpNegativeListener implements DialogInterface.OnClickListener {
    private final RegisterActivity activity;

    GiveUpNegativeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
