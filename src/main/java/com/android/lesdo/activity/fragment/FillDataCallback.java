/*
 * Turns one recommendation reply into the rows of the fragment's list. Both user lists are parsed
 * from the same JSON object. The fragment's shared item list is then rebuilt, with a header
 * followed by its users for each group that is not empty. Finally the fragment is given the parsed
 * lists and the list's adapter is refreshed.
 */
package com.android.lesdo.activity.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.domain.user.NewRecommendUser;
import com.android.braberio.domain.user.VipUser;
import com.android.lesdo.adapter.provider.DividerItem;
import com.android.lesdo.adapter.provider.SectionHeader;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.ImageUploadHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The recommended users (vip/recommend.do): the VIP users, then the new ones, all picked to follow at first. */
class FillDataCallback implements ImageUploadHelper.ApiCallback {
    private final VipUserRecommendFragment fragment;
    private final int type;

    FillDataCallback(VipUserRecommendFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        View view = fragment.getView();
        // A reply that arrives after the fragment's view is gone is dropped, because there is no
        // list to fill.
        if (view == null) return;
        try {
            ArrayList<VipUser> vips = ApiRequestHelper.getInstance(null).parseVipUsers(json);
            ArrayList<NewRecommendUser> newcomers = ApiRequestHelper.getInstance(null).parseNewRecommendUsers(json);
            List<Object> items = fragment.getItems();
            // The list is rebuilt from scratch, so a repeated reply replaces the rows instead of
            // adding to them.
            items.clear();
            if (!vips.isEmpty()) {
                items.add(new SectionHeader("推荐达人"));
                items.addAll(vips);
            }
            if (!newcomers.isEmpty()) {
                // A divider goes in only between two groups. Example: 2 VIP users and 3 new users
                // give header, 2 users, divider, header, 3 users, which is 8 items. With no VIP
                // users the list starts at the second header.
                if (!items.isEmpty()) items.add(new DividerItem());
                items.add(new SectionHeader("新加入"));
                items.addAll(newcomers);
            }
            // Called even when both lists are empty.
            fragment.optionSelectList(vips, newcomers);
            RecyclerView list = view.findViewById(android.R.id.list);
            if (list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
