/*
 * Turns a banner's numeric type into a screen launch, such as a post, a live room, a topic or a
 * web page. jumpToBannerTarget reads from the BannerInfo only the fields that the chosen type
 * needs, and starts every target through the given Context. The two web helpers start the same web
 * activity with a url extra and an isShare extra.
 */
package com.android.braberio.util;

import android.content.Context;
import android.content.Intent;

import com.android.braberio.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.braberio.activity.TopicActivity;
import com.android.braberio.domain.BannerInfo;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.square.NewCardActivity;
import com.android.lesdo.square.RecommentCardActivity;
import com.android.lesdo.util.DebugLog;
import com.braberio.cert.IDCertActivity;
import com.braberio.mine.ProfileIntents;
import com.umeng.analytics.MobclickAgent;

public class BannerJumpHelper {

    public static void jumpToBannerTarget(Context context, BannerInfo info, String fromAction) {

        // A type that no case matches, such as 4 or 7, falls through the switch, and nothing is
        // launched.
        int type = info.getType();
        DebugLog.logMile("startJumpTo  banner = " + info);
        switch (type) {
            case 1:
                String statisticsFrom = context.getString(R.string.statistics_cardinfo_from_banner);
                // Only the posted set id, the banner statistics source and the two trailing flags
                // carry values here; the other arguments are passed as null or 0.
                Intent postIntent = CardInfoSupportEmojiActivity.buildCardIntent(context, info.getPostedSetId(),
                        null, null, null, null, statisticsFrom, 0, null, null, true, false);
                context.startActivity(postIntent);
                break;
            case 10:
                // The analytics event is sent before the live room opens, tagged with the caller's
                // fromAction.
                MobclickAgent.onEvent(context, "进 入客态直播间V4_0", fromAction);
                AudienceActivity2.start(context, info.getLiveUserId(), fromAction);
                break;
            case 15:
                context.startActivity(NewCardActivity.createIntent(context));
                break;
            case 3:
                // A Topic that holds only its id is passed to the navigator; its name and other
                // fields stay unset.
                Topic topic = new Topic();
                topic.set_id(info.getTopicId());
                TopicNavigator.INSTANCE.openTopic(context, topic, R.string.statistics_cardinfo_from_banner);
                break;
            case 8:
                context.startActivity(TopicActivity.createIntent(context, 0));
                break;
            // Types 2, 6 and 22 use the banner's own isShare flag, while type 13 always opens the
            // page with sharing off.
            case 2:
            case 6:
            case 22:
                openWebPage(context, info.getUrl(), info.isShare());
                break;
            case 20:
                ProfileIntents.openProfile(context, info.getUserId(), "Banner");
                break;
            case 13:
                openWebPageNoShare(context,info.getUrl());
                break;
            case 14://实名认证
                IDCertActivity.into(context);
                break;
            case 9://推荐卡
                context.startActivity(RecommentCardActivity.createIntent(context));
                break;
        }
    }

    public static void openWebPage(Context context, String url, boolean isShare) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    /**
     * Same as openWebPage with isShare fixed to false.
     */
    public static void openWebPageNoShare(Context context, String url) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShare", false);
        context.startActivity(intent);
    }
}
