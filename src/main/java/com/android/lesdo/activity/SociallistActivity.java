/*
 * Shows a user's social list, with the list type taken from the "tab" extra. onCreate resolves the
 * target user, sets the title (3 follows, 4 likes, 6 visitors, anything else fans) and gives the
 * adapter the list type and how many leading rows are unread. load() then fetches the list once
 * and replaces the rows, and a tap opens the tapped user's profile.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.braberio.adapter.AttentionListAdapter;
import com.android.lesdo.R;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.braberio.mine.ProfileIntents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * A user's fans (extra "tab" 2), follows (3), likers (4) or visitors (6): the users of that list
 * (getContactPerson, listType = tab) for "targetId" (the signed-in user when absent); the first
 * "unreadNum" rows are new. A row opens the user's profile.
 */
public class SociallistActivity extends AppCompatActivity {
    /**
     * Shared with the adapter, so the rows change in place and are then announced with
     * notifyDataSetChanged.
     */
    private final List<DataItem> users = new ArrayList<>();
    private AttentionListAdapter adapter;
    private int tab;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_list);
        // A missing tab extra means fans.
        tab = getIntent().getIntExtra("tab", 2);
        targetId = getIntent().getStringExtra("targetId");
        if (TextUtils.isEmpty(targetId)) {
            // A null or empty targetId falls back to the signed-in user.
            targetId = UserSession.getInstance(this).userId;
        }
        ((TextView) findViewById(R.id.title_text)).setText(tab == 3 ? R.string.social_list_follows
                : tab == 4 ? R.string.social_list_likes : tab == 6 ? R.string.social_list_visitors : R.string.social_list_fans);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        adapter = new AttentionListAdapter(this, users, null);
        adapter.setListType(tab);
        // A missing unreadNum means no row is marked as new.
        adapter.setUnreadBoundary(getIntent().getIntExtra("unreadNum", 0));
        ListView list = findViewById(R.id.lv_social_list);
        list.setAdapter(adapter);
        // The position indexes users directly, since the adapter was built on the same list.
        list.setOnItemClickListener((parent, view, position, id) ->
                ProfileIntents.openProfile(this, users.get(position).mBaseInfo.userID));
        load();
    }

    private void load() {
        // A single request from offset 0 for up to 50 rows, with both sent as strings; nothing
        // here asks for more.
        String cmd = ApiRequestHelper.getInstance(this).buildListTypeRequest(String.valueOf(tab), targetId, "0", "50");
        ApiClient.getInstance(this).postCommandAsync(cmd, ApiClient.getContactPersonUrl, new HttpCallback(this) {
            @Override
            public void onSuccess(String response) {
                try {
                    Object result = ApiRequestHelper.getInstance(SociallistActivity.this).handleResponse(response);
                    // A result that isn't a List leaves the rows already shown.
                    if (result instanceof List) {
                        // Clearing first makes a reload replace the rows rather than append to
                        // them.
                        users.clear();
                        for (Object o : (List<?>) result) {
                            // Every element must be a DataItem; any other type makes the cast
                            // throw ClassCastException.
                            users.add((DataItem) o);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
