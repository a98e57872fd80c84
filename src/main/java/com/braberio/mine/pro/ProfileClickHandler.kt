/*
 * Turns profile-screen click callbacks into screen launches and follow actions, opening every
 * screen from the Activity given to the constructor. Most handlers log the event and pass the
 * target user id to another Activity's launcher. The fans, follow and like lists share a private
 * helper that builds one explicit Intent carrying a tab number and an unread count. Avatar, album
 * and cover clicks open the gallery, and the focus click sends a follow or unfollow action whose
 * success callback updates the passed TextView.
 */
package com.braberio.mine.pro

import android.app.Activity
import android.content.Intent
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.activity.AlbumHeaderActivity
import com.android.lesdo.activity.InfoEditAdvancedNewActivity
import com.android.lesdo.activity.SociallistActivity
import android.util.ArrayMap
import android.view.LayoutInflater
import android.widget.TextView
import com.android.lesdo.R
import com.android.braberio.domain.AblumImage
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ex.isCurrentUser
import com.android.lesdo.utilcode.util.ToastPopup
import com.braberio.mine.album.BraberioGalleryActivity
import com.braberio.mine.detail.BraberioProfileDetailActivity
import com.braberio.mine.mvp.UserProfilePresenter
import com.braberio.mine.publish.SocialPublishedActivity
import com.braberio.statistics.event.MineEventTracker
import com.braberio.user.UserSession
import com.xabber.android.data.Application

/**
 * 个人主页点击事件协调器 — 实现 [ProfileAdapterProvider.ProfileEventListener] 接口，
 * 负责具体的 Activity 跳转逻辑。
 */
