/*
 * Shows a dialog that asks the user to bind a phone number, with a button to go and bind it and a
 * button to log out. The PhoneValidation passed to create decides which extras the positive button
 * puts on the Intent for ThirdVerificationActivity. The negative button calls the Context.logout
 * extension. Each property getter builds a new value on every read.
 */
package com.android.lesdo.util.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.android.braberio.util.dialog.BaseDialog
import com.android.lesdo.activity.ThirdVerificationActivity
import com.android.lesdo.net2x.response.PhoneValidation
import com.android.lesdo.util.ex.logout

/**
 * 手机绑定弹窗（对话框形式）
 */
class PhoneBindDialog private constructor(
    private val validation: PhoneValidation,
    context: Context
) : BaseDialog(context) {

    override val message: String
        get() = "为确保你的账号安全和正常使用，请立即绑定手机号"

    override val negativeStr: String
        get() = "退出登陆"

    override val showNegativeButton: Boolean
        get() = true

    override val positiveStr: String
        get() = "去绑定"

    /**
     * Both listeners ignore the dialog and button arguments and call the private handlers below.
     */
    override val positiveListener: DialogInterface.OnClickListener
        get() = DialogInterface.OnClickListener { _, _ -> onPositiveClick() }

    override val negativeListener: DialogInterface.OnClickListener
        get() = DialogInterface.OnClickListener { _, _ -> onNegativeClick() }

    private fun onPositiveClick() {
        val isBind = validation.isBind
        val isBirthday = validation.isBirthday
        val context = context

        // Only isBind == 0 starts the activity. When both flags are 0 it sends param_dialog_bind
        // 110. When isBind is 0 and isBirthday is anything else it sends 100. A nonzero isBind
        // starts nothing.
        if (isBind == 0 && isBirthday == 0) {
            // 未绑定手机、未填写生日
            val intent = Intent(context, ThirdVerificationActivity::class.java)
            intent.putExtra("returnType", 2)
            intent.putExtra("from", "首页弹窗")
            intent.putExtra("param_dialog_bind", 110)
            context.startActivity(intent)
        } else if (isBind == 0) {
            // 未绑定手机
            val intent = Intent(context, ThirdVerificationActivity::class.java)
            intent.putExtra("returnType", 2)
            intent.putExtra("from", "首页弹窗")
            intent.putExtra("param_dialog_bind", 100)
            context.startActivity(intent)
        }
    }

    private fun onNegativeClick() {
        // The extension ignores its context and calls LogoutManager.logout.
        context.logout()
    }

    companion object {
        fun create(validation: PhoneValidation, context: Context): PhoneBindDialog {
            return PhoneBindDialog(validation, context)
        }
    }
}
