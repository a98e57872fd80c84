/*
 * Finishes the activity it was built with when the dialog button is pressed, whichever button
 * "which" names.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** The exit dialog's confirm on the guide pages (Whatsnew): leaves the app by closing them. */
class WhatsnewExitListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    WhatsnewExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
