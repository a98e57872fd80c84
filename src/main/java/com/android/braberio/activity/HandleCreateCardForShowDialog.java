/*
 * Clears the application's card-creation flag first, then shows a one-button result dialog. Any
 * dismissal of the dialog finishes this activity.
 */
package com.android.braberio.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import android.app.Activity;

import com.android.braberio.R;
import com.xabber.android.data.Application;

/**
 * Tells how a card's publishing ended (extra "isSucess": 0 published, 1 failed) once the composer has
 * closed; the next card may be published from then on.
 */
public class HandleCreateCardForShowDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.getInstance().setHasCreateCard(false);
        // Only an explicit 0 counts as published; a missing extra defaults to 1 and shows the
        // failure message.
        boolean published = getIntent().getIntExtra("isSucess", 1) == 0;
        new AlertDialog.Builder(this)
                .setMessage(published ? R.string.publish_social_success : R.string.publish_card_failed)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
