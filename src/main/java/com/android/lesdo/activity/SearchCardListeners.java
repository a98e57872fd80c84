/*
 * Listeners and network callbacks for a SearchCardActivity's search screen. Each one holds the
 * activity and reads or writes its fields directly, so they all share one piece of state:
 * cardItems, offset, isRunningGetData, isLastData and searchKeys. The two text watchers react to
 * the search box. The scroll listener asks for the next page, and SearchDataCallback appends that
 * page and marks when there is nothing more. SearchKeyCallback replaces the hot keywords and has
 * the panel rebuilt.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.search.model.SearchKeyInfo;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/** The delete button shows while the search box holds text. */
class SearchInputWatcher implements TextWatcher {
    private final SearchCardActivity activity;

    SearchInputWatcher(SearchCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs for typed and programmatic changes alike, so clearing the box from
        // code also hides the button.
        activity.btn_delete.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}

/** An empty search box shows the hot keywords again. */
class SearchKeyVisibilityWatcher implements TextWatcher {
    private final SearchCardActivity activity;

    SearchKeyVisibilityWatcher(SearchCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the empty case is handled here; a non-empty box does not hide the keyword panel.
        if (TextUtils.isEmpty(s)) activity.searchKeyViewVisible();
    }
}

/** The results scrolled to their last row ask for the next page (from the results held). */
class SearchScrollListener extends RecyclerView.OnScrollListener {
    private final SearchCardActivity activity;

    SearchScrollListener(SearchCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Any one of these guards stops paging: a request is in flight, an earlier page came back
        // empty, or no layout manager is set yet. The cast above needs a LinearLayoutManager; any
        // other kind throws ClassCastException.
        if (activity.isRunningGetData || activity.isLastData || manager == null) return;
        // With 20 cards held, positions run 0 to 19, so the request fires once row 19 is visible.
        // The emptiness check keeps an empty list from paging before any first results arrive.
        if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1 && !activity.cardItems.isEmpty()) {
            // The flag is set before the request, so the many onScrolled calls that arrive while
            // it runs return at the guard.
            activity.isRunningGetData = true;
            // The offset is simply the count already held: after two pages of 20 the next request
            // starts at 40.
            activity.offset = activity.cardItems.size();
            activity.filldata(1, activity.offset, SearchDataCallback.PAGE_SIZE);
        }
    }
}

/** A tapped hot keyword is searched. */
class KeyClickListener implements View.OnClickListener {
    private final SearchCardActivity activity;
    private final String key;

    KeyClickListener(SearchCardActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        activity.onKeySearch(key);
    }
}

/** The cards found (query/search): appended to the results; an empty first page says so. */
class SearchDataCallback extends HttpCallback {
    /**
     * The page size used by the scroll listener for every follow-up request.
     */
    static final int PAGE_SIZE = 20;
    private final SearchCardActivity activity;

    SearchDataCallback(SearchCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        try {
            // Only a JSONObject result is used. Any other result leaves the list as it was, but
            // the progress dialog is still closed below.
            Object result = ApiRequestHelper.getInstance(activity).handleResponse(content);
            if (result instanceof JSONObject) {
                ArrayList<CommonCardItem> cards = ApiRequestHelper.getInstance(activity).parsePostedSetList((JSONObject) result);
                // An empty page sets isLastData, so the scroll listener stops asking. The toast
                // only shows when nothing was held before, which means the very first page was
                // empty.
                if (cards.isEmpty()) {
                    activity.isLastData = true;
                    if (activity.cardItems.isEmpty()) ToastUtil.showText(activity, "没有找到相关的帖子");
                }
                // Results are appended, never replaced, so each page extends the list built from
                // earlier offsets.
                activity.cardItems.addAll(cards);
                activity.cardItemsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A parse failure is only printed; execution falls through to close the progress
            // dialog.
            e.printStackTrace();
        }
        activity.clossProgress();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // The base class handles the failure in its own way first; the progress dialog is then
        // closed whatever it did.
        super.onFailure(error, content);
        activity.clossProgress();
    }
}

/** The hot keywords (query/globalSearchKeyWord) into the keyword panel. */
class SearchKeyCallback implements CallBack1<SearchKeyInfo> {
    private final SearchCardActivity activity;

    SearchKeyCallback(SearchCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SearchKeyInfo response) {
        // A null response or keyword list keeps the keywords shown before.
        if (response == null || response.getKeyWordList() == null) return;
        // Clearing before adding replaces the keywords instead of piling them up; resetLayoutKeys
        // then rebuilds the panel from searchKeys.
        activity.searchKeys.clear();
        activity.searchKeys.addAll(response.getKeyWordList());
        activity.resetLayoutKeys();
    }

    @Override
    public boolean onError(int errorCode, String errorMessage) {
        return false;
    }
}
