/*
 * Takes the new password twice and, when both fields agree, sends it through bindPhone together
 * with the phone number, the SMS code, the set type and device data. The call runs on the IO
 * scheduler and answers on the main thread. Success stores the phone number in the session and
 * returns RESULT_OK to the caller.
 */
package com.android.braberio.activity

import android.os.Bundle
import android.widget.EditText
import com.android.braberio.R
import com.android.lesdo.login.LoginResponse
import com.android.lesdo.login.net.SetPasswordRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DialogUtils
import com.android.lesdo.util.ErrorCodeHandler
import com.android.lesdo.util.UserSession
import com.xabber.android.data.Application
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Sets the password of the phone account (TopicNavigator.startUserSetPasswordActivity): extras
 * "SET_PASSWORD_TYPE", the SMS "CODE", the "PHONE" number and the login "type"; the password is typed twice.
 */
class UserSetPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_set_password)
        val password = findViewById<EditText>(R.id.et_set_password)
        val again = findViewById<EditText>(R.id.et_set_password_again)
        findViewById<android.view.View>(R.id.btn_set_password).setOnClickListener {
            // Sent only when ErrorCodeHandler accepts the pair; the first field's text is trimmed
            // before sending.
            if (ErrorCodeHandler.passwordsMatch(password, again)) submit(password.text.toString().trim())
        }
    }

    private fun submit(password: String) {
        val phone = intent.getStringExtra("PHONE")
        // A missing SET_PASSWORD_TYPE goes out as 0, and missing strings go out as null.
        val request = SetPasswordRequest(CommonUtils.getDeviceToken(), intent.getIntExtra("SET_PASSWORD_TYPE", 0), phone,
                password, intent.getStringExtra("CODE"), Application.getInstance().shumeiID)
        RetrofitService.getInstance().api.bindPhone(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onReply(it, phone) }, { DialogUtils.showShortToastRes(this, R.string.sign_false) })
    }

    private fun onReply(reply: LoginResponse?, phone: String?) {
        // A null reply or a non-zero result shows the reason in a toast (the reason may be null)
        // and stores nothing.
        if (reply == null || reply.result != 0) {
            DialogUtils.showShortToast(applicationContext, reply?.reason)
            return
        }
        UserSession.getInstance(this).phoneNum = phone
        setResult(RESULT_OK)
        finish()
    }
}
