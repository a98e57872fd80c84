/*
 * An abstract activity base that gives subclasses the shared RxBus instance and a findViewById
 * whose result is cast to the type the caller expects.
 */
package com.android.lesdo.live;

import android.view.View;

import com.android.braberio.rxBus.RxBus;
import com.android.lesdo.activity.StatusBaseActivity;

/**
 * Base of the live rooms (LivePlayerBaseActivity2, BaseSecretChatActivity): the app's RxBus and a
 * typed findViewById.
 */
public abstract class TActivity extends StatusBaseActivity {
    public RxBus getRxBusSingleton() {
        return RxBus.getInstance();
    }

    /**
     * The cast is unchecked, so a wrong expected type fails with a ClassCastException at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Whether the screen draws under the status bar; the rooms say yes. */
    public boolean isFullScreen() {
        return false;
    }
}
