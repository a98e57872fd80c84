/*
 * Deletes a profile picture on the server and reports the outcome to the attached profile view.
 * deleteItem derives a picture id from the given string, builds a delete request and posts it
 * asynchronously. On success the callback refreshes the shared mine data and confirms the
 * deletion; on failure it reports an error. Either way it passes back the list position it was
 * given.
 */
package com.braberio.mine.mvp;

import org.jetbrains.annotations.Nullable;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.base.mvp2.BasePresenter;
import com.braberio.mine.MineDataManager;
import com.xabber.android.data.Application;

import java.util.List;

import kotlin.text.StringsKt;

public final class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView> implements ProfileContract.DeleteListener {
    @Override
    public void deleteItem(@Nullable String pidId, int position) {
        // A null id sends no request, and the view gets no callback.
        if (pidId != null) {
            // picture id: second comma-separated part if there are two, cut at the first underscore
            List parts = StringsKt.split(pidId, new String[]{","}, false, 0);
            String picId = parts.size() == 2 ? ((String) parts.get(1)) : ((String) parts.get(0));
            // Example: "a,b_c" splits into "a" and "b_c", the second part is taken, and cutting at
            // the underscore gives "b"; with three or more comma parts the first part is used.
            picId = StringsKt.split(picId, new String[]{"_"}, false, 0).get(0);
            Application context = Application.getInstance();

            String request = ApiRequestHelper.getInstance(Application.getInstance()).buildPicDeleteRequest(picId);
            ApiClient.getInstance(context).postCommandAsync(request, ApiClient.deletePhotoByIdUrl, new HttpCallback(context) {
                @Override
                public void onFailure(@Nullable Throwable th, @Nullable String msg) {
                    super.onFailure(th, msg);
                    // The view is looked up when the reply arrives and may be null if it has
                    // detached, in which case the result is dropped.
                    ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                    if (view != null) {
                        view.showDeleteError(position, (String) null);
                    }

                }

                @Override
                public void onSuccess(@Nullable String response) {
                    super.onSuccess(response);
                    // Shared data is refreshed before the view is told, so the reload is requested
                    // before the view reacts.
                    MineDataManager.refreshData$default(MineDataManager.INSTANCE, false, 1, (Object) null);
                    ProfileContract.ProfileView view = ProfilePresenter.this.getView();
                    if (view != null) {
                        view.onDeleteSuccess(position);
                    }

                }
            });

        }
    }
}
