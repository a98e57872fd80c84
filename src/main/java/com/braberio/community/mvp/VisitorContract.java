/*
 * The view's default methods forward the presenter's callback names to the view's own. An
 * implementation therefore only writes onDataLoaded, setEmptyVisible and showToast, and may
 * override showNoMoreData.
 */
package com.braberio.community.mvp;

import com.android.lesdo.view.DataItem;
import com.braberio.base.mvp2.MvpView;

import java.util.List;

/** The visitors' list (VisitorListActivity) and what loads it page by page (CommunityListPresenter). */
public interface VisitorContract {

    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void showToast(String s);

        void stopRefresh();

        void onDataLoaded(List<DataItem> data, boolean loadMore);

        void setEmptyVisible(boolean isEmpty);

        /** The presenter's names for the same callbacks. */
        default void showData(List<DataItem> data, boolean loadMore) {
            onDataLoaded(data, loadMore);
        }

        default void setNoData(boolean isEmpty) {
            setEmptyVisible(isEmpty);
        }

        default void showError(String message) {
            // An error message shows as a toast, and no other error state is kept.
            showToast(message);
        }

        /** A next page came back empty: the list stays as it is. */
        default void showNoMoreData() {
        }
    }

    interface Presenter {
        void loadData(boolean isMore);
    }
}
