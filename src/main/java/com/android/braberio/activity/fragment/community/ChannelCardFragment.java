/*
 * Lists the cards of one channel, taken from the "channelInfo" argument, using the paging and
 * filter state of BaseFragment. loadData requests a page through ApiClient with the channel id and
 * the same-age and same-city filters. Replies are appended to getCardItems and the adapter is
 * refreshed. A loading flag drops overlapping requests, and the failure, success and JSON-error
 * paths each clear it through resetLoadingState. Page-view analytics are named after the class
 * plus the channel name.
 */
package com.android.braberio.activity.fragment.community;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.braberio.R;
import com.android.braberio.adapter.card.ChannelCardListAdapter;
import com.android.braberio.domain.label.ChannelInfo;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;

@Deprecated
public class ChannelCardFragment extends BaseFragment {
    private ChannelInfo channelInfo;
    private boolean loading;
    private static final String TAG3 = ChannelCardFragment.class.getSimpleName();
    private ChannelCardListAdapter adapter;

    @Override
    protected void initData() {

    }

    private void loadChannelInfo() {
        // getArguments() must be non-null here; a missing "channelInfo" value leaves channelInfo
        // null.
        channelInfo = (ChannelInfo) (getArguments().getSerializable("channelInfo"));
    }

    @Override
    protected void resetLoadingState() {
        // Also clears this class's own loading flag, so the next page request is accepted.
        super.resetLoadingState();
        loading = false;
    }

    @Override
    protected void loadData(final int page) {
        if (channelInfo == null) {
            // Reads the argument again if channelInfo is still unset.
            loadChannelInfo(); //如果固定标签不存在。则重新加载数据
        }
        requestCards(channelInfo, page);
    }

    public void requestCards(final ChannelInfo chennalInfo, final int page) {
        // Requests are dropped, not queued, while one is pending.
        if (loading) return;
        loading = true;
        String apiCmd = ApiRequestHelper.getInstance(getActivity()).buildChannelListRequest(
                chennalInfo.get_id(), isSameAge(), isSameCity(), page, getPageSize());
        ApiClient.getInstance(getActivity()).postCommandAsync(apiCmd, ApiClient.queryPostedForChannelUrl, new HttpCallback(getActivity()) {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ChannelCardFragment.this.resetLoadingState();
            }

            @Override
            public void onSuccess(String content) {
                try {
                    Object result = ApiRequestHelper.getInstance(ChannelCardFragment.this.getActivity())
                            .handleResponse(content);
                    if (result instanceof ArrayList) {
                        ArrayList items = (ArrayList) result;
                        // An empty reply to the first page shows a toast for the active filter;
                        // empty later pages just add nothing.
                        if (items.size() == 0 && page == 0) {
                            showEmptyToast();
                        }
                        DebugLog.logLong(TAG3, "items size " + items.size());
                        // Items are appended, so the list grows page by page until resetData
                        // clears it.
                        getCardItems().addAll(items);
                        adapter.notifyDataSetChanged();
                    } else if (result instanceof String) {
                        TextUtils.equals((String) result, "101");
                    }
                    ChannelCardFragment.this.resetLoadingState();
                } catch (JSONException e) {
                    ChannelCardFragment.this.resetLoadingState();
                    e.printStackTrace();
                }
            }
        });
    }

    protected void showEmptyToast() {
        String nullPage = "";
        // Example: same age only gives nullsameage, same city only gives nullsamecity, and both or
        // neither give nullsameagecity.
        if (isSameAge() && !isSameCity()) {
            nullPage = getResources().getString(R.string.nullsameage);
        } else if (!isSameAge() && isSameCity()) {
            nullPage = getResources().getString(R.string.nullsamecity);
        } else if (isSameAge() && isSameCity()) {
            nullPage = getResources().getString(R.string.nullsameagecity);
        } else {
            nullPage = getResources().getString(R.string.nullsameagecity);
        }
        DialogUtils.showShortToast(getActivity().getApplicationContext(), nullPage);
    }

    @Override
    protected void initParams() {
        // The analytics page name comes from the channel's name, so channelInfo must already be
        // loaded.
        setFrom(channelInfo.getName());
    }

    @Override
    protected void initAdapter() {
        adapter = new ChannelCardListAdapter(getActivity(), getCardItems(), channelInfo);
    }

    @Override
    protected void resetData() {
        DebugLog.logLong(TAG3, "openProgress");
        // Returns to the first page with offset 0 and an empty list, and tells the adapter before
        // any new reply arrives.
        setOffset(0);
        if (getCardItems() != null) getCardItems().clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so channelInfo is set if the base class's creation step
        // calls initAdapter or initParams, both of which use it.
        loadChannelInfo();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same name as onPageStart in onResume, so the two calls pair up.
        MobclickAgent.onPageEnd(TAG3 + getFrom());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG3 + getFrom());
    }
}
