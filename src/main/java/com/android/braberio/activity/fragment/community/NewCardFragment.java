/*
 * Loads pages of recommended cards of the type from getCardType into a RecyclerView, relying on
 * BaseFragment for the card list, paging flags, list view and refresh button. loadData logs an
 * analytics event by direction, gets a query time from shared preferences and posts a list
 * request. Parsed cards are appended to getCardItems(), and the loading state is reset after every
 * outcome. Because the stored time is reused on later pages, a direction 0 load at time T stamps T
 * and a following direction 1 load sends the same T. Page start and end are reported under the
 * class name.
 */
package com.android.braberio.activity.fragment.community;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.braberio.R;
import com.android.braberio.adapter.card.recyclerview.CommunityTabCardRecyclerListAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewCardFragment extends BaseFragment{

    private static final String TAG4 = NewCardFragment.class.getSimpleName();

    private CommunityTabCardRecyclerListAdapter adapter;

    /**
     * The method is protected so a subclass can request another card type; here the type is always
     * 1.
     */
    protected int getCardType() {
        return 1;
    }

    // Type 0 starts a new query and stores its time; other types reuse the stored time.
    private long getFirstQueryTime(int type) {
        // The result stays 0 when the fragment has no activity, and also for a non-zero type
        // before any time has been stored.
        long firstQueryTime = 0;
        if(getActivity()!=null){
            SharedPreferences share = getActivity().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            if(type == 0){
                firstQueryTime = System.currentTimeMillis();
                // commit() writes synchronously, so the stored time is in place before the request
                // for this page is built.
                share.edit().putLong("firstQueryTime_new",firstQueryTime).commit();
            }else {
                firstQueryTime = share.getLong("firstQueryTime_new",0);
            }
        }
        return firstQueryTime;
    }
    private void refreshViews(View view) {
        // The list scrolls to the top before reloading, so the user sees the fresh first page.
        scrollToTop();
        onRefresh();
    }

    public static Fragment newInstance() {
        Fragment fragment = new NewCardFragment();
        return fragment;
    }


    @Override
    protected void loadData(final int direction) {
        if(getActivity()!=null){
            // Direction 0 logs the pull-down event and a positive direction logs the pull-up
            // event; a negative direction logs nothing but still loads.
            if(direction==0){
                MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_new_card_down));
            }else if(direction > 0){
                MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_new_card_up));
            }
        }
        int type = getCardType();
        // The direction doubles as the type for getFirstQueryTime, so only a direction 0 load
        // restamps the query time.
        long firstQueryTime = getFirstQueryTime(direction);
        DebugLog.logLong(TAG4,"fillData type"+type);
        String postData = ApiRequestHelper.getInstance(getActivity()).buildTypeListRequestD(type, direction, getPageSize(),isSameAge(),isSameCity(), firstQueryTime);
        ApiClient.getInstance(getActivity()).postCommandAsync(postData, ApiClient.queryHotOrNewUrl, new HttpCallback(getActivity()) {
            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                resetLoadingState();
            }

            @Override
            public void onSuccess(String content) {
                try {
                    Object response = ApiRequestHelper.getInstance(getActivity()).handleResponse(content);
                    if (response instanceof JSONObject) {
                        JSONObject info = (JSONObject) response;
                        ArrayList<CommonCardItem> list = ApiRequestHelper.getInstance(null).parseRecommendCards(info);

                        if (list.size() == 0) {
                            // An empty page marks the list as having reached its last data; a
                            // non-empty page leaves that flag unchanged.
                            setLastData(true);
                        }

                        getCardItems().addAll(list);

                        adapter.notifyDataSetChanged();
                    }
                    // The loading state is reset on success, on a reply that is not a JSONObject,
                    // on failure and on an exception, so the list is not left stuck loading.
                    resetLoadingState();
                } catch (Exception e) {
                    resetLoadingState();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The adapter field must already be built by initAdapter, or a null adapter is attached
        // here.
        getListView().setAdapter(adapter);

    }
    @Override
    protected void initParams() {
        setFrom(getString(R.string.statistics_cardinfo_from_new));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        getBtnListReflash().setOnClickListener(view -> refreshViews(view));
    }

    @Override
    protected void initAdapter() {
        // The adapter receives getCardItems(), the same list that loadData appends to before
        // calling notifyDataSetChanged.
        adapter = new CommunityTabCardRecyclerListAdapter(getActivity(), getCardItems());
        // getFrom returns the value set in initParams, so this relies on initParams having run
        // first.
        adapter.setFrom(getFrom());
    }

    @Override
    protected void initView() {
        super.initView();
        setRefreshPosition(4);
        // The first page is requested as soon as the view is set up.
        onRefresh();
    }

    @Override
    protected void resetData() {
        DebugLog.logLong(TAG4,"openProgress");
        // The offset, the items and the last-data flag are cleared together so that the next load
        // starts a fresh first page.
        setOffset(0);
        getCardItems().clear();
        setLastData(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end uses the same TAG4 name as the page start in onResume, so each visible
        // period is paired.
        MobclickAgent.onPageEnd(TAG4);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG4);
    }
}
