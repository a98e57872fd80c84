/*
 * Builds a room user card in two steps. setUserInfo chooses which actions are visible from the
 * caller's flags and from whether the card is the signed-in user's own, then fetches the user; the
 * card shows only when that fetch succeeds. setActionRunnables wires the buttons, and setFollowed
 * later swaps follow and unfollow. Every method reads root, which initViews sets, so initViews
 * must have run first. The loaded user feeds getNickName and getHostAlertMessage.
 */
package com.braberio.live.dialogs

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.im.message.done.RoomHostAlertMessage
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.request.GetUserInfoDataReq
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.util.RxTransformers
import com.android.lesdo.util.UserSession
import com.braberio.base.dialogs.DialogBaseCenter
import com.braberio.utils.BraberioImage

/**
 * The card of a user tapped in a room: the user's head and name, loaded from the server before the
 * card shows, and what may be done: report, kick (room managers), call back (the anchor, to a
 * viewer), open the profile, follow or unfollow.
 */
class DialogUser(val activity: Activity) : DialogBaseCenter(activity) {

    private lateinit var root: View
    private var userId: String? = null
    /**
     * Set only by a successful fetch in setUserInfo; null before that.
     */
    private var user: UserBaseInfo? = null

    override fun getLayoutId(): Int = R.layout.dialog_live_user

    override fun initViews(root: View) {
        this.root = root
    }

    fun getNickName(): String? = user?.userName

    /** The anchor calls this user back to the room; null until the user is loaded. */
    fun getHostAlertMessage(): RoomHostAlertMessage? {
        val id = userId ?: return null
        if (user == null) return null
        // The message gets the id and the loaded name through onHostClick.
        return RoomHostAlertMessage().apply { onHostClick(id, getNickName()) }
    }

    fun setUserInfo(otherId: String, isLiveOwn: Boolean, canKick: Boolean, isAnchor: Boolean) {
        userId = otherId
        // self compares with the signed-in id; tapping one's own name hides kick, call back,
        // report and follow.
        val self = otherId == UserSession.getInstance().userId
        // Kick needs canKick and another user; call back needs isLiveOwn and another user.
        root.findViewById<View>(R.id.tv_kick).visibility = if (canKick && !self) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tv_call_back).visibility = if (isLiveOwn && !self) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tv_report).visibility = if (self) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.tv_follow).visibility = if (self) View.GONE else View.VISIBLE
        ApiManager.instance.userApi.getUserInfo(GetUserInfoDataReq(otherId))
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : NetCallbackAdapter<UserBaseInfo>() {
                    override fun doOnSuccess(info: UserBaseInfo?, msg: String?) {
                        // A result that arrives once the activity is finishing is dropped, so the
                        // card does not show on a closing screen.
                        if (info == null || activity.isFinishing) return
                        user = info
                        root.findViewById<TextView>(R.id.text_title).text = info.userName
                        root.findViewById<TextView>(R.id.text_content).text = info.city ?: ""
                        BraberioImage.loadImage(root.findViewById<ImageView>(R.id.iv_head), ImageUrlUtil.thumbnail(info.headPicMD5), 0, 0, false)
                        // This is the only place in the class that shows the card, and it runs
                        // only after the data arrives.
                        show()
                    }
                })
    }

    fun setFollowed(followed: Boolean) {
        // The own card keeps the follow buttons hidden, as setUserInfo left them.
        if (userId == UserSession.getInstance().userId) return
        root.findViewById<View>(R.id.tv_follow).visibility = if (followed) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.tv_unfollow).visibility = if (followed) View.VISIBLE else View.GONE
    }

    fun setActionRunnables(report: Runnable, kick: Runnable, openProfile: Runnable, sendAlert: Runnable,
                           follow: Runnable, unfollow: Runnable) {
        bind(R.id.tv_report, report)
        bind(R.id.tv_kick, kick)
        bind(R.id.tv_profile, openProfile)
        bind(R.id.tv_call_back, sendAlert)
        // Unlike the bound actions, follow and unfollow leave the card open, so setFollowed can
        // then swap the two buttons.
        root.findViewById<View>(R.id.tv_follow).setOnClickListener { follow.run() }
        root.findViewById<View>(R.id.tv_unfollow).setOnClickListener { unfollow.run() }
    }

    /**
     * Every action wired through here closes the card before it runs.
     */
    private fun bind(id: Int, action: Runnable) {
        root.findViewById<View>(id).setOnClickListener {
            dismiss()
            action.run()
        }
    }
}
