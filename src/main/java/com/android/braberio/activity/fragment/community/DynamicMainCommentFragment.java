/*
 * Shows a paged list of dynamic cards for the signed-in user, using the inherited contentTitle,
 * offset, cards, adapter and refreshing fields of AbsDynamicCFragment. When the page becomes
 * visible, the session user id is copied into contentTitle if it is empty, and a fetch is started
 * if cards holds nothing. Each fetch posts a request for 20 entries at the current offset to the
 * actor query endpoint. Parsed cards are appended and the adapter is notified. Success, a bad
 * reply and failure all end in updateEmptyView.
 */
package com.android.braberio.activity.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.braberio.adapter.card.DynamicListCAdapter;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DynamicMainCommentFragment extends AbsDynamicCFragment {

    private static final int DEFAULT_MODE = 1;

    public static DynamicMainCommentFragment newInstance() {
        DynamicMainCommentFragment fragment = new DynamicMainCommentFragment();
        return fragment;
    }


    @Override
    protected void loadData() {
        // contentTitle holds a user id here, not a title, and it is used both in the request body
        // and as the adapter parameter.
        contentTitle = UserSession.getInstance(getActivity()).userId;
    }

    @Override
    protected void fetchData() {
        fetchPage(offset);
    }

    protected void fetchPage(final int os) {
        // The page size is fixed at 20, and os is the offset handed in by fetchData; with offset 0
        // the request asks for the first 20 entries.
        String postData = ApiRequestHelper.getInstance(getActivity()).buildUserPostRequest(contentTitle, os, 20);
        ApiClient.getInstance(getActivity()).postCommandAsync(postData, ApiClient.queryDynamicActorUrl, new HttpCallback(getActivity()) {
            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                // On a network failure no cards change, but the empty view is still recomputed
                // from whatever cards already holds.
                updateEmptyView();
            }
            @Override
            public void onSuccess(String content) {
                try {
                    Object response = ApiRequestHelper.getInstance(getActivity()).handleResponse(content);
                    if (response instanceof JSONObject) {
                        JSONObject info = (JSONObject) response;
                        ArrayList<DynamicCard> list = ApiRequestHelper.getInstance(getActivity()).parseDynamicCards(info);

                        // An empty page is the only case that sets the inherited refreshing flag;
                        // a non-empty page leaves it as it was.
                        if (list.size() == 0) {
                            refreshing = true;
                        }

                        // New entries are appended, not swapped in, so successive pages accumulate
                        // in cards.
                        cards.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // This also runs when the reply is not a JSONObject, so the empty view matches
                    // the current list after any reply.
                    updateEmptyView();
                } catch (Exception e) {
                    // A parse or adapter error still refreshes the empty view before the stack
                    // trace is printed.
                    updateEmptyView();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        // The adapter is created after super.initAdapter, so it replaces anything the base
        // assigned, and it receives whatever contentTitle holds at that moment.
        adapter = new DynamicListCAdapter(getActivity(), cards, contentTitle);
        adapter.setListParams(getSourceType(), contentTitle, "");
    }

    public int getSourceType(){
        return 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // loadData runs before refreshIfEmpty so that the first request already carries the user
        // id in contentTitle.
        if (isVisibleToUser) {
            prepareVisible();
            if (TextUtils.isEmpty(contentTitle)) {
                loadData();
            }
            refreshIfEmpty();
        }
        // The superclass hint is set only after the local loading logic has run.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void prepareVisible() {
    }

    private void refreshIfEmpty() {
        if (cards.size() == 0) {
            fetchData();
        }
    }

    private void cacheDraft(String title) {
        HashMap<String, String> drafts = new HashMap<String, String>();
        drafts.put("编辑资料", title);
    }


    @Override
    protected String getTopicTitle() {
        return "我还没有想好评论谁的帖子";
    }



    /**
     * Both this flag and canEdit return true here, while the other-user list returns false for
     * both.
     */
    @Override
    protected boolean isEmptyAllowed() {
        return true;
    }


    @Override
    protected boolean canEdit() {
        return true;
    }


}
