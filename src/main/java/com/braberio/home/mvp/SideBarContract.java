/*
 * Pairs a side-bar user list view with a presenter whose loadSideUsers takes an isMore flag, which
 * showUsers also receives. The view also exposes load-more, refreshing and empty-state controls.
 */
package com.braberio.home.mvp;

import com.braberio.base.mvp2.MvpPresenter;
import com.braberio.base.mvp2.BaseView;
import com.braberio.bean.home.MySideBean;

import java.util.List;

public interface SideBarContract {

    interface SideBarView extends BaseView {

        void showUsers(@org.jetbrains.annotations.Nullable List<MySideBean.SideUserBean> list, boolean isMore);

        void setLoadMoreEnabled(boolean enable);

        void setRefreshing(boolean refreshing);

        void showEmpty();
    }

    interface SideBarPresenter extends MvpPresenter<SideBarView> {

        void loadSideUsers(boolean isMore);
    }

}
