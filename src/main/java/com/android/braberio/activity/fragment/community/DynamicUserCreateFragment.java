/*
 * Lists the cards posted by another user, whose id is passed in through fragment arguments.
 * newInstance stores the id under ARG_TARGET_USER_ID, and loadData copies it into the inherited
 * contentTitle. Becoming visible with an empty list triggers fetchData, which posts a request for
 * 20 entries at the current offset. Parsed cards are appended, the adapter is notified and
 * updateEmptyView runs. Both isEmptyAllowed and canEdit return false for this list.
 */
package com.android.braberio.activity.fragment.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.braberio.adapter.card.DynamicListCAdapter;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicUserCreateFragment extends AbsDynamicCFragment {
    public static final String ARG_TARGET_USER_ID = "target_userid";
    private boolean hasMore = false;

    public static DynamicUserCreateFragment newInstance(String userId) {
        DynamicUserCreateFragment fragment = new DynamicUserCreateFragment();
        Bundle args = new Bundle();
        // The target id must come through arguments, since loadData reads it back from there.
        args.putString(ARG_TARGET_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadData() {
        // getArguments() is null unless the instance came from newInstance or had arguments set,
        // and in that case this line throws.
        contentTitle = getArguments().getString(ARG_TARGET_USER_ID);
    }

    @Override
    protected void fetchData() {
        // The id is loaded lazily here because setUserVisibleHint in this class calls fetchData
        // without loadData.
        if (TextUtils.isEmpty(contentTitle)) {
            loadData();
        }
        String postData = ApiRequestHelper.getInstance(getActivity()).buildUserPostedRequest(contentTitle, offset, 20);

        ApiClient.getInstance(getActivity()).postCommandAsync(postData, ApiClient.queryDynamicUserUrl, new HttpCallback(getActivity()) {
            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                updateEmptyView();
            }
            @Override
            public void onSuccess(String content) {
                try {
                    Object response = ApiRequestHelper.getInstance(getActivity()).handleResponse(content);
                    if (response instanceof JSONObject) {
                        JSONObject info = (JSONObject) response;
                        // Pages are appended to cards; a first page is requested with offset 0 and
                        // returns up to 20 entries.
                        ArrayList<DynamicCard> list = ApiRequestHelper.getInstance(getActivity()).parseDynamicCards(info);

                        if (list.size() == 0) {
                            // An empty page sets refreshing to true; a non-empty one leaves it
                            // unchanged.
                            refreshing = true;
                        }

                        cards.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                } catch (JSONException e) {
                    // Only JSONException is caught, so other runtime errors raised while parsing
                    // or notifying leave the callback without updating the empty view.
                    updateEmptyView();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        // Unlike the signed-in user's lists, no setListParams call follows, so the adapter keeps
        // its defaults.
        adapter = new DynamicListCAdapter(getActivity(), cards, contentTitle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility triggers a fetch only while the list is empty, so switching back to a loaded
        // page does not reload it.
        if (isVisibleToUser && cards.size() == 0) {
            fetchData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected String getTopicTitle() {
        return "她还没有想好写什么";
    }

    @Override
    protected boolean isEmptyAllowed() {
        return false;
    }


    @Override
    protected boolean canEdit() {
        return false;
    }
}
