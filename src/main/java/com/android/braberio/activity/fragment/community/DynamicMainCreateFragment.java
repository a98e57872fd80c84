/*
 * Lists the cards the signed-in user has posted, built on the inherited contentTitle, offset,
 * cards, adapter and refreshing state of AbsDynamicCFragment. Becoming visible fills contentTitle
 * from the session if it is empty and starts a fetch when cards is empty. A fetch asks the
 * user-post endpoint for 20 entries at the current offset, then appends the parsed cards and
 * notifies the adapter. Resuming also checks a session-wide deletion flag and resets the list once
 * when that flag is set, so a card removed on another screen disappears here.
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
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DynamicMainCreateFragment extends AbsDynamicCFragment {

    private static final int DEFAULT_MODE = 1;

    public static DynamicMainCreateFragment newInstance() {
        DynamicMainCreateFragment fragment = new DynamicMainCreateFragment();
        return fragment;
    }


    @Override
    protected void loadData() {
        contentTitle = UserSession.getInstance(getActivity()).userId;
    }

    @Override
    protected void fetchData() {
        fetchPage(offset);
    }

    protected void fetchPage(final int os) {
        // The request reads the user id straight from the session rather than from contentTitle,
        // so it does not depend on loadData having run; the adapter still gets contentTitle.
        String postData = ApiRequestHelper.getInstance(getActivity()).buildUserPostedRequest(UserSession.getInstance(getActivity()).userId, os, 20);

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
                        // The parsing call differs from the comment list, which uses
                        // parseDynamicCards on the same kind of reply.
                        ArrayList<DynamicCard> list = ApiRequestHelper.getInstance(getActivity()).parseDynamicCardList(info);

                        if (list.size() == 0) {
                            // Only an empty page sets refreshing; appending an empty list leaves
                            // cards unchanged.
                            refreshing = true;
                        }

                        cards.addAll(list);

                        adapter.notifyDataSetChanged();
                    }
                    // The empty view is recomputed after every reply, including one that is not a
                    // JSONObject.
                    updateEmptyView();
                } catch (Exception e) {
                    updateEmptyView();
                    // Errors go to AppLog as a single string rather than a printed stack trace.
                    AppLog.logError(e.toString());
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        adapter = new DynamicListCAdapter(getActivity(), cards, contentTitle);
        // The source type is 0, and contentTitle is passed both as the list parameter and to the
        // adapter constructor.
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
        // The deletion check runs after super.onResume, on each resume, not only when the page
        // becomes visible.
        refreshOnResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            prepareVisible();
            if (TextUtils.isEmpty(contentTitle)) {
                // contentTitle is loaded before refreshIfEmpty so that the adapter and the later
                // list parameters see the user id.
                loadData();
            }
            refreshIfEmpty();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void prepareVisible() {
    }

    private void refreshIfEmpty() {
        if (cards.size() == 0) {
            fetchData();
        }
    }

    // Reloads the list once after a card was deleted elsewhere.
    private void refreshOnResume() {
        if (UserSession.getInstance(getActivity()).hasDeleteCard) {
            // The flag lives on the UserSession singleton and is cleared before resetList, so one
            // deletion causes exactly one reload even if resume fires again.
            UserSession.getInstance(getActivity()).hasDeleteCard = false;
            resetList();
        }
    }

    private void cacheDraft(String title) {
        HashMap<String, String> drafts = new HashMap<String, String>();
        drafts.put("编辑资料", title);
    }


    @Override
    protected String getTopicTitle() {
        return "我还没有想好写什么";
    }



    @Override
    protected boolean isEmptyAllowed() {
        return true;
    }


    @Override
    protected boolean canEdit() {
        return true;
    }


}
