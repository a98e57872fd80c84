/*
 * Closes RegisterActivity after recording the refusal through setGiveUpRegister.
 */
package com.android.braberio.activity;

import android.view.View;

/** The cancel button of the dialog RegisterActivity opens with: the user gives up registering. */
class RegisterDialogCancelListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterDialogCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marked before finish, while the activity is still running.
        activity.setGiveUpRegister();
        activity.finish();
    }
}
