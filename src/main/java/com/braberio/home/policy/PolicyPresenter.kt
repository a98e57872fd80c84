/*
 * Looks up the policy version stored under the current user's policy key, falls back to "1" when
 * none is stored, and sends that version to the user API. The response is switched to the main
 * thread before the callback runs. A dialog is shown only for a returned policy whose version
 * differs from the one sent and that has links. Any returned version is then stored, so the next
 * check compares against it. detach drops the view, so responses arriving later show nothing.
 */
package com.braberio.home.policy

import android.text.TextUtils
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.bean.policy.BraberioPolicy
import com.braberio.bean.policy.ReqPolicy
import com.braberio.utils.BraberioPrefs
import com.braberio.utils.UserInfoManager

class PolicyPresenter(private var view: PolicyContract.View?) : PolicyContract.Presenter {
    
    override fun loadPolicy() {
        var version: String? = BraberioPrefs.getString(
            UserInfoManager.instance.getPolicyKey()
        )
        // No stored version yet: ask for the first one
        if (TextUtils.isEmpty(version)) {
            version = "1"
        }
        // Captured as a non-null val so the callback compares against exactly the version that was
        // sent.
        val requestVersion = version!!
        val reqPolicy = ReqPolicy(requestVersion)
        ApiManager.instance
            .userApi
            .checkPolicy(reqPolicy)
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(object : NetCallbackAdapter<BraberioPolicy>() {
                override fun doOnSuccess(policy: BraberioPolicy?, msg: String?) {
                    if (policy != null
                        && !TextUtils.equals(requestVersion, policy.version)
                        && !policy.links.isNullOrEmpty()
                    ) {
                        view?.onShowDialog(policy)
                    }
                    // Saved even when no dialog was shown, for example when the links are empty,
                    // so that version will not be offered again.
                    val newVersion = policy?.version
                    if (newVersion != null) {
                        BraberioPrefs.putString(
                            UserInfoManager.instance.getPolicyKey(),
                            newVersion
                        )
                    }
                }
            })
    }
    
    override fun detach() {
        view = null
    }
    
}
