/*
 * Shows a paged list of new cards in a community tab. loadData sends an analytics event, then
 * builds and sends a list request for tab 6. CardQueryCallback appends the parsed cards to
 * getCardItems and refreshes cardItemsAdapter. A load of type 0 stores the current time as the
 * query start and later types reuse it, so each page is queried against the same moment; resetData
 * empties the list and the offset.
 */
package com.android.braberio.square;

import android.content.SharedPreferences;
import androidx.fragment.app.Fragment;

import com.android.braberio.R;
import com.android.braberio.activity.fragment.community.BaseFragment;
import com.android.braberio.adapter.card.recyclerview.CommunityTabCardRecyclerListAdapter;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.HttpCallback;
import android.content.Context;
import java.util.ArrayList;
import org.json.JSONObject;
import com.android.lesdo.util.NetworkManager;
import com.umeng.analytics.MobclickAgent;

public class SquareNewCardFragment extends BaseFragment {
    private static final String TAG = SquareNewCardFragment.class.getSimpleName();

    CommunityTabCardRecyclerListAdapter cardItemsAdapter;

    public static Fragment newInstance() {
        Fragment fragment = new SquareNewCardFragment();
        return fragment;
    }

    @Override
    protected void loadData(int type) {


        // Type 0 sends the new_card_down event and positive types send the new_card_up event;
        // negative types send none.
        if (getActivity() != null) {
            if (type == 0) {
                MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_new_card_down));
            } else if (type > 0) {
                MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_new_card_up));
            }
        }

        int tab = setTab();
        long firstQueryTime = getFirstQueryTime(type);
        LogUtil.d(TAG, "fillData type" + tab);
        String url = ApiRequestHelper.getInstance(getActivity()).buildTypeListRequestD(tab, type, getPageSize(), isSameAge(), isSameCity(), firstQueryTime);
        NetworkManager.getInstance(getActivity()).request(url, NetworkManager.QUERY_URL, new CardQueryCallback(this, getActivity()));
    }


    @Override
    protected void initData() {
        // Needs initAdapter to have run first so that cardItemsAdapter is set.
        getListView().setAdapter(cardItemsAdapter);
    }

    @Override
    protected void initAdapter() {
        // The adapter shares the list from getCardItems, which is why resetData and the callback
        // change that list and then call notifyDataSetChanged.
        cardItemsAdapter = new CommunityTabCardRecyclerListAdapter(getActivity(), getCardItems());
    }

    @Override
    protected void initParams() {
        setFrom(getString(R.string.statistics_cardinfo_from_square_up2));
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void resetData() {
        LogUtil.d(TAG, "openProgress");
        setOffset(0);
        getCardItems().clear();
        if (cardItemsAdapter != null) {
            cardItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tab id sent in the list request; subclasses can override it to query another tab.
     */
    protected int setTab() {
        return 6;
    }


    /**
     * Returns 0 without an activity. For type 0 it stores the current time under
     * "firstQueryTime_new" in the "braberio" preferences and returns it; other types return the
     * stored value, or 0 if none was saved.
     */
    private long getFirstQueryTime(int type) {
        if (getActivity() == null) {
            return 0l;
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("braberio", 0);

        long result;
        if (type == 0) {
            result = System.currentTimeMillis();
            sharedPreferences.edit().putLong("firstQueryTime_new", result).commit();
        } else {
            result = sharedPreferences.getLong("firstQueryTime_new", 0);
        }

        return result;
    }


    /** The reply of a page: its cards after those shown, then the loading state ends. */
    static class CardQueryCallback extends HttpCallback {
        private final SquareNewCardFragment fragment;

        CardQueryCallback(SquareNewCardFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        /**
         * Only a JSONObject from handleResponse is parsed, and an empty page marks the list as
         * ended through setLastData(true). Parse errors are printed and swallowed, and
         * resetLoadingState runs after the try in every case.
         */
        @Override
        public void onSuccess(String content) {
            try {
                Object response = ApiRequestHelper.getInstance(fragment.getActivity()).handleResponse(content);
                if (response instanceof JSONObject) {
                    ArrayList<CommonCardItem> list = ApiRequestHelper.getInstance(null).parseRecommendCards((JSONObject) response);
                    if (list.isEmpty()) fragment.setLastData(true);
                    fragment.getCardItems().addAll(list);
                    fragment.cardItemsAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.resetLoadingState();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Clears the loading state on failure, as onSuccess does.
            super.onFailure(error, content);
            fragment.resetLoadingState();
        }
    }
}
