/*
 * Hosts a single ReportUserFragment for the user whose id arrives in the "target_user_id" extra,
 * placing it in the contenter container when the activity is created.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.braberio.R;
import com.android.lesdo.activity.fragment.friends.ReportUserFragment;

/**
 * 举报
 */
public class ReportUserActivity extends BaseActivity {

    ReportUserFragment reportFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
    }

    public void  onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_single_fragment );
        this.reportFragment = ReportUserFragment.newInstance(getIntent().getStringExtra("target_user_id"));
        // replace swaps out whatever fragment the container already holds, so only the newly built
        // one is shown.
        getSupportFragmentManager().beginTransaction().replace( R.id.contenter, this.reportFragment ).commit();
    }


    public static Intent createIntent(Context context, String targetUserId) {

        // This is where the extra key that onCreate reads is set, so the two must change together.
        Intent intent = new Intent(context, ReportUserActivity.class);
        intent.putExtra("target_user_id", targetUserId);
        return intent;
    }

    /** The name the profile and meet screens call. */
    public static Intent startReportUserActivity(Context context, String targetUserId) {
        // Only builds the intent; the caller still has to start it.
        return createIntent(context, targetUserId);
    }
}
