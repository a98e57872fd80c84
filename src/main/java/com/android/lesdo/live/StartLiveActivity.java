/*
 * Screen that starts going live by creating StartLiveFragment once and, if the caller gave a live
 * type, forwarding it as a fragment argument. startLiveActivityOfType builds an intent that
 * carries the type, while into starts the screen without one.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;

/**
 * Going live: hosts StartLiveFragment, which takes the title, cover and guard price and opens
 * LiveActivity2. The live type extra (0 video, 1 radio) becomes the fragment's LIVE_TYPE argument;
 * without it the fragment takes its default.
 */
public class StartLiveActivity extends BaseActivity {
    /**
     * The same key serves as the intent extra and as the fragment argument.
     */
    private static final String LIVE_TYPE = "LIVE_TYPE";

    public static Intent startLiveActivityOfType(Context context, int liveType) {
        return new Intent(context, StartLiveActivity.class).putExtra(LIVE_TYPE, liveType);
    }

    public static void into(Context context) {
        context.startActivity(new Intent(context, StartLiveActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live);
        // Skipped on recreation, because the restored fragment keeps its arguments.
        if (savedInstanceState == null) {
            StartLiveFragment fragment = StartLiveFragment.newInstance();
            Bundle args = new Bundle();
            // Copied only when present, so that the fragment can tell a missing type from type 0.
            if (getIntent().hasExtra(LIVE_TYPE)) {
                args.putInt(LIVE_TYPE, getIntent().getIntExtra(LIVE_TYPE, 0));
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_start_live, fragment).commit();
        }
    }
}
