package com.android.lesdo.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.braberio.level.UserLevelHelper;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;

/**
 * The user's wealth level (the level coins spent in live rooms raise): the level badge and what
 * the level gives.
 */
public class WealthActivity extends BaseActivity {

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
        int level = MemberInfoUtil.getInstance().getMemberVipInfo().userLevel;
        TextView levelText = findViewById(R.id.tv_wealth_level);
        levelText.setText(getString(R.string.live_wealth_level, level));
        levelText.append(" ");
        levelText.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(level));
    }
}
