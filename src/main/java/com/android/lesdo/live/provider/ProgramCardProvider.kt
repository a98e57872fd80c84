/*
 * Binds each program entry to a card in a multitype RecyclerView list. onCreateViewHolder inflates
 * the card layout, and onBindViewHolder hands the entry to ViewHolder.onBindView. onBindView fills
 * in the text, picks which action button to show, loads the avatar and sets the connect icon. The
 * button choice runs as a chain: the user's own card hides all three buttons, and any other card
 * goes to setLiveView, which either shows the live button or passes the entry on to
 * setAttentionView. Every branch of that chain sets the visibility of all three buttons, so a
 * recycled holder never keeps a button from an earlier entry.
 */
package com.android.lesdo.live.provider

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.live.AudienceActivity2
import com.android.braberio.live.model.GetNewProgramListInfo
import com.android.lesdo.live.view.ToastCommom
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.ImageLoaderManager
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.CommonUtils
import com.braberio.utils.ToastUtil

import kotlinx.android.synthetic.main.item_talent_card_provider.view.*

import me.drakeet.multitype.ItemViewBinder

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProgramCardProvider : ItemViewBinder<GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX, ProgramCardProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {
        // The holder's adapter position is passed along with the item at bind time.
        holder.onBindView(item, holder.adapterPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val root = inflater.inflate(R.layout.item_talent_card_provider, parent, false)
        return ViewHolder(root)
    }

    /**
     * Holds the inflated card, and every helper below reaches its child views through it. It must
     * refresh every view state on each bind, because the same holder is reused for other entries.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(item: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX, position: Int) {
            // Text is set from all three fields when present. If any is null, each field is set
            // on its own and a null one shows empty.
            if (item.liveTime != null && item.recommentReason != null && item.uName != null) {
                view.tv_time.text=item.liveTime
                view.tv_title.text=item.recommentReason
                view.tv_topic.text=item.uName
            } else {
                view.tv_time.text = item.liveTime ?: ""
                view.tv_title.text = item.recommentReason ?: ""
                view.tv_topic.text = item.uName ?: ""
            }

            // The current user's own card shows neither the live nor the follow buttons
            if (TextUtils.equals(item.uId, UserSession.getInstance(null).userId)) {
                view.tv_live.visibility = View.GONE
                view.tv_not_attention.visibility = View.GONE
                view.tv_attention.visibility = View.GONE
            } else {
                // For any other user, the live status decides which one of the three buttons stays
                // visible.
                setLiveView(item)
            }
            // The avatar and the card's click handler are set up whatever branch was taken above.
            setImage(item)

            // Only the value 1 shows the connect icon. The explicit else hides it again on a
            // holder that showed it for an earlier entry.
            if (item.liveConnectStatus==1) {
                view.tv_lianmai_icon.visibility=View.VISIBLE
            }else{
                view.tv_lianmai_icon.visibility=View.GONE
            }
        }

        fun setImage(item: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {
            // Converts 5 dp to pixels for the corner radius. For example, a density of 3.0 gives
            // 15 px.
            var radius = 5 * view.context.resources.displayMetrics.density
            view.iv_icon.setRectAdius(radius)
            ImageLoaderManager.getInstance(view.context)
                    .mImageLoader
                    .displayImage(CommonUtils.getImageUrl(item.uHeadPortraitMD5),
                            view.iv_icon, ImageLoaderManager.getInstance(view.context).mDisplayOptions)
            // Tapping anywhere on the card opens the profile of the card's user, with isComment
            // set to true.
            view.rl_root.setOnClickListener {
                startProfileActivity(item.uId, true)
            }
        }

        /**
         * Runs only when the user is not live. An isFoucus value of 1 shows the already-followed
         * label, and any other value shows the follow button.
         */
        fun setAttentionView(item: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {
            if (item.isFoucus==1){
                view.tv_not_attention.visibility = View.VISIBLE
                view.tv_live.visibility = View.GONE
                view.tv_attention.visibility = View.GONE
            }else{
                view.tv_not_attention.visibility = View.GONE
                view.tv_live.visibility = View.GONE
                view.tv_attention.visibility = View.VISIBLE
                // Tapping follow sends a create request for the card's user with the type "1". The
                // request runs on the io thread and its result is handled on the main thread.
                view.tv_attention.setOnClickListener{
                    RetrofitService.getInstance().api
                            .createRS(CreateRSRequest(item.uId, "1"))
                            .subscribeOn(Schedulers.io()) //请求数据的事件发生在io线程
                            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                            .subscribe(
                                    { result ->
                                        if (result == null) {
                                            // A null response gets the same error toast as a
                                            // failed request.
                                            ToastUtil.showShort(view.context.getString(R.string.social_attention_error))
                                        } else {
                                            // Only a result of 0 counts as success. On success the
                                            // card switches to the followed label, shows a 3000 ms
                                            // toast and notifies the IM helper. Any other result
                                            // leaves the card unchanged.
                                            if (result.result == 0) {
                                                view.tv_not_attention.visibility = View.VISIBLE
                                                view.tv_live.visibility = View.GONE
                                                view.tv_attention.visibility = View.GONE
                                                ToastCommom.ToastShow(view.context, view.context.getString(R.string.phone_attention_text), 3000)
                                                IMChatPushHelper.attention(item.uId)
                                            }
                                        }

                                    },
                                    { e ->
                                        e?.printStackTrace()
                                        // A network or parse error prints its stack trace and
                                        // shows the follow error toast. The completion handler
                                        // that follows does nothing.
                                        ToastUtil.showShort(view.context.getString(R.string.social_attention_error)) },
                                    {  })
                }
            }
        }

        fun setLiveView(item: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {
            // When the user is live, only the live button shows, and tapping it opens the audience
            // screen for this user.
            if (item.isLive==1) {
                view.tv_live.visibility = View.VISIBLE
                view.tv_not_attention.visibility = View.GONE
                view.tv_attention.visibility = View.GONE
                view.tv_live.setOnClickListener {
                    AudienceActivity2.start(view.context, item.uId)
                }
            } else {
                // When the user is not live, the card falls back to the follow state.
                setAttentionView(item)
            }
        }


        /**
         * The user's own id opens the own-profile screen with no extras. Any other id opens the
         * guest profile screen, with the target id and a source label passed as extras.
         */
        fun startProfileActivity(liveListId: String, isComment: Boolean) {
            val profileIntent: Intent
            if (TextUtils.equals(liveListId, UserSession.getInstance(null).userId)) {
                profileIntent = Intent(view.context, ProfileAdvancedActivity::class.java)
            } else {
                profileIntent = Intent(view.context, ProfileGuestAdvancedActivity::class.java)
                profileIntent.putExtra("from", view.context.resources.getString(R.string.statistics_userinfo_from_cardinfo))
                profileIntent.putExtra("targetid", liveListId)
                val from = if (isComment) "评论头像" else "帖子详情页头像"
                profileIntent.putExtra("from", from)
            }
            view.context.startActivity(profileIntent)
        }
    }

}
