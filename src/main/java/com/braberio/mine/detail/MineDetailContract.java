package com.braberio.mine.detail;

import org.jetbrains.annotations.NotNull;

import com.android.braberio.data.UserBaseInfo;
import com.braberio.base.mvp2.MvpView;
import errors.ApiException;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004", d2 = {"Lcom/braberio/mine/detail/a;",
        "", "a", "b", "app_release"}, k = 1, mv = {1, 5, 1})
public interface MineDetailContract {
    @Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&J\u0010\u0010\b\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u0006H&\u00a8\u0006\t", d2 = {"com/braberio/mine/detail/a$b",
            "Lcom/braberio/base/mvp2/b;", "Lcom/android/lesdo/net2x/response/UserBaseInfo;", "user", "Lkotlin/w1;", "y",
            "Le1/a;", "exception", "f", "app_release"}, k = 1, mv = {1, 5, 1})
    public interface DetailView extends MvpView {
        void showUserInfo(@NotNull UserBaseInfo user);

        void showError(@NotNull ApiException exception);
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0014\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a8\u0006\u0006", d2 = {"com/braberio/mine/detail/a$a",
            "", "", "uid", "Lkotlin/w1;", "s", "app_release"}, k = 1, mv = {1, 5, 1})
    public interface UidListener {
        void onUidSelected(@NotNull String uid);
    }
}
