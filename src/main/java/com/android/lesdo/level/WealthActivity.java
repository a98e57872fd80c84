/*
 * Shows the level from the cached member info at once, then fills a MultiTypeAdapter list from one
 * network call. The adapter wraps the items field itself, so the reply is copied into that list
 * and the adapter is told to redraw, rather than the list being swapped.
 */
package com.android.lesdo.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.data.UserLevelInfoRequest;
import com.android.braberio.level.UserLevelHelper;
import com.android.braberio.level.model.UserLevelInfo;
import com.android.braberio.level.provider.WealthGridProvider;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;
import com.android.lesdo.protocal.RetrofitService;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's wealth level (the level coins spent in live rooms raise): the level badge and, level
 * by level, the privileges each gives (`gradeAPI.userLevelInfo`, one grid a level: WealthGridProvider).
 */
public class WealthActivity extends BaseActivity {

    private final List<UserLevelInfo.DataBean> items = new ArrayList<>();

    /**
     * Returns an intent with no extras; the screen needs none, because it reads the level from
     * MemberInfoUtil.
     */
    public static Intent launchIntent(Context context) {
        return new Intent(context, WealthActivity.class);
    }

    /** The mine drawer's wealth entry. */
    public static void into(Context context) {
        context.startActivity(launchIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        // The level comes from MemberInfoUtil's cached member info, so it shows before the network
        // reply arrives and does not depend on it.
        int level = MemberInfoUtil.getInstance().getMemberVipInfo().userLevel;
        TextView levelText = findViewById(R.id.tv_wealth_level);
        levelText.setText(getString(R.string.live_wealth_level, level));
        // A space, then UserLevelHelper's styled level, is appended after the formatted text;
        // appending keeps the span's styling.
        levelText.append(" ");
        levelText.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(level));

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(UserLevelInfo.DataBean.class, new WealthGridProvider());
        RecyclerView list = findViewById(R.id.rl_wealth);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Subscribed on the IO scheduler and observed on the main thread, so the list and the
        // adapter are touched only on the main thread.
        RetrofitService.Companion.getInstance().getGradeAPI().userLevelInfo(new UserLevelInfoRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Only result 0 with data replaces the rows; any other reply, or an error,
                    // which is only printed, leaves the list as it was, empty on first load.
                    if (info != null && info.result == 0 && info.data != null) {
                        items.clear();
                        items.addAll(info.data);
                        adapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }
}
