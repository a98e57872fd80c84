/*
 * Screen for the "mine" tab that hosts the current user's profile fragment in a container. On
 * creation it adds the fragment, resets a per-user registration preference to 0 and refreshes the
 * user session. Back presses go to a shared helper, and each resume reports a page exposure event.
 */
package com.braberio.mine;

import androidx.annotation.Nullable;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.android.braberio.R;
import com.android.lesdo.util.ex.AppExtensionsKt;
import com.android.lesdo.util.CommonUtils;
import com.braberio.base.activity.BraberioBaseActivity;
import com.braberio.bean.profile.ProfileType;
import com.braberio.statistics.event.MineEventTracker;
import com.braberio.user.UserSession;
import com.braberio.utils.BraberioPrefs;
import com.braberio.utils.UserInfoManager;

public final class MineTabActivity extends BraberioBaseActivity {
    private final void addFragment() {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        int fl_container = R.id.fl_container;
        androidx.fragment.app.Fragment fragment = UserProfileFragment.Companion.newInstance(ProfileType.MIME_TAB, AppExtensionsKt.getUserId(this));
        // commitAllowingStateLoss lets the add go through even if state has already been saved, at
        // the cost of possibly losing it on restore.
        fragmentTransaction.add(fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        CommonUtils.handleBack(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tab_profile);
        this.statusBarVisi();
        // On recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids two profile fragments in the container.
        if (savedInstanceState == null) {
            this.addFragment();
        }
        // This runs on every creation, including recreation, so the stored value under the user's
        // register key is always 0 afterwards.
        BraberioPrefs.INSTANCE.putInt(UserInfoManager.Companion.getInstance().getRegisterKey(), 0);
        UserSession.INSTANCE.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exposure is reported on each resume, so returning to this screen counts again.
        MineEventTracker.INSTANCE.reportPageExposure();
    }

    public void _$_clearFindViewByIdCache() {
    }
}
