/*
 * Contract between the user detail screen and its presenter: the view gets a loaded user or an API
 * error, and a listener reports a chosen uid.
 */
package com.braberio.mine.detail;

import org.jetbrains.annotations.NotNull;

import com.android.lesdo.net2x.response.UserBaseInfo;
import com.braberio.base.mvp2.MvpView;
import errors.ApiException;


public interface MineDetailContract {
    public interface DetailView extends MvpView {
        void showUserInfo(@NotNull UserBaseInfo user);

        void showError(@NotNull ApiException exception);
    }

    public interface UidListener {
        void onUidSelected(@NotNull String uid);
    }
}
