/*
 * Binds social posts (SocialItemDataBase) to rows of a multitype RecyclerView list, filling
 * avatar, name, date or distance text, images, text, topic, counters, like state, follow labels
 * and VIP badge. The constructor's type picks the display mode, which decides the date text,
 * whether follow labels appear and whether follow taps do anything. Click handlers get their post
 * from view tags set during binding. Likes and follows go through RetrofitService on the IO
 * scheduler, and the item and views are updated on the main thread.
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
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.braberio.activity.TopicActivity
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.data.LikeSocialBaseRequest
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.braberio.domain.label.Topic
import com.android.lesdo.domain.social.SocialsLikeSocial
import com.android.lesdo.im.IMChatPushHelper
import com.android.braberio.live.model.ReusltInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.braberio.social.model.SocialItemDataBase
import com.android.lesdo.social.view.SocialItemImageLayout
import com.android.braberio.util.TopicNavigator
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.CommonUtils
import com.braberio.utils.BraberioImage
import com.android.lesdo.utilcode.util.MiuiToast
import com.braberio.utils.ToastUtil
import com.android.lesdo.view.DrawableCenterTextView
import com.android.lesdo.view.PopupBottomSocial
import com.android.lesdo.view.like.LikeButton

import me.drakeet.multitype.ItemViewBinder

import rx.Observer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CharmHeadSocialListProvid(val context: Context, val type: Int = TYPE_FLOW) : ItemViewBinder<SocialItemDataBase, CharmHeadSocialListProvid.ViewHolder>() {



    /**
     * Popup created by showfollowPopup and closed by dismiss; stays null until the popup is first
     * shown.
     */
    var menuWindow:PopupBottomSocial?=null
    companion object {
        /**
         * Default mode for the general feed; it is the only mode in which follow labels are shown
         * for other users' posts.
         */
        const val TYPE_FLOW = 0
        const val TYPE_MYSELF_IN_MY_PROFILE = 1 //"我"在"我"的页面展示
        const val TYPE_OTHER_PEOPLE = 2 //"我"在别人的页面展示
        const val TYPE_MYSELF_IN_MY_SEND = 3 //"我"在我的广场页面展示
        const val FLAGGED_NUMER = 1
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_social_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SocialItemDataBase) {
        holder.onBindView(item)
    }

    /**
     * Inner so that binding and click handling can read the adapter's context, type and shared
     * listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // A tap on the content container is passed on as a tap on the whole row, so it runs
            // whatever click listener the row has.
            itemView.findViewById<LinearLayout>(R.id.ll_content)?.setOnClickListener { itemView.performClick() }
        }

        /**
         * In the two "myself" modes only the date is shown, so fitText(null, null) gives "".
         * Otherwise, distance "1km" with date "3h" gives "1km . 3h", and an empty distance gives
         * just "3h".
         */
        private fun fitText(distance: String?, date: String?): String {
            return if (type == TYPE_MYSELF_IN_MY_PROFILE || type == TYPE_MYSELF_IN_MY_SEND) {
                //我的互动中，只显示发布日期和时间
                if (date == null) {
                    ""
                } else {
                    date
                }
            } else {
                // TextUtils.isEmpty counts both null and "" as empty.
                if (TextUtils.isEmpty(distance) && TextUtils.isEmpty(date)) {
                    ""
                } else if (TextUtils.isEmpty(distance)) {
                    date ?: ""
                } else if (TextUtils.isEmpty(date)) {
                    distance ?: ""
                } else {
                    "$distance . $date"
                }
            }
        }
        fun onBindView(item: SocialItemDataBase) {
            // The row's tag holds the post id, so code holding only the row view can tell which
            // post it shows.
            itemView.tag = item.socialId
            BraberioImage.loadCircle(itemView.findViewById<ImageView>(R.id.iv_head), CommonUtils.getImageUrl(item.uHeadPortraitMD5))
            itemView.findViewById<TextView>(R.id.tv_name).text = item.uName
            itemView.findViewById<TextView>(R.id.tv_date_distance).text = fitText(item.distanceDesc, item.releaseTime)
            itemView.findViewById<SocialItemImageLayout>(R.id.social_item_images).setImages(item.socialImgMD5)
            if (TextUtils.isEmpty(item.socialContent)) {
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_content).text = ""
                itemView.findViewById<TextView>(R.id.tv_content).text = item.socialContent
                // Without this the TextView would take the tap itself, and tapping the text would
                // not act as a tap on the row.
                itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener { itemView.performClick() }
            }
            if (TextUtils.isEmpty(item.topicName)) {
                itemView.findViewById<TextView>(R.id.tv_topic).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_topic).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_topic).text = item.topicName
                // The listener is reset on every bind, so a recycled row opens the topic of the
                // post it currently shows.
                itemView.findViewById<TextView>(R.id.tv_topic).setOnClickListener {
                    val topic = Topic()
                    topic._id = item.topicId.toLong()
                    topic.topicName = item.topicName
                    TopicNavigator.openTopic(context, topic, TopicActivity.FROM_MORE_TOPICL_LIST)
                }
            }
            itemView.findViewById<TextView>(R.id.tv_seen_num).text = item.browseNum
            itemView.findViewById<DrawableCenterTextView>(R.id.tv_comment_num).text = item.commentNum
            itemView.findViewById<TextView>(R.id.tv_like_num).text = item.likeNum
            // Only todayIsEnjoy == 1 counts as liked; any other value shows the heart as not
            // liked.
            itemView.findViewById<LikeButton>(R.id.heart_button).isLiked = item.todayIsEnjoy == 1
            itemView.findViewById<LikeButton>(R.id.heart_button).tag=item
            // The listener receives this row's own counter and heart views, so the request
            // callback can update them directly without searching the list.
            itemView.findViewById<LikeButton>(R.id.heart_button).setOnClickListener {
                requestLikeSocial(item, itemView.findViewById(R.id.tv_like_num), itemView.findViewById(R.id.heart_button))
            }


            // Example: someone else's post in TYPE_OTHER_PEOPLE hides both labels, and your own
            // post hides them in every mode. Only other users' posts in TYPE_FLOW reach the
            // isFoucus branch.
            if (TextUtils.equals(UserSession.getInstance(null).userId, item.uId) || (type == TYPE_MYSELF_IN_MY_PROFILE || type == TYPE_OTHER_PEOPLE || type == TYPE_MYSELF_IN_MY_SEND)) {
                //自己的动态或者，“我”的页面中不展示关注按钮
                itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
            } else {
                // Exactly one of the two labels is visible: tv_attention when isFoucus is 1,
                // tv_not_attention for any other value.
                if (item.isFoucus == 1) {
                    itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
                }
            }
            // A lifelong VIP gets the lifelong badge whatever memberLevel holds.
            if (item.isMaxVip == 1) {
                itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_lifelong))
            } else {
                when (item.memberLevel) {
                    0 -> {//没会员
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.GONE
                    }
                    1 -> {
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_one))
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                    }
                    2 -> {
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_two))
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_three))
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                    }
                    4 -> {
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vip_level_four))
                        itemView.findViewById<ImageView>(R.id.iv_vip_level).visibility = View.VISIBLE
                    }
                }
            }

            // The item is stored in the tags because onItemLikeClickListener is one shared
            // instance and learns which post was tapped only from the clicked view's tag.
            itemView.findViewById<FrameLayout>(R.id.fl_attention).tag=item
            itemView.findViewById<FrameLayout>(R.id.fl_attention).setOnClickListener(onItemLikeClickListener)
            itemView.findViewById<TextView>(R.id.tv_not_attention).tag=item
            itemView.findViewById<TextView>(R.id.tv_not_attention).setOnClickListener(onItemLikeClickListener)
        }
    }

    /**
     * Runs only in TYPE_FLOW and TYPE_MYSELF_IN_MY_SEND; taps in the other modes are ignored. It
     * also returns early when the tag holds no post.
     */
    private val onItemLikeClickListener = View.OnClickListener { v: View ->
        if (type != TYPE_FLOW&&type!=TYPE_MYSELF_IN_MY_SEND) return@OnClickListener
        if (v.tag == null || v.tag !is SocialItemDataBase) return@OnClickListener
        val item = v.tag as SocialItemDataBase

        // The fl_attention frame opens the author's profile and sends no follow request.
        if (v.id == R.id.fl_attention) {
            requestAttention(item, v)
        }
        if (v.id == R.id.tv_not_attention) {
            // findViewById on a view whose own id matches returns that view, so this is v itself.
            val attentionCallbackView = v.findViewById<View>(R.id.tv_not_attention)
            // The label is hidden before the request so it cannot be tapped twice. updataAttention
            // shows it again only when the server returns a non-zero result.
            attentionCallbackView.visibility = View.GONE
            updataAttention(item, v)
        }
    }

    /**
     * A post already liked today only shows a toast and sends nothing. Otherwise the heart is made
     * unclickable until the request completes or fails, which blocks duplicate requests.
     */
    private fun requestLikeSocial(social: SocialItemDataBase, tvLikeNum: TextView, heartButton: LikeButton) {
        if (social.todayIsEnjoy == 1) {
            ToastUtil.show(context.getString(R.string.social_like_already))
            return
        }
        heartButton.isClickable = false

        RetrofitService.getInstance().socialAPI.likeSocial(LikeSocialBaseRequest(social.socialId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SocialsLikeSocial> {
                    override fun onCompleted() {
                        heartButton.isClickable = true
                    }

                    override fun onError(e: Throwable?) {
                        ToastUtil.show(context.getString(R.string.social_like_error))
                        heartButton.isClickable = true
                    }

                    // Result 0 writes the new count and todayIsEnjoy = 1 into the item, so a later
                    // rebind and the guard above both see the post as liked. The author gets an IM
                    // like push only when the liker is someone else. Any other result shows the
                    // server's reason and leaves the counters unchanged.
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
                        } else {
                            ToastUtil.show(t.reason)
                        }
                    }
                })
    }
    /**
     * Only the author id is used; v is not read.
     */
    private fun requestAttention(social: SocialItemDataBase, v: View) {
        val userid = social.uId
        startProfileActivity(userid)
    }

    /**
     * Requires context to be an Activity, because of the cast, and that Activity's layout to
     * contain ll_social_root as the anchor. The popup closes itself after 3000 ms through dismiss.
     */
    private fun showfollowPopup() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.popup_follow_social, null)
        val activity = context as Activity
        // Any click in the popup closes it; the cancel check repeats the same dismiss.
        val itemsOnClick = View.OnClickListener { v: View ->
            if (menuWindow != null) {
                menuWindow!!.dismiss()
            }
            if (v.getId() == R.id.btn_cancel) {
                if (menuWindow != null) {
                    menuWindow!!.dismiss()
                }
            }
        }
        menuWindow = PopupBottomSocial(activity, itemsOnClick, popupView, activity.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        menuWindow?.showAtLocation(activity.findViewById<View>(R.id.ll_social_root), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the main thread.
        Handler().postDelayed({
            this.dismiss()
        }, 3000)

    }

    /**
     * Viewing your own id opens your own profile screen. Any other id opens the guest profile,
     * passing the list's source label.
     */
    private fun startProfileActivity(userid: String) {
        var myUserId = UserSession.getInstance(null).userId
        var intent: Intent
        if (TextUtils.equals(userid, myUserId)) {
            intent = Intent(context, ProfileAdvancedActivity::class.java)
        } else {
            intent = ProfileGuestAdvancedActivity.startProfileGuestActivity(context, userid, "动态列表")
        }
        context.startActivity(intent)
    }

    /**
     * Does nothing until showfollowPopup has created the popup.
     */
    fun dismiss() {
        if (menuWindow != null) {
            menuWindow!!.dismiss()
        }

    }

    /**
     * Builds "#topic#" as one clickable span. Because the name is passed through Html.fromHtml,
     * any markup in topicName is interpreted, not shown as text. API 24 and above pass the
     * FROM_HTML_MODE_LEGACY flag; older versions use the single-argument call.
     */
    fun getTopic(social: SocialItemDataBase, itemView: View): SpannableString {
        var spanText: SpannableString

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanText = SpannableString(Html.fromHtml("#" + social.topicName + "#", Html.FROM_HTML_MODE_LEGACY))
        } else {
            spanText = SpannableString(Html.fromHtml("#" + social.topicName + "#"))
        }

        spanText.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val topic = Topic()
                topic._id = social.topicId.toLong()
                topic.topicName = social.topicName
                TopicNavigator.openTopic(context, topic, TopicActivity.FROM_MORE_TOPICL_LIST)
                // After a topic tap, tv_content's click listener is removed, so later taps on the
                // content text no longer act as a row tap until the row is bound again.
                itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener(null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                // Draws the span semi-transparent (alpha 100 of 255) in the given RGB colour, with
                // no underline.
                ds.setARGB(100, 0, 191, 196)
            }

        }, 0, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanText
    }

    /**
     * Sends a follow request for the post's author with the fixed argument "1". On error or a null
     * reply only a toast is shown, and the label hidden by the click listener stays hidden.
     */
    fun updataAttention(social: SocialItemDataBase, v: View) {
        RetrofitService.getInstance().api.createRS(CreateRSRequest(social.uId, "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ReusltInfo>() {
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        ToastUtil.show(context.getString(R.string.social_attention_error))
                    }

                    override fun onNext(info: ReusltInfo?) {
                        if (info == null) {
                            ToastUtil.show(context.getString(R.string.social_attention_error))
                        } else {
                            // Result 0 shows the follow popup layout as a toast and sends an IM
                            // follow push. It then swaps the labels so that only tv_attention is
                            // visible.
                            if (info.result == 0) {
                                var inflaterDl = LayoutInflater.from(v.rootView.context).inflate(R.layout.popup_follow_social, null)
                                var followPopup = MiuiToast.MakeText(v.rootView.context, inflaterDl, false)
                                followPopup.show()
                                IMChatPushHelper.attention(social.uId)
                                /*消除关注按钮*/
                                v.findViewById<View>(R.id.tv_not_attention).visibility = View.GONE
                                // tv_attention is looked up in v's parent, so both labels must
                                // share one parent in item_social_list.
                                val attentionCallbackView = (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention)
                                attentionCallbackView.visibility = View.VISIBLE
                            } else {
                                /*恢复关注按钮*/
                                v.findViewById<View>(R.id.tv_not_attention).visibility = View.VISIBLE
                                val attentionCallbackView = (v.parent as ViewGroup).findViewById<View>(R.id.tv_attention)
                                attentionCallbackView.visibility = View.GONE

                                ToastUtil.show(info.reason)
                            }

                        }
                    }

                    // Nothing to restore here, because this request disables no view while it
                    // runs.
                    override fun onCompleted() {

                    }
                })
    }
}
