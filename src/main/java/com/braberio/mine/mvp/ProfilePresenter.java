package com.braberio.mine.mvp;

import org.jetbrains.annotations.Nullable;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.base.mvp2.BasePresenter;
import com.braberio.mine.MineDataManager;
import com.xabber.android.data.Application;

import java.util.List;

import kotlin.Metadata;
import kotlin.text.n;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003B\u0007\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001a\u0010\t\u001a\u00020\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0007\u001a\u00020\u0006H\u0016\u00a8\u0006\f", d2 = {"Lcom/braberio/mine/mvp/a;", "Lcom/braberio/base/mvp2/a;", "Lcom/braberio/mine/mvp/b$b;", "Lcom/braberio/mine/mvp/b$a;", "", "pidId", "", "position", "Lkotlin/w1;", "w", "<init>", "()V", "app_release"}, k = 1, mv = {1, 5, 1})
public final class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView> implements ProfileContract.DeleteListener {
    @Override
    public void deleteItem(@Nullable String pidId, int position) {
        if (pidId != null) {
            // picture id: second comma-separated part if there are two, cut at the first underscore
            List parts = n.S4((CharSequence) pidId, new String[]{","}, false, 0, 6, (Object) null);
            String picId = (String) (parts.size() == 2 ? ((String) parts.get(1)) : ((String) parts.get(0)));
            picId = (String) n.S4((CharSequence) picId, new String[]{"_"}, false, 0, 6, (Object) null).get(0);
            Application context = Application.getInstance();

            String request = ApiRequestHelper.getInstance(Application.getInstance()).buildPicRequestH(picId);
            ApiClient.getInstance(context).postCommandAsync(request, ApiClient.deletePhotoByIdUrl, new HttpCallback(context) {
                @Override
                public void onFailure(@Nullable Throwable th, @Nullable String msg) {
                    super.onFailure(th, msg);
                    ProfileContract.ProfileView view = (ProfileContract.ProfileView) ProfilePresenter.this.getView();
                    if (view != null) {
                        view.showDeleteError(position, (String) null);
                    }

                }

                @Override
                public void onSuccess(@Nullable String response) {
                    super.onSuccess(response);
                    MineDataManager.refreshData$default(MineDataManager.INSTANCE, false, 1, (Object) null);
                    ProfileContract.ProfileView view = (ProfileContract.ProfileView) ProfilePresenter.this.getView();
                    if (view != null) {
                        view.onDeleteSuccess(position);
                    }

                }
            });

        }
    }
}
