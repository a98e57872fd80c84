/*
 * Shows an alert that cannot be cancelled as soon as the activity is created. Its only button
 * opens the login screen in a fresh task and then closes this activity.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.braberio.activity.LoginActivity;
import com.android.lesdo.R;

/** Shown when the server answers a bad token: the session is over, sign in again. */
public class TokenErrorDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.token_error_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    // NEW_TASK with CLEAR_TASK removes every activity of the old session from the
                    // back stack, so Back from the login screen cannot return to pages that rely
                    // on the expired token.
                    startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                })
                .show();
    }
}
