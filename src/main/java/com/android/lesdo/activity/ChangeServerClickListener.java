/*
 * Forwards a view click to the settings activity so that it opens the server environment picker
 * dialog.
 */
package com.android.lesdo.activity;

import android.view.View;

class ChangeServerClickListener implements View.OnClickListener {

    final SettingAdvancedActivity activity;

    ChangeServerClickListener(SettingAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showServerSwitchDialog();
    }
}
