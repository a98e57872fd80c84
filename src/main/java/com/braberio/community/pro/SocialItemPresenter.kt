/*
 * Implements the callbacks that SocialItemProvider's rows raise. Liking and following update the
 * SocialItem as well as the row's views, so a rebound row shows the same state.
 */
package com.braberio.community.pro

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import callback.ClickEvent
import com.android.braberio.R
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity
import com.android.braberio.domain.label.Topic
import com.android.braberio.util.AttentionHelper
import com.android.braberio.util.TopicNavigator
import com.android.lesdo.data.LikeSocialBaseRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.RxTransformers
import com.braberio.bean.community.SocialItem
import com.braberio.community.view.SocialMoreImageView
import com.braberio.mine.ProfileIntents

/**
 * What the taps on a social post row do: open the post, its topic, its author or its pictures,
 * follow the author, like the post. With no activity nothing opens.
 */
class SocialItemPresenter(private val mContext: Activity?, private val clickEvent: ClickEvent?) :
    SocialItemProvider.OnSocialClickListener {

    override fun onTopicClick(item: SocialItem) {
        val activity = mContext ?: return
        val topic = Topic()
        // The topic id comes as text. Null or non-numeric text opens nothing, while "12" becomes
        // 12.
        topic._id = item.topicId?.toLongOrNull() ?: return
        topic.topicName = item.topicName
        TopicNavigator.startHotTopicActivity(activity, topic, R.string.statistics_cardinfo_from_hottopic)
    }

    override fun onCommentClick(item: SocialItem) = onItemClick(item)

    override fun onLikeClick(likeView: ImageView, likeNum: TextView, item: SocialItem) {
        // A post already liked today is not sent again.
        if (item.todayIsEnjoy == 1) return
        RetrofitService.getInstance().socialAPI.likeSocial(LikeSocialBaseRequest(item.socialId))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe({ res ->
                if (res?.result == 0) {
                    // The server's count wins when it parses; otherwise the old count plus one is
                    // used. A count of 1000 then shows as 999+, while 999 still shows as 999.
                    item.likeNum = res.likeNum?.toIntOrNull() ?: item.likeNum + 1
                    item.todayIsEnjoy = 1
                    likeNum.text = if (item.likeNum > 999) "999+" else "${item.likeNum}"
                    likeView.setImageResource(R.drawable.ic_social_item_like)
                }
            }, { it.printStackTrace() })
    }

    override fun onAvatarClick(item: SocialItem) {
        // Unlike the other taps, this one passes the activity on even when it is null. The last
        // argument is a fixed string.
        ProfileIntents.openProfile(mContext, item.userId.toString(), "社区动态")
    }

    override fun onFocusClick(focusView: TextView, item: SocialItem) {
        // The follow button hides and isFoucus is set right after attentionUser returns, with no
        // check of its outcome here.
        AttentionHelper.attentionUser(mContext ?: return, item.userId.toString())
        item.isFoucus = 1
        focusView.visibility = View.GONE
    }

    override fun onSingleImageClick(imageView: ImageView, item: SocialItem) = openImages(0, item)

    override fun onItemClick(item: SocialItem) {
        val activity = mContext ?: return
        activity.startActivity(com.android.braberio.social.activity.NewSocialDetailActivity.getLaunchIntent(activity, item.socialId))
    }

    override fun onMoreImageClick(imageView: ImageView, position: Int, moreView: SocialMoreImageView, item: SocialItem?) {
        openImages(position, item ?: return)
    }

    private fun openImages(position: Int, item: SocialItem) {
        // Null entries are dropped before the bounds check, so the position counts only real
        // pictures; with three pictures, a position of 3 opens nothing.
        val pics = item.socialImgMD5s?.filterNotNull() ?: return
        if (position !in pics.indices) return
        SocialCardPhotoShowActivity.launch(mContext ?: return, pics, pics[position])
    }
}
