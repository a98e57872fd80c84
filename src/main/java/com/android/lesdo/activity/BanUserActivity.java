/*
 * Tells a banned user why, in a dialog with no layout behind it. The message is the intent's
 * reason, or a standard text when the reason is missing, and OK is the only way out.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;

/** Tells the user that the account is banned (server result 15); the reason comes with the intent. */
public class BanUserActivity extends Activity {
    private static final String EXTRA_USER_ID = "userID";
    private static final String EXTRA_REASON = "reason";
    private static final String EXTRA_RESULT = "result";

    public static Intent createIntent(Context context, String userId, String reason, int result) {
        // FLAG_ACTIVITY_NEW_TASK lets a caller with a non-activity context start this screen. The
        // user id and result are stored with the reason.
        return new Intent(context, BanUserActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_REASON, reason).putExtra(EXTRA_RESULT, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String reason = getIntent().getStringExtra(EXTRA_REASON);
        new AlertDialog.Builder(this)
                .setMessage(reason == null || reason.isEmpty() ? getString(R.string.ban_user_message) : reason)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> finish())
                .show();
    }
}
