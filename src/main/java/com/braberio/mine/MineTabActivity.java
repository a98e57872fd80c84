package com.braberio.mine;

import a3.e_2;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.android.braberio.R;
import com.android.lesdo.util.ex.AppExtensionsKt;
import com.android.lesdo.util.CommonUtils;
import com.braberio.base.activity.BraberioBaseActivity;
import com.braberio.bean.profile.ProfileType;
import com.braberio.statistics.event.MineEventTracker;
import com.android.lesdo.util.UserSession;
import com.braberio.utils.BraberioPrefs;
import com.braberio.utils.UserInfoManager;

import kotlin.Metadata;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\t\u0010\nJ\b\u0010\u0003\u001a\u00020\u0002H\u0002J\u0012\u0010\u0006\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0014J\b\u0010\u0007\u001a\u00020\u0002H\u0014J\b\u0010\b\u001a\u00020\u0002H\u0016\u00a8\u0006\u000b"},
        d2 = {"Lcom/braberio/mine/MineTabActivity;", "Lcom/braberio/base/activity/BraberioBaseActivity;", "Lkotlin/w1;", "addFragment", "Landroid/os/Bundle;", "savedInstanceState", "onCreate", "onResume", "onBackPressed", "<init>", "()V", "app_release"},
        k = 1,
        mv = {1, 5, 1}
)
public final class MineTabActivity extends BraberioBaseActivity {
    private final void addFragment() {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        int fl_container = R.id.fl_container;
        androidx.fragment.app.Fragment fragment = UserProfileFragment.Companion.newInstance(ProfileType.MIME_TAB, AppExtensionsKt.getUserId(this));
        fragmentTransaction.add(fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        CommonUtils.handleBack(this);
    }

    @Override
    protected void onCreate(@e_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tab_profile);
        this.statusBarVisi();
        this.addFragment();
        BraberioPrefs.INSTANCE.putInt(UserInfoManager.Companion.getInstance().getRegisterKey(), 0);
        UserSession.INSTANCE.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MineEventTracker.INSTANCE.reportPageExposure();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
