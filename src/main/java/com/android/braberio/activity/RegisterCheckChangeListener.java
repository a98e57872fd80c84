/*
 * Hands every change of the box to the RegisterActivity it was built with.
 */
package com.android.braberio.activity;

import android.widget.CompoundButton;

/** The agreement box of RegisterActivity: the register button follows it. */
class RegisterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final RegisterActivity activity;

    RegisterCheckChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs both when the box is checked and when it is cleared; isChecked itself is not passed
        // on.
        activity.setNextBtnEable();
    }
}