class ProfileClickHandler(
    private val activity: Activity
) : ProfileAdapterProvider.ProfileEventListener {

    override fun onClickUploadAvatar() {
        DebugLog.logLong(TAG, "onClickUploadAvatar")
        AlbumHeaderActivity.startAlbumAuth1(activity, 0)
    }

    override fun onClickUploadAlbum() {
        DebugLog.logLong(TAG, "onClickUploadAlbum")
        AlbumHeaderActivity.startAlbumAuth2(activity, 0)
    }

    override fun onClickMoreInfo(targetId: String?) {
        DebugLog.logLong(TAG, "onClickMoreInfo targetId = $targetId")
        BraberioProfileDetailActivity.start(activity, targetId)
    }

    override fun onClickUserFans(targetId: String?) {
        DebugLog.logLong(TAG, "onClickUserFans targetId = $targetId")
        // The unread count is read before markRead runs. Read state is cleared only when the
        // viewed profile belongs to the current user.
        startActivity(targetId, 2, UserSession.unreadFans)
        if (isCurrentUser(targetId)) {
            UserSession.markRead(1)
        }
    }

    override fun onClickUserFollow(targetId: String?) {
        DebugLog.logLong(TAG, "onClickUserFollow targetId = $targetId")
        // The follow list always opens with an unread count of 0 and clears nothing.
        startActivity(targetId, 3, 0)
    }

    override fun onClickUserLike(targetId: String?) {
        DebugLog.logLong(TAG, "onClickUserLike targetId = $targetId")
        // Same pattern as fans: tab 4 with the unread like count, then markRead(3) only for the
        // user's own profile.
        startActivity(targetId, 4, UserSession.unreadLikes)
        if (isCurrentUser(targetId)) {
            UserSession.markRead(3)
        }
    }

    override fun onClickAllPostCard(targetId: String?) {
        DebugLog.logLong(TAG, "onClickAllPostCard targetId = $targetId")
        SocialPublishedActivity.launch(activity, targetId)
    }

    override fun onClickEditInfo() {
        DebugLog.logLong(TAG, "onClickEditInfo")
        InfoEditAdvancedNewActivity.launch(activity)
    }

    override fun onClickAvatar(targetId: String?, picMd5: String?, isLiving: Boolean) {
        DebugLog.logLong(TAG, "onClickAvatar  targetId = $targetId,picMd5 = $picMd5,isLiving = $isLiving")
        // A null or empty id ends the handler before anything else, so no tracking event is
        // reported either.
        if (targetId.isNullOrEmpty()) return
        // Only another user who is live opens the audience screen. The current user, or anyone not
        // live, gets the photo viewer, which opens only when picMd5 is non-null.
        if (isLiving && !isCurrentUser(targetId)) {
            AudienceActivity2.intoFromProfile(activity, targetId,
                "EXTRA_SOURCE_HOMEPAGE_PHOTO") { }
        } else {
            picMd5?.let {
                BraberioGalleryActivity.openPhoto(activity, it.isCurrentUser(targetId), it)
            }
        }
        // Reported even when picMd5 was null and nothing opened.
        MineEventTracker.reportPhotoClick(targetId, isLiving)
    }

    override fun onClickAlbum(targetId: String?, images: List<AblumImage>?, index: Int?) {
        DebugLog.logLong(TAG, "onClickAlbum images = $images,index = $index")
        if (images == null) return
        if (index == null) return
        val pos = index.toInt()

        // Builds an md5-to-picId map and an md5 list in the images' order. A repeated md5 keeps
        // its last picId in the map but appears twice in the list.
        val picImg = ArrayMap<String,String>()
        val arrayList = ArrayList<String>()
        for (image in images){
            picImg.put(image.imgMd5,image.picId)
            arrayList.add(image.imgMd5)
        }
        val imgMd5 = images[pos].imgMd5
        // The map is handed to the gallery through a separate setter, called before openGallery.
        BraberioGalleryActivity.setPhotoMap(picImg)
        BraberioGalleryActivity.openGallery(activity, isCurrentUser(targetId),imgMd5,arrayList)
        DebugLog.logLong(TAG, "onClickAlbum map = $picImg")
    }

    override fun onClickCover(targetId: String?, picMd5: String?, isPortrait: Boolean) {
        DebugLog.logLong(TAG, "onClickCover")
        picMd5?.let {
            // The portrait flag from the caller is used only for the user's own cover. For
            // example, another user's cover with isPortrait false still passes true.
            BraberioGalleryActivity.openCover(activity, it.isCurrentUser(targetId),it,
                if (!it.isCurrentUser(targetId)) true else isPortrait
            )
        }
    }

    override fun onClickUploadCover() {
        DebugLog.logLong(TAG, "onClickUploadCover")
        AlbumHeaderActivity.startAlbumAuth4(activity, 0)
    }

    override fun onClickFocus(userInfo: UserBaseInfo?,view:TextView) {
        DebugLog.logLong(TAG, "onClickFocus targetId = $userInfo")
        // A flag of 1 takes the unfollow branch with action code 2. Anything else, including a
        // null userInfo, sends action code 1 to follow.
        if ((userInfo?.isBeFollowGuestId() == 1)){//取消关注
            UserProfilePresenter.ActionHelper.sendAction(Application.instance, 2,userInfo?.userId?.toString(),//取消关注
                actionCallback = object : UserProfilePresenter.ActionListener {
                    override fun onActionSuccess() {
                        // On success the flag is reset and the view is deselected. Errors are
                        // ignored in both branches, leaving the view unchanged.
                        userInfo?.setBeFollowGuestId(0)
                        view.text = "关注"
                        view.isSelected = false
                    }
                    override fun onActionError(error: String?) {}
                })
        }else{//关注
            UserProfilePresenter.ActionHelper.sendAction(Application.instance, 1,userInfo?.userId?.toString(),
                actionCallback = object : UserProfilePresenter.ActionListener {
                    override fun onActionSuccess() {
                        // The label is chosen before the follow flag is set: "相互关注" when
                        // isFollowGuestId is 1, otherwise "已关注".
                        view.text = if (userInfo?.isFollowGuestId() == 1){ "相互关注"}else {"已关注"}
                        userInfo?.setBeFollowGuestId(1)
                        view.isSelected = true
                        // The popup layout is inflated without a parent and shown through
                        // ToastPopup using the view's root context.
                        val viewToast = LayoutInflater.from(view.rootView.context).inflate(R.layout.popup_follow_social,null) // 初始化布局

                        val toast = ToastPopup.makeText(view.rootView.context, viewToast, false)
                        toast.show()
                    }
                    override fun onActionError(error: String?) {}
                })
        }
    }

    // ── Private navigation helpers ─────────────────────────────────────────

    private fun startActivity(targetId: String?, type: Int, unread: Int) {
        // Shared by the fans, follow and like handlers. SociallistActivity receives the target id,
        // the tab number and the unread count as extras.
        val intent = Intent(activity, SociallistActivity::class.java).apply {
            putExtra("targetId", targetId)
            putExtra("tab", type)
            putExtra("unreadNum", unread)
        }
        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "ProfileClickProvider"
    }
}
