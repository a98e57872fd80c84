/*
 * Fetches a user's base info when a uid is selected and passes either the info or an error to the
 * attached detail view. Each result goes through the nullable view, so nothing is shown if no view
 * is attached.
 */
package com.braberio.mine.detail

import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.user.UserRequests
import com.braberio.base.mvp2.BasePresenter
import model.ErrorInfo

class UserInfoPresenter : BasePresenter<MineDetailContract.DetailView>(), MineDetailContract.UidListener {
    override fun onUidSelected(uid: String) {
        UserRequests.fetchUserInfo(uid, object : NetCallbackAdapter<UserBaseInfo>() {

            override fun doOnSuccess(data: UserBaseInfo?, msg: String?) {
                if (data == null) {
                    // A success without a payload is reported the same way as an error with no
                    // exception: code -99 and no message.
                    view?.showError(ErrorInfo(-99, null))
                } else {
                    view?.showUserInfo(data)
                }
            }

            override fun doOnError(e: BrabeRioNetException?, data: UserBaseInfo?) {
                // The base handler runs before the view is told about the error.
                super.doOnError(e, data)
                if (e != null) {
                    view?.showError(ErrorInfo(e.code, e.msg))
                } else {
                    view?.showError(ErrorInfo(-99, null))
                }
            }

            override fun doOnFinished() {}
        })
    }
}
