/*
 * Splits the profile page's loading into calls the view starts and callbacks the presenter answers
 * with: user info with album, blocked and error states; the latest post; moments in pages with
 * start, empty and finish signals; and three numbered actions, each with its own success callback.
 * The view must be attached before any load so the answers have somewhere to go.
 */
package com.braberio.mine.mvp

import android.content.Context
import com.android.braberio.domain.AblumImage
import com.android.lesdo.net2x.response.UserBaseInfo
import com.braberio.base.mvp2.MvpPresenter
import com.braberio.base.mvp2.MvpView
import com.braberio.bean.community.PostItem
import com.braberio.bean.community.SocialItem
import com.braberio.bean.user.UserCoverRes

/** The profile page (UserProfileFragment) and what loads it (UserProfilePresenter). */
interface UserProfileContract {

    interface View : MvpView {
        fun showUserInfo(info: UserBaseInfo?)
        fun showAlbum(images: MutableList<AblumImage>?, cover: UserCoverRes)
        fun onUserInfoFinished()
        fun onUserError(message: String?)
        fun onUserBlocked(message: String?)
        fun showLatestPost(post: PostItem?)
        fun onLatestPostDone()
        fun onSocialsStart()
        fun showSocials(items: List<SocialItem>?, lastPage: Boolean)
        fun showEmptyState()
        fun onSocialsFinished()
        fun onThreeSuccess()
        fun onFourSuccess()
        fun onFiveSuccess()
    }

    interface Presenter : MvpPresenter<View> {
        fun loadUserInfo(userId: String?)
        fun loadLatestPost(context: Context?, targetId: String?)
        /**
         * nextOffset is the number of moments already shown, 0 for the first page.
         */
        fun loadSocials(targetId: String?, nextOffset: Int, isRefresh: Boolean)
        fun sendActionThree(context: Context?, targetId: String?)
        fun sendActionFour(context: Context?, targetId: String?)
        fun sendActionFive(context: Context?, targetId: String?)
    }
}
