/*
 * Binds Social posts into rows of a multitype RecyclerView list and connects each row's taps to
 * network calls or screen launches. onCreateViewHolder inflates a row, and onBindView fills it
 * with avatar, name, date/distance, images, content, topic, counts, like state, follow labels and
 * VIP icon, then attaches listeners that hold the holder or the bound Social. Like and follow
 * requests go through Retrofit with RxJava: the request runs on the io scheduler and the row views
 * are updated on the main thread. A successful like also changes the Social in place, so a later
 * rebind shows it as liked. The type argument decides which texts and follow labels appear and
 * whether follow taps do anything.
 */
package com.android.lesdo.social.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.android.lesdo.R
import com.android.braberio.domain.label.Topic
import com.android.braberio.social.activity.NewSocialDetailActivity
import com.android.braberio.util.TopicNavigator
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import android.text.style.ClickableSpan
import com.android.lesdo.data.LikeSocialBaseRequest
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.domain.social.Social
import com.android.lesdo.domain.social.SocialsLikeSocial
import com.android.lesdo.im.IMChatPushHelper
import com.android.braberio.live.model.ReusltInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.CommonUtils
import com.braberio.utils.BraberioImage
import com.android.lesdo.utilcode.util.MiuiToast
import com.braberio.utils.ToastUtil
import com.android.lesdo.view.PopupBottomSocial
import com.android.lesdo.view.like.LikeButton

import kotlinx.android.synthetic.main.item_social_list.view.*

import me.drakeet.multitype.ItemViewBinder

import rx.Observer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * context is used to start activities and load drawables, and showfollowPopup casts it to
 * Activity, so it must be an Activity for that path. type defaults to TYPE_FLOW, the only mode
 * that can show follow labels.
 */
class CharmSocialListProvider(val context: Context, val type: Int = TYPE_FLOW) : ItemViewBinder<Social, CharmSocialListProvider.ViewHolder>() {

    /**
     * The TYPE_ values are the modes accepted by the type constructor argument. fitText,
     * onBindView and onItemLikeClickListener compare type against them.
     */
    companion object {
        const val TYPE_FLOW = 0
        const val TYPE_MYSELF_IN_MY_PROFILE = 1
        const val TYPE_OTHER_PEOPLE = 2
        const val FLAGGED_NUMER = 1
        const val TYPE_MYSELF_IN_MY_SEND = 3
    }

    /**
     * Stays null until showfollowPopup runs. It holds the most recent popup so that dismiss() and
     * the popup's own click listener can close it.
     */
    var menuWindow: PopupBottomSocial? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The listener is attached once per holder, not on every bind. It reads the row tag when
         * the tap happens, so a recycled row opens the post that is bound to it at that moment.
         * The safe call means no listener is set if the layout has no ll_content.
         */
        init {
            with(itemView) {
                ll_content?.setOnClickListener(ContentLayoutClickListener(this))
            }
        }

