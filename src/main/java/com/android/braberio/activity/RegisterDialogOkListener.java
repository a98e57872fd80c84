/*
 * Keeps the dialog it was built for and, on a click, closes just that dialog.
 */
package com.android.braberio.activity;

import android.app.AlertDialog;
import android.view.View;

/** The confirm button of the dialog RegisterActivity opens with: registration goes on. */
class RegisterDialogOkListener implements View.OnClickListener {
    private final RegisterActivity activity;
    private final AlertDialog dialog;

    RegisterDialogOkListener(RegisterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing else happens: RegisterActivity stays open beneath it with its form.
        dialog.dismiss();
    }
}
