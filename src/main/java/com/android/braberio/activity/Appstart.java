/*
 * onCreate posts openNext on the main-thread handler and onDestroy cancels it. openNext picks the
 * next screen from the stored session, then finishes this one so Back never returns to the splash.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.braberio.R;
import com.android.lesdo.util.UserSession;

/**
 * The launcher: shows the splash, then opens the main tabs for a stored session or the signed-out
 * entry otherwise. A push click ({@link #newNoAdIntent}) skips the splash and hands its command on.
 */
public class Appstart extends BaseActivity {
    private static final String EXTRA_NO_AD = "noAd";
    private static final long SPLASH_MILLIS = 1000;
    private static final int COMMAND_LIVE = 4008;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable instance is kept so that removeCallbacks matches the posted one.
     */
    private final Runnable next = this::openNext;

    public static Intent newNoAdIntent(Context context) {
        return new Intent(context, Appstart.class).putExtra(EXTRA_NO_AD, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        // A push-opened intent posts with zero delay; any other launch waits SPLASH_MILLIS, 1000
        // ms.
        handler.postDelayed(next, getIntent().getBooleanExtra(EXTRA_NO_AD, false) ? 0 : SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending openNext from starting a screen after this one is destroyed.
        handler.removeCallbacks(next);
        super.onDestroy();
    }

    private void openNext() {
        Intent intent;
        if (UserSession.getInstance(this).isLogin()) {
            intent = new Intent(this, com.android.lesdo.activity.BrabeRioTabActivity.class);
            String liveUid = getIntent().getStringExtra("userId");
            // The live tab (2) and live_uid are set only when commandId equals COMMAND_LIVE and a
            // userId extra exists; otherwise the default tab opens.
            if (getIntent().getIntExtra("commandId", 0) == COMMAND_LIVE && liveUid != null) {
                intent.putExtra("tab", 2).putExtra("live_uid", liveUid);
            }
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
