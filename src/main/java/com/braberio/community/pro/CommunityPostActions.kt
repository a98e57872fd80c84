/*
 * Handles user actions on community post items: opening a post's card detail screen, previewing
 * its pictures, opening a topic and liking it. Post and card click callbacks both lead to
 * openCard, and a single-image click leads to openPhotoPreview starting at picture 0. Opening a
 * card or topic needs the held activity, so when it is null those actions do nothing. Liking uses
 * the application instance instead, and changes the item and its views only inside the request
 * callback.
 */
package com.braberio.community.pro

import com.android.lesdo.activity.CardInfoSupportEmojiActivity
import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.activity.TopicActivity
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity
import com.android.braberio.domain.label.Topic
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.DialogUtils
import com.android.lesdo.util.ImageUploadHelper
import com.android.braberio.util.TopicNavigator
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.zooming_entrances.ZoomInBAnimator
import com.braberio.bean.community.PostItem
import com.braberio.community.view.PostSingleImageView
import com.braberio.community.view.SocialMoreImageView
import com.braberio.statistics.event.EventTracker
import com.umeng.analytics.MobclickAgent
import listener.PostActionListener
import org.json.JSONObject

/**
 * The activity may be null, so each method that needs it checks first; subclasses can reach it
 * because it is protected.
 */
open class CommunityPostActions(protected val activity: Activity?) : PostActionListener {
    override fun onPostClick(item: PostItem) = openCard(item)

    override fun onPostImageClick(view: PostSingleImageView, item: PostItem) =
        openPhotoPreview(view, 0, null, item)

    override fun openCard(item: PostItem) {
        // With no activity, neither the tracking event nor the statistics event is recorded.
        val activity = activity ?: return
        EventTracker.trackCardClick(item.getPostedSetId())
        activity.startActivity(
            CardInfoSupportEmojiActivity.buildCardIntent(
                activity,
                item.getPostedSetId(),
                item.getUserId().toString(),
                item.getUserName(),
                item.getUserHeadPortraitMD5(),
                "",
                "社区推荐",
                0,
                "",
                "",
                true,
                false
            )
        )
        MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_card_enjoy))
    }

    override fun onCardClick(item: PostItem) = openCard(item)

    /**
     * i must be a valid index into the item's picture ids, because it selects which picture the
     * viewer opens first.
     */
    override fun openPhotoPreview(subView: ImageView, i: Int, view: SocialMoreImageView?, item: PostItem) {
        DebugLog.logSocial("onSocialClickImages subPosition = $i")
        // A null or empty picture list ends the call before anything is launched.
        item.getPicIds()?.takeIf { it.isNotEmpty() } ?: return
        SocialCardPhotoShowActivity.launch(subView.getContext(), item.getPicIds(), item.getPicIds()[i])
        // The viewer still launches when activity is null; only the call that turns off the
        // transition animation is skipped.
        activity?.overridePendingTransition(0, 0)
    }

    override fun openTopic(topic: Topic?) {
        val activity = activity ?: return
        val targetTopic = topic ?: return
        TopicNavigator.openTopic(activity, targetTopic, TopicActivity.MODE_FIRST)
    }

    override fun likePost(view: ImageView, tvLike: TextView, item: PostItem) {
        // An item already marked with 1 only shows the toast and sends no request.
        if (item.isEnjoy() == 1) {
            val app = com.xabber.android.data.Application.instance
            DialogUtils.showShortToast(app, app.getString(R.string.enjoyed_again))
            return
        }
        ImageUploadHelper.getInstance().likeCard(
            com.xabber.android.data.Application.instance,
            item.getUserId().toString(),
            item.getPostedSetId(),
            object : ImageUploadHelper.ApiCallback {
                override fun onSuccess() {}
                override fun onFailure() {}
                override fun onJsonResult(jsonObject: JSONObject) {
                    // Only update the like state when the response reports success
                    if (!TextUtils.equals(jsonObject.optString("1009"), "1009") &&
                        !TextUtils.equals(jsonObject.optString("1009"), "1002") &&
                        TextUtils.equals(jsonObject.optString("true"), "true")
                    ) {
                        // The like count is raised by one on the client (for example 4 becomes 5)
                        // and is not read from the response.
                        item.setEnjoyNum(item.getEnjoyNum() + 1)
                        item.setEnjoy(1)
                        tvLike.setText(item.getEnjoyNum().toString())
                        view.setImageResource(R.drawable.ic_social_item_like)
                        // The like icon then plays a 450 ms zoom-in animation.
                        YoYo.with(ZoomInBAnimator()).duration(450).playOn(view)
                    }
                }
            }
        )
    }
}
