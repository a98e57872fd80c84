package com.android.lesdo.live;

import com.android.braberio.rxBus.RxBus;
import com.android.lesdo.activity.BaseActivity;

/**
 * Base of the live rooms (LivePlayerBaseActivity2, BaseSecretChatActivity): the app's RxBus.
 */
public abstract class TActivity extends BaseActivity {
    public RxBus getRxBusSingleton() {
        return RxBus.getInstance();
    }
}
