/*
 * Shows one flash-chat post in a bottom sheet with the poster's name, distance, a profile line and
 * an avatar. The sheet height is the full screen height. bindView receives the FlashChatPostRes
 * from BaseBottomSheetDialogFragment and attaches the close and chat handlers. The chat handler
 * reports the click, opens ChatActivity2 for the poster and then hides the sheet after a short
 * delay.
 */
package com.braberio.home.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.android.braberio.R
import com.android.lesdo.data.UserSexual
import com.android.braberio.data.CommonDataKt.getUserLoveStatus
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.view.RoundImageView
import com.braberio.bean.home.FlashChatPostRes
import com.braberio.chat.ChatActivity2
import com.braberio.home.re.RecommendReporter
import com.braberio.statistics.event.HomeEvent
import com.braberio.utils.BraberioImage

class FastChatDialogFragment : BaseBottomSheetDialogFragment<FlashChatPostRes>() {

    override fun getLayoutId(): Int = R.layout.dialog_fast_chat

    /**
     * Uses the display height in pixels, so the sheet is as tall as the screen.
     */
    override fun computeSheetHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    override fun bindView(view: View, data: FlashChatPostRes?) {
        val close: ImageView? = view.findViewById(R.id.iv_down)
        val avatar: RoundImageView? = view.findViewById(R.id.iv_user_pic)
        val chatBtn: LinearLayoutCompat? = view.findViewById(R.id.ll_chat_btn)
        val userInfo: TextView = view.findViewById(R.id.tv_user_attr)
        val userName: TextView = view.findViewById(R.id.tv_user_name)
        val location: TextView = view.findViewById(R.id.tv_location_ic)
        close?.setOnClickListener(::onCloseClick)
        // The data captured at bind time is passed to onChatClick, so the chat opens for the post
        // this view was bound to.
        chatBtn?.setOnClickListener { onChatClick(data, it) }
        userName.text = data?.userName
        location.text = data?.distance
        // 构建age + sexual + loveStatus 字符串
        val sb = StringBuffer()
        val age: Int? = data?.age
        sb.append(age.toString())
        val sexual = data?.sexual
        // The sexual part is added only when the id matches a UserSexual entry. For example, age
        // 25 with a matching entry and no state gives "25,  <sexual text>".
        val sexualState = sexual?.let { UserSexual.getSexualById(it) }
        if (sexualState != null) {
            val sexualTxt = sexualState.sexual
            sb.append(",  $sexualTxt")
        }
        val loveStatus = data?.state
        // state is used as a key into getUserLoveStatus(). A missing key gives null, so that part
        // is left out of the profile line.
        val statusTxt = loveStatus?.let { getUserLoveStatus()[it] }
        if (statusTxt != null) {
            sb.append(",  $statusTxt")
        }
        userInfo.text = sb
        // Posting the block runs it after layout, so measuredWidth holds the real avatar width
        // when the scaled image URL is requested.
        avatar?.post {
            val url = ImageUrlUtil.scaleWidth(data?.headPicMd5, avatar.measuredWidth)
            DebugLog.logLong("FastChatDialogFragment","url = $url")
            BraberioImage.loadImage(avatar, url, replaceResId = R.drawable.social_default_image)
        }
    }

    private fun onCloseClick(view: View) {
        hideSheet()
    }

    private fun onChatClick(data: FlashChatPostRes?,view: View) {
        // If there is no userId the handler stops here, with no report, no chat and the sheet left
        // open.
        val userId = data?.userId ?: return
        RecommendReporter.recommendDialogCloseReport(0, userId)
        ChatActivity2.showReady(this.requireActivity(),
            userId, "", "")
        HomeEvent.reportOnlineQuickNowClick(userId)
        // The sheet hides 300 ms after the chat activity launch is requested, not immediately.
        view.postDelayed({dismissDelayed()}, 300)
    }

    private fun dismissDelayed() {
        hideSheet()
    }

    companion object {
        /**
         * 创建弹窗实例
         */
        fun create(): FastChatDialogFragment {
            return FastChatDialogFragment()
        }
    }
}
