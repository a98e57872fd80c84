/*
 * Listeners and server callbacks for the nearby-users screen; each one holds the
 * LocationBaseFragment and acts on its fields. Pull-down handlers call reflashData. The list, grid
 * and recycler scroll listeners all page through ListScrollListener.nextPage, which advances
 * fragment.offset by fragment.count and calls fillData. nextPage skips while isRunningGetData or
 * isCompute is set. FillDataCallback merges each returned page into userItems, sets isCompute when
 * a page comes back short, and notifies both adapters. Item taps map a row back to userItems and
 * open that user's profile.
 */
package com.android.braberio.activity.fragment.friends.location;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.social.model.FindSocialForNearUserInfo;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.view.DataItem;
import com.huewu.pla.lib.MultiColumnListView;

import org.json.JSONObject;

import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import rx.Observer;

/* The nearby lists' listeners and answers (LocationBaseFragment). */

/** The pull-down: allowed while the shown list is at its top; refreshes from the first page. */
class RefreshHandler implements PtrHandler {
    private final LocationBaseFragment fragment;

    RefreshHandler(LocationBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return fragment.checkFragmentCanDoRefresh();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.reflashData();
    }
}

/** A tapped user of the list opens her profile (one's own for oneself). */
class ListItemClickHandler implements AdapterView.OnItemClickListener {
    final LocationBaseFragment fragment;

    ListItemClickHandler(LocationBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView rows count headers, so the header count is subtracted. With one header,
        // position 3 is userItems[2], and a tap on the header gives -1, which is ignored. Views
        // that are not a ListView are taken to have no headers.
        int index = position - (parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0);
        // Also ignores taps on footer rows and on rows past the end of the user list.
        if (index >= 0 && index < fragment.userItems.size()) {
            fragment.startActivity(fragment.getProfileIntent(fragment.userItems.get(index).mBaseInfo.userID));
        }
    }
}

/** A tapped cell of the grid opens the user's profile, as the list's rows do. */
class GridTouchHandler extends ListItemClickHandler {
    GridTouchHandler(LocationBaseFragment fragment) {
        super(fragment);
    }
}

/** The list's scroll: its last row shown asks for the next page, unless one is loading or the last came. */
class ListScrollListener implements AbsListView.OnScrollListener {
    final LocationBaseFragment fragment;

    ListScrollListener(LocationBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every scroll listener here calls this. It skips while a request runs, after the last page,
     * and when nothing is loaded, so an empty list is never paged from here. Example: offset 0 and
     * count 20 request offset 20 next.
     */
    static void nextPage(LocationBaseFragment fragment) {
        if (fragment.isRunningGetData || fragment.isCompute || fragment.userItems.isEmpty()) return;
        fragment.offset += fragment.count;
        fragment.fillData(fragment.offset);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll callback while the last row is visible, including right after
        // layout, so only nextPage's flags stop repeated requests. Example: first 10, visible 10,
        // total 20 gives 20 >= 20, which triggers.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) nextPage(fragment);
    }
}

/** The grid's scroll pages as the list's does. */
class GridScrollHandler extends ListScrollListener {
    GridScrollHandler(LocationBaseFragment fragment) {
        super(fragment);
    }
}

/** The recycler grid's scroll: its end reached asks for the next page. */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final LocationBaseFragment fragment;

    RecyclerScrollListener(LocationBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Pages only on a downward scroll that can go no further. Scrolling up at the bottom never
        // pages, and neither does a list too short to scroll, which reports dy 0.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) ListScrollListener.nextPage(fragment);
    }
}

/** The grid's own pull-down refreshes from the first page. */
class GridPullHandler implements MultiColumnListView.OnRefreshListener {
    private final LocationBaseFragment fragment;

    GridPullHandler(LocationBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reflashData();
    }
}

/**
 * A page of users (getUserX, funcID 17): the first page replaces the users, a later one adds to them; a short
 * page is the last. The banner's callback is none in every list.
 */
class FillDataCallback extends HttpCallback {
    private final LocationBaseFragment fragment;
    /**
     * The offset this request was sent for; 0 marks a first page, which replaces the current
     * users.
     */
    private final int offset;

    FillDataCallback(LocationBaseFragment fragment, LocationBaseFragment.BannerInfoCallback bannerCallback, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onSuccess(String content) {
        try {
            // The result is used only when it is a JSONObject; anything else leaves the lists as
            // they were.
            Object result = ApiRequestHelper.getInstance(null).handleResponse(content);
            // Skipped once the fragment is detached, so a closed screen's adapters are not written
            // to.
            if (result instanceof JSONObject && fragment.getActivity() != null) {
                List<DataItem> users = ApiRequestHelper.getInstance(null).parseUserList((JSONObject) result);
                if (offset == 0) fragment.userItems.clear();
                fragment.userItems.addAll(users);
                // Stores each user's picture id in the grid adapter under her user id.
                for (DataItem user : users) fragment.gridadapter.mPicIDList.put(user.mBaseInfo.userID, user.mBaseInfo.getUserPid());
                // A page shorter than count is the last one. With count 20, a page of 7 users sets
                // isCompute and nextPage stops; an empty page does the same.
                fragment.isCompute = users.size() < fragment.count;
                fragment.listadapter.notifyDataSetChanged();
                fragment.gridadapter.notifyDataSetChanged();
                fragment.refreshAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success and after parse errors alike. On failure, only the progress is
        // closed.
        fragment.updateData();
        fragment.clossProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        fragment.clossProgress();
    }
}

/** The posts near the user, the lists' head row. */
class SocialDataObserver implements Observer<FindSocialForNearUserInfo> {
    private final LocationBaseFragment fragment;

    SocialDataObserver(LocationBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and the head row keeps what it showed.
        e.printStackTrace();
    }

    @Override
    public void onNext(FindSocialForNearUserInfo info) {
        // Results that arrive after the fragment is detached are dropped.
        if (fragment.getActivity() != null) fragment.loadData(info);
    }
}