        /**
         * In the own-post modes only s1 is shown. Otherwise the two values are joined with " . ",
         * or the non-empty one is returned alone. Examples: ("2km", "today") gives "2km . today",
         * ("", "today") gives "today", and (null, null) gives "".
         */
        private fun fitText(s: String?, s1: String?): String {
            if (type == TYPE_MYSELF_IN_MY_PROFILE || type == TYPE_MYSELF_IN_MY_SEND) {
                return s1 ?: ""
            } else if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
                return "$s . $s1"
            } else if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1)) {
                return ""
            } else if (TextUtils.isEmpty(s)) {
                return s1?:""
            } else if (TextUtils.isEmpty(s1)) {
                // s is known to be non-empty here, because the earlier branch found it empty only
                // when s1 was empty too.
                return s!!
            }
            return ""
        }

        fun onBindView(item: Social) {


            // The socialId tag is read back with as? String by both content listeners, so an id
            // that is not a String opens the detail screen with null.
            itemView.setTag(item.socialId)
            BraberioImage.loadCircle(itemView.iv_head, CommonUtils.getImageUrl(item.uHeadPortraitMD5))
            itemView.tv_name.text = item.uName
            itemView.tv_date_distance.text = fitText(item.distanceDesc, item.releaseTime)
            itemView.social_item_images.setImages(item.socialImgMD5)

            if (TextUtils.isEmpty(item.socialContent)) {
                itemView.tv_content.visibility = View.GONE
            } else {
                itemView.tv_content.visibility = View.VISIBLE
                itemView.tv_content.text = ""
                itemView.tv_content.text = item.socialContent
                // The content listener is set only when there is text. A hidden content view never
                // receives taps anyway.
                itemView.tv_content.setOnClickListener(ContentClickListener(this))
            }

            if (TextUtils.isEmpty(item.topicName)) {
                itemView.tv_topic.visibility = View.GONE
            } else {
                itemView.tv_topic.visibility = View.VISIBLE
                itemView.tv_topic.text = item.topicName
                // A new listener is made on each bind so that it holds the Social currently bound
                // to this row.
                itemView.tv_topic.setOnClickListener(TopicClickListener(this, item))
            }

            itemView.tv_seen_num.text = item.browseNum
            itemView.tv_comment_num.text = item.commentNum
            itemView.tv_like_num.text = item.likeNum
            // A value of 1 means the post was already liked today; requestLikeSocial refuses to
            // like it again.
            itemView.heart_button.setLiked(item.todayIsEnjoy == 1)
            itemView.heart_button.tag = item
            itemView.heart_button.setOnClickListener(LikeClickListener(this, item))

            //是否关注|是否vip
            if (TextUtils.equals(UserSession.getInstance(null).userId, item.uId) || type == TYPE_MYSELF_IN_MY_PROFILE || type == TYPE_OTHER_PEOPLE || type == TYPE_MYSELF_IN_MY_SEND) {
                // Both follow labels are hidden when the author is the logged-in user or when the
                // mode is anything other than TYPE_FLOW. Only feed rows by other users show one of
                // the two labels.
                itemView.tv_not_attention.visibility = View.GONE
                itemView.tv_attention.visibility = View.GONE
            } else {
                if (item.isFoucus == 1) {//已经关注
                    itemView.tv_not_attention.visibility = View.GONE
                    itemView.tv_attention.visibility = View.VISIBLE
                } else {
                    itemView.tv_not_attention.visibility = View.VISIBLE
                    itemView.tv_attention.visibility = View.GONE
                }
            }

            // A lifetime VIP gets its own icon, whatever memberLevel says.
            if (item.isMaxVip == 1) {
                itemView.iv_vip_level.visibility = View.VISIBLE
                itemView.iv_vip_level.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_lifelong))
            } else {
                // Only levels 0 to 4 are handled. Any other value matches no branch, so the icon
                // keeps the drawable and visibility the recycled view already had.
                when (item.memberLevel) {
                    0 -> {
                        itemView.iv_vip_level.visibility = View.GONE
                    }
                    1 -> {
                        itemView.iv_vip_level.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_one))
                        itemView.iv_vip_level.visibility = View.VISIBLE
                    }
                    2 -> {
                        itemView.iv_vip_level.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_two))
                        itemView.iv_vip_level.visibility = View.VISIBLE
                    }
                    3 -> {
                        itemView.iv_vip_level.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_three))
                        itemView.iv_vip_level.visibility = View.VISIBLE
                    }
                    4 -> {
                        itemView.iv_vip_level.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_four))
                        itemView.iv_vip_level.visibility = View.VISIBLE
                    }
                }
            }
            // The Social is stored as a tag so that the one shared onItemLikeClickListener can
            // find out which post the tapped view belongs to.
            itemView.fl_attention.tag = item
            itemView.fl_attention.setOnClickListener(onItemLikeClickListener)
            itemView.tv_not_attention.tag = item
            itemView.tv_not_attention.setOnClickListener(onItemLikeClickListener)
        }

    }

    /**
     * This only opens the author's profile screen; no network request is made.
     */
    private fun requestAttention(social: Social, view: View) {

        startProfileActivity(social.uId)

    }

    /**
     * The like is sent only if the post is not already liked today. On result 0 the server's
     * likeNum is copied into the Social and the count view, the heart is set to liked and
     * animated, and the author gets an IM push unless the author is the current user. Any other
     * result shows the server's reason.
     */
    private fun requestLikeSocial(social: Social,
                                  tvLikeNum: TextView,
                                  heartButton: LikeButton) {
        if (social.todayIsEnjoy == 1) {
            ToastUtil.showShort(context.getString(R.string.social_like_already))
            return
        }
        // The heart stays disabled until onError or onCompleted, which blocks repeat taps while
        // the request is running.
        heartButton.isClickable = false
        RetrofitService.getInstance()
                .socialAPI.likeSocial(LikeSocialBaseRequest(social.socialId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SocialsLikeSocial> {
                    override fun onError(e: Throwable?) {
                        ToastUtil.showShort(context.getString(R.string.social_like_error))
                        heartButton.isClickable = true
                    }

                    override fun onNext(t: SocialsLikeSocial) {
                        if (t.result == 0) {
                            if (!TextUtils.equals(social.uId, UserSession.getInstance().userId)) {
                                IMChatPushHelper.socialLike(social.uId)
                            }
                            social.likeNum = t.likeNum
                            social.todayIsEnjoy = 1
                            tvLikeNum.text = social.likeNum
                            heartButton.isLiked = true
                            heartButton.startAnim()
                        } else
                            ToastUtil.showShort(t.reason)
                    }

                    override fun onCompleted() {
                        heartButton.isClickable = true
                    }
                })
    }

    /**
     * The popup must be anchored on ll_social_list_layout, so that view has to exist in the
     * activity. Three seconds later the Handler calls dismiss(), which closes whatever menuWindow
     * holds at that moment.
     */
    private fun showfollowPopup() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.popup_follow_social, null)
        val activity = context as Activity
        // Any click inside the popup closes it; the cancel button's branch just closes it again.
        val itemsOnClick = View.OnClickListener { v ->
            menuWindow?.dismiss()
            when (v.id) {
                R.id.btn_cancel -> {
                    menuWindow?.dismiss()
                }
            }
        }

        // The popup is as wide as the screen in pixels, and its height wraps its content.
        val w = activity.resources.displayMetrics.widthPixels

        menuWindow = PopupBottomSocial(activity, itemsOnClick, layout, w, WindowManager.LayoutParams.WRAP_CONTENT)

        menuWindow?.showAtLocation(activity.findViewById<View>(R.id.ll_social_list_layout), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)

        //最多显示三秒
        val handler = Handler()
        val runnable = Runnable { dismiss() }
        handler.postDelayed(runnable, 3000)
    }

    /**
     * If the id is the current user's, ProfileAdvancedActivity opens; otherwise the intent comes
     * from ProfileGuestAdvancedActivity's helper with a fixed source label. A null id counts as
     * "self" only when the session userId is also null.
     */
    private fun startProfileActivity(s: String?) {
        val intent = if (TextUtils.equals(s, UserSession.getInstance(null).userId)) {
            Intent(context, ProfileAdvancedActivity::class.java)
        } else {
            ProfileGuestAdvancedActivity.startProfileGuestActivity(context, s, "动态列表")
        }
        context.startActivity(intent)
    }

    fun dismiss() {
        menuWindow?.dismiss()
    }

    /**
     * Only TYPE_FLOW and TYPE_MYSELF_IN_MY_SEND react; in other modes these taps do nothing. A tap
     * on fl_attention opens the profile. A tap on tv_not_attention hides that label at once and
     * then sends the follow request, and updataAttention shows it again if the request fails.
     */
    private val onItemLikeClickListener = View.OnClickListener { v ->
        if ((type == TYPE_FLOW || type == TYPE_MYSELF_IN_MY_SEND)) {
            if (v.tag != null && v.tag is Social) {
                val social = v.tag as Social
                if (v.id == R.id.fl_attention) {
                    requestAttention(social, v)
                }
                if (v.id == R.id.tv_not_attention) {
                    v.findViewById<View>(R.id.tv_not_attention).visibility = View.GONE
                    updataAttention(social, v)
                }
            }
        }
    }

    /**
     * The topic name is placed between two "#" and parsed as HTML, so markup or entities in the
     * name are interpreted. The legacy flag is used on API 24 and later, and the one-argument form
     * on older versions. A TopicSpan covers the whole resulting text.
     */
    fun getTopic(topic: Social, itemView: View): SpannableString {
        var spanText: SpannableString? = null
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spanText = SpannableString(Html.fromHtml("#" + topic.topicName + "#", android.text.Html.FROM_HTML_MODE_LEGACY))
        } else {
            spanText = SpannableString(Html.fromHtml("#" + topic.topicName + "#"))
        }
        spanText.setSpan(TopicSpan(topic, itemView), 0, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanText
    }

    fun updataAttention(social: Social, v: View) {
        // On success, a popup_follow_social view is shown as a toast, the author gets an IM push,
        // and the row switches to the followed label. A null body, an error, or a nonzero result
        // shows the unfollowed label again and displays a message.
        RetrofitService.getInstance().api.createRS(CreateRSRequest(social.uId, "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ReusltInfo>() {

                    override fun onError(throwable: Throwable?) {
                        throwable?.printStackTrace()
                        // This undoes the label hiding done by onItemLikeClickListener before the
                        // request started.
                        v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                        ToastUtil.showShort(context.getString(R.string.social_attention_error))
                    }


                    override fun onCompleted() {}

                    override fun onNext(info: ReusltInfo?) {
                        if (info == null) {
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                            ToastUtil.showShort(context.getString(R.string.social_attention_error))
                            return
                        }
                        if (info.result == 0) {
                            // tv_attention is looked up through v's parent, so it must share a
                            // parent with tv_not_attention.
                            val v1 = LayoutInflater.from(v.rootView.context).inflate(R.layout.popup_follow_social, null)
                            MiuiToast.MakeText(v.rootView.context, v1, false).show()
                            IMChatPushHelper.attention(social.uId)
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.GONE
                            (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention).visibility = View.VISIBLE
                        } else {
                            v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                            (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention).visibility = View.GONE
                            ToastUtil.showShort(info.reason)
                        }
                    }


                })
    }


    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_social_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: Social) = holder.onBindView(t)


    /** A tap on a row's content opens the post (the row's tag is its socialId). */
    inner class ContentLayoutClickListener(private val row: View) : View.OnClickListener {
        override fun onClick(v: View?) {
            context.startActivity(NewSocialDetailActivity.getLaunchIntent(context, row.tag as? String))
        }
    }

    /**
     * This opens the same detail screen as the row listener, using the tag of the holder's current
     * row.
     */
    inner class ContentClickListener(private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            context.startActivity(NewSocialDetailActivity.getLaunchIntent(context, holder.itemView.tag as? String))
        }
    }

    /** A tap on the post's topic opens the topic's posts. */
    inner class TopicClickListener(private val holder: ViewHolder, private val item: Social) : View.OnClickListener {
        override fun onClick(v: View?) = openTopic(item)
    }

    /**
     * The count and heart views are taken from the holder at tap time, while the Social is the one
     * captured at bind time.
     */
    inner class LikeClickListener(private val holder: ViewHolder, private val item: Social) : View.OnClickListener {
        override fun onClick(v: View?) {
            requestLikeSocial(item, holder.itemView.tv_like_num, holder.itemView.heart_button)
        }
    }

    /**
     * This is the clickable span that getTopic applies; a tap opens the topic held in the Social.
     */
    inner class TopicSpan(private val topic: Social, private val itemView: View) : ClickableSpan() {
        override fun onClick(widget: View) = openTopic(topic)
    }

    /**
     * If topicId is null or not a number, the method returns without opening anything. For
     * example, "42" opens topic 42 and "abc" does nothing. The hot-topic statistics string is
     * passed to the navigator as the source.
     */
    private fun openTopic(item: Social) {
        val topic = Topic()
        topic._id = item.topicId?.toLongOrNull() ?: return
        topic.topicName = item.topicName
        TopicNavigator.openTopic(context, topic, R.string.statistics_cardinfo_from_hottopic)
    }
}
