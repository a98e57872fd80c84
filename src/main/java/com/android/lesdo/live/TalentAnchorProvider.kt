/*
 * Renders one recommended-anchor item in a multitype RecyclerView list. onCreateViewHolder
 * inflates the item layout, and onBindViewHolder passes the MenuInfosBean to the ViewHolder. The
 * ViewHolder fills the text fields and picks one of three action badges: live, follow or already
 * followed. It hides all three when the item belongs to the logged-in user, then loads the rounded
 * avatar and makes the row click open a profile screen. Following sends a createRS request on an
 * IO thread, and the badge changes on the main thread only when the result code is 0.
 */
package com.android.lesdo.live

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.im.IMChatPushHelper
import com.android.braberio.live.model.GetProgramInfoInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderManager
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.PopupHelper
import com.braberio.utils.ToastUtil
import com.android.lesdo.view.RoundImageView
import me.drakeet.multitype.ItemViewBinder
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Binds MenuInfosBean items to rows built from item_talent_anchor_provider.
 */
class TalentAnchorProvider : ItemViewBinder<GetProgramInfoInfo.MenuInfosBean, TalentAnchorProvider.ViewHolder>() {

    /**
     * 当Adapter的onBindViewHolder被调用时，该方法也会被调用。
     * @param holder 由 [.onCreateViewHolder] 创建的ViewHolder.
     * @param t 该项 item 的数据.
     */
    override fun onBindViewHolder(holder: ViewHolder, t: GetProgramInfoInfo.MenuInfosBean) {
        // All view work is done by the holder, so this binder keeps no per-item state.
        holder.BindView(t)
    }

    /**
     * 像 Adapter 的 onCreateViewHolder(ViewGroup, int) 一样，该方法在绑定 Provider 与 RecyclerView 时被调用。
     * @param inflater 它应该被用于加载 item 的布局文件.
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * * an adapter position.
     * *
     * @return 一个新的 ViewHolder .
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_talent_anchor_provider, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun BindView(t: GetProgramInfoInfo.MenuInfosBean) {
            // The three texts are written only when all three fields are non-null. Otherwise these
            // views keep whatever text they already hold.
            if (t.liveTime != null && t.recommentReason != null && t.uName != null) {
                view.findViewById<TextView>(R.id.tv_time).text = t.liveTime
                view.findViewById<TextView>(R.id.tv_title).text = t.recommentReason
                view.findViewById<TextView>(R.id.tv_topic).text = t.uName
            }
            // TextUtils.equals also counts two nulls as equal. For an item whose uId matches the
            // session user, all three badges are hidden, so there is no live or follow action on
            // yourself.
            if (!TextUtils.equals(t.uId, UserSession.getInstance(null).userId)) {
                setLiveView(t)
            } else {
                view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
            }

            setImage(t)
            // Only the value 1 shows the co-hosting icon, and every other value hides it. Both
            // branches set visibility, so a recycled row never shows a stale icon.
            if (t.liveConnectStatus == 1) {//连麦中
                view.findViewById<TextView>(R.id.tv_lianmai_icon).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_lianmai_icon).visibility = View.GONE
            }

        }

        /**
         * Reached only for items that are not live. An isFoucus value of 1 shows the followed
         * badge, and any other value shows the follow button with its click handler.
         */
        fun setAttentionView(t: GetProgramInfoInfo.MenuInfosBean) {
            if (t.isFoucus == 1) {
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_attention).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The request runs on the IO scheduler, and results are observed on the
                        // main thread because the handlers change view visibility and show toasts.
                        RetrofitService.getInstance().api
                                .createRS(CreateRSRequest(t.uId, "1"))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ instances ->
                                    if (instances == null) {
                                        // A null response shows the error toast and leaves the
                                        // follow button visible so the user can try again.
                                        ToastUtil.showShort(view.context.getString(R.string.social_attention_error))
                                        return@subscribe
                                    }
                                    //按钮由关注变成取消
                                    when {
                                        // Only result 0 switches the badges and shows the popup.
                                        // Any other result code falls through the when with no
                                        // change and no toast.
                                        instances.result == 0 -> {

                                            view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                                            view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                                            view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE

                                            val popupView = LayoutInflater.from(view.context).
                                                    inflate(R.layout.popup_follow_social, null)

                                            // The popup is built from a freshly inflated layout
                                            // with no parent, using that layout's context.
                                            PopupHelper.create(popupView.context, popupView, false).show()

                                            // The followed user id is passed to the IM helper only
                                            // after the server reports success.
                                            IMChatPushHelper.attention(t.uId)
                                        }
                                    }

                                },
                                        {
                                            // The error handler logs the throwable and shows the
                                            // same toast as a null response. The empty lambda
                                            // after it is the completion callback.
                                            it?.printStackTrace()
                                            ToastUtil.showShort(view.context.getString(R.string.social_attention_error))
                                        },
                                        { })
                    }
                })

            }
        }

        fun setImage(t: GetProgramInfoInfo.MenuInfosBean) {

            with(view.context) {
                resources.run {
                    // Converts 5dp to pixels. For example, a density of 3.0 gives a 15px corner
                    // radius.
                    val radius = 5 * displayMetrics.density
                    view.findViewById<RoundImageView>(R.id.iv_icon).rectAdius = radius
                }

            }


            // The image URL comes from the avatar MD5 field through CommonUtils, and the loader's
            // shared display options are used.
            ImageLoaderManager.getInstance(view.context).imageLoader
                    .displayImage(CommonUtils.getImageUrl(t.uHeadPortraitMD5), view.findViewById<RoundImageView>(R.id.iv_icon), ImageLoaderManager.getInstance(view.context).displayOptions)
            // A tap anywhere on the row opens the anchor's profile with isComment set to true.
            view.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startProfileActivity(t.uId, true)
                }
            })
        }

        fun setLiveView(t: GetProgramInfoInfo.MenuInfosBean) {
            // An isLive value of 1 shows only the live badge, and tapping it opens
            // AudienceActivity2 for this anchor's uId. Any other value falls back to the follow
            // state.
            if (t.isLive == 1) {//直播中
                view.findViewById<TextView>(R.id.tv_live).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE

                view.findViewById<TextView>(R.id.tv_live).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        AudienceActivity2.start(view.context, t.uId)
                    }
                })
            } else {
                setAttentionView(t)
            }

        }

        /**
         * @param liveListId      进入个人详情页面的用户 ID
         * @param isComment 从评论头像进入
         */
        fun startProfileActivity(liveListId: String, isComment: Boolean) {

            // Your own id opens ProfileAdvancedActivity with no extras. Any other id opens the
            // guest profile with targetid and from extras.
            val i: Intent = if (TextUtils.equals(liveListId, UserSession.getInstance(null).userId)) {
                Intent(view.context, ProfileAdvancedActivity::class.java)
            } else {
                Intent(view.context, ProfileGuestAdvancedActivity::class.java).apply {
                    view.context.run {
                        putExtra("from", view.context.resources.getString(R.string.statistics_userinfo_from_cardinfo))
                    }
                    putExtra("targetid", liveListId)
                    // The row click always passes true, so the comment-avatar label is chosen
                    // here.
                    putExtra("from", if (isComment) "评论头像" else "帖子详情页头像")
                }
            }
            // The view's context is used to start the activity.
            view.context.startActivity(i)
        }
    }


}
