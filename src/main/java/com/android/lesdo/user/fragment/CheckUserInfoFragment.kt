/*
 * Adds a fragment with no UI of its own to an activity, and on every resume asks the server
 * whether the current user's phone is bound. start() attaches the fragment by tag, and onResume()
 * calls checkPhoneBindStatus(). That method calls requestPhoneValidation() and handles its result
 * on the main thread, showing a bind dialog when needed.
 */
package com.android.lesdo.user.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.lesdo.R
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.response.PhoneValidation
import com.android.lesdo.util.RxTransformers
import com.android.braberio.util.dialog.BaseDialog
import com.android.lesdo.util.dialog.PhoneBindDialog
import com.android.lesdo.util.ex.getUserId
import com.umeng.analytics.MobclickAgent

class CheckUserInfoFragment : Fragment() {
    companion object {

        @JvmStatic
        fun start(activity: FragmentActivity) {
            val fragment = CheckUserInfoFragment()
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            transaction.add(fragment, "CheckUserInfoFragment").commitAllowingStateLoss()
        }

        @JvmStatic
        fun requestPhoneValidation(bind: (PhoneValidation) -> Unit) {
            val userId = getUserId()
            // With no user id, no request is sent and bind is never called.
            userId?.let {
                ApiManager.instance.userApi
                        .validationPhoneBind(it)
                        .compose(RxTransformers.ioToMainTransformer())
                        .subscribe(object : NetCallbackAdapter<PhoneValidation>() {
                            override fun doOnSuccess(data: PhoneValidation?, msg: String?) {
                                // A null payload is dropped. Because of ioToMainTransformer, bind
                                // runs on the main thread.
                                data?.let { bind(it) }
                            }
                        })
            }
        }
    }

    private var dialog: BaseDialog? = null
    private fun checkPhoneBindStatus() {
        requestPhoneValidation {
            // The response can arrive after the fragment is detached, and context and getString
            // need it attached.
            if (!isAdded) return@requestPhoneValidation
            val isBind = it.isBind
            val isBirth = it.isBirthday
            if (isBind == 0) {
                // The dialog is built from the first response that needs it and then reused, so
                // later responses do not rebuild it.
                if (dialog == null) {
                    dialog = PhoneBindDialog.create(it, context!!)
                }
                dialog?.show()
                MobclickAgent.onEvent(context, getString(R.string.statistics_bind_phone_dialog))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkPhoneBindStatus()
    }
}
