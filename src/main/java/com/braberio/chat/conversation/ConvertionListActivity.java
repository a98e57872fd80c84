/*
 * Hosts a ConversationListFragment as the single content of the screen and routes back presses
 * through CommonUtils.back. It also clears all IM notifications each time the screen resumes.
 */
package com.braberio.chat.conversation;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.braberio.R;
import com.android.braberio.activity.BaseActivity;
import com.android.braberio.im.utils.IMUtils;
import com.android.lesdo.util.CommonUtils;

public class ConvertionListActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        CommonUtils.back(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ConversationListFragment fragment = new ConversationListFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Uses replace rather than add, so any fragment already in the container is swapped out;
        // commit applies the change asynchronously.
        transaction.replace(R.id.contenter, fragment).commit();
        statusBarVisi();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so notifications that arrived while the
        // screen was away are cleared on return.
        IMUtils.removeAllNotification(this);
    }
}
