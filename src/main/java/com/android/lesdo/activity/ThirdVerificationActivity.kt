/*
 * Runs a screen where the user enters a phone number, a password and an SMS code, asks for a code,
 * and then calls the bindPhone endpoint. The three text fields are watched together, and both
 * submit controls become clickable only when all three fields have text and the password passes
 * validation. Asking for a code starts a 60-second countdown on the send button, held in
 * codeCountDownSub, which also blocks repeat requests until reloadGetSecurity clears it. After a
 * successful bind, returnType and bindType from the launching intent decide whether the birthday
 * screen or the tab activity opens next.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import com.android.lesdo.R
import com.android.braberio.live.model.ReusltInfo
import com.android.lesdo.login.LoginResponse
import com.android.lesdo.login.net.GetSecurityCodeRequest
import com.android.lesdo.login.net.SetPasswordRequest
import com.android.lesdo.login.ui.SetUserBirthdayActivity
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DialogUtils
import com.android.lesdo.util.ErrorCodeHandler
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.LogUtils
import com.braberio.utils.ToastUtil
import com.android.lesdo.view.CustomTextView
import com.jakewharton.rxbinding.widget.RxTextView
import com.umeng.analytics.MobclickAgent
import com.xabber.android.data.Application
import kotlinx.android.synthetic.main.activity_third_verification.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ThirdVerificationActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Intent extra key read lazily into bindType. Its value is compared with bindAndBirthday
         * (100) and onlyBind (110) only when returnType is not 1, and any other value takes the
         * default branch.
         */
        const val PARAM_DIALOG_BIND = "param_dialog_bind"
        const val bindAndBirthday = 100
        const val onlyBind = 110
    }
    /**
     * Non-null while a countdown runs. requestSecuurity returns early when it is set, so a second
     * code cannot be requested until reloadGetSecurity unsubscribes and nulls it.
     */
    var codeCountDownSub : Subscription? = null
    /**
     * Lazy, so the intent is read on first use in navigateAfterBind. A missing extra yields 0,
     * which takes the else branch there.
     */
    private val bindType: Int by lazy {
        intent.getIntExtra(PARAM_DIALOG_BIND, 0)
    }
    /**
     * Set from the "returnType" extra in onCreate, defaulting to 1. A value of 1 calls
     * showAlertDialog on create and sends the user to the birthday screen after binding.
     */
    var  returnType = 1
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close_phone -> {
                et_phone.setText("")
            }
            R.id.iv_close_pwd -> {
                et_password.setText("")
            }
            R.id.iv_set_password_visible -> {
                ErrorCodeHandler.switchPasswordVisible(iv_set_password_visible, et_password)
            }
            R.id.ctv_send_code -> {
                requestSecuurity()
            }
            R.id.tv_front_number ->
            {
                // Request code 21 is matched in onActivityResult to receive the chosen country
                // code.
                startActivityForResult<PhoneActivity>(21)

            }
            // Both submit views run the same action. Their clickability is switched in handleReq
            // as the fields change.
            R.id.iv_set_over_commit ->
            {
                submitBindPhone()
            }
            R.id.tv_set_over_commit ->
            {
                submitBindPhone()
            }
        }
    }

    private fun removeAccount() {
        RetrofitService.getInstance().api.removeAccount(BaseRequest()).subscribe({
        }, {
            it.printStackTrace()
        }, {

        })
    }

    private fun showAlertDialog() {

    }

    /**
     * The body is empty and super is not called, so the back key does not close this screen.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_verification)
        returnType = intent.getIntExtra("returnType", 1)
        statusBarVisi()
        // From API 21 on, content is drawn behind a transparent status bar. LAYOUT_STABLE keeps
        // the layout insets the same when system bars change.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
        init()
        initListener()
        if (returnType == 1) {
            showAlertDialog()
        }
        //友盟绑定手机号页面统计
        val from = intent.getStringExtra("from")
        // The launching screen's "from" extra is sent as the label of this analytics event.
        MobclickAgent.onEvent(this,getString(R.string.statistics_bind_phone_come),from)
    }
    /**
     * The flag works in reverse: true hides the view and false shows it. Callers pass "field is
     * empty", so for example an empty phone field makes its clear icon INVISIBLE.
     */
    private fun setViewVisible(isVisible: Boolean, v: View) {
        if (isVisible)
            v.visibility = View.INVISIBLE
        else
            v.visibility = View.VISIBLE
    }
    private fun observeInputs() {
        val ev1 = RxTextView.textChanges(et_phone)
        val ev2 = RxTextView.textChanges(et_password)
        val ev3 = RxTextView.textChanges(et_verification_code)
        // combineLatest emits only after each of the three streams has emitted once. textChanges
        // emits the current text when subscribed, so a first check runs right away and then again
        // on every keystroke in any field.
        Observable.combineLatest(ev1, ev2, ev3, { editPhone: CharSequence, editPassword: CharSequence, editAuthCode: CharSequence ->
            handleText(editPhone.toString(), editPassword.toString(), editAuthCode.toString())
        }).subscribe({
            handleReq(it)
        }, {
            it.printStackTrace()
        }, {

        })
    }

    /**
     * Returns true only if all three fields are non-empty; for example "138", "abc" and "" give
     * false. As a side effect it shows or hides the clear icons for phone and password, but not
     * for the code field.
     */
    fun handleText(phone: String, password: String, verificationCode: String): Boolean {
        val isPhoneEmpty = phone.length == 0
        val viewPhone = findViewById<ImageView>(R.id.iv_close_phone)
        setViewVisible(isPhoneEmpty, viewPhone)

        val isPasswordEmpty = password.length == 0
        val viewPassword = findViewById<ImageView>(R.id.iv_close_pwd)
        setViewVisible(isPasswordEmpty, viewPassword)
        return phone.length != 0 && password.length != 0 && verificationCode.length != 0
    }

    /**
     * Because this runs on every keystroke, an invalid password shows a toast and an error each
     * time any field changes. On that path the button background is left as it was, while both
     * views are made unclickable.
     */
    fun handleReq(result: Boolean) {
        if (result) {
            if (!CommonUtils.isValidPassword(et_password?.text.toString().trim())) {
                DialogUtils.showShortToast(this, getString(R.string.login_password_exception))
                et_password?.setError(getString(R.string.login_password_exception))
                iv_set_over_commit.setClickable(false)
                tv_set_over_commit.setClickable(false)
                return
            }
            iv_set_over_commit.setBackground(resources.getDrawable(R.drawable.bg_password_over_50cfc3_icon))
            iv_set_over_commit.setClickable(true)
            tv_set_over_commit.setClickable(true)
        } else {
            iv_set_over_commit.setBackground(resources.getDrawable(R.drawable.bg_password_over_dbe6e8_icon))
            iv_set_over_commit.setClickable(false)
            tv_set_over_commit.setClickable(false)
        }
    }

    private fun init() {
        tv_protocol.setText(ErrorCodeHandler.getProtocolText(this))
        tv_protocol.setLinksClickable(true)
        // LinkMovementMethod is needed so that taps on the link spans in the protocol text are
        // handled.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance())
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The country code defaults to 86 when the picker returns no "code" extra. It is shown
        // without "+", and requestSecuurity adds the "+" when building the request.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            if (data != null) {
                val code = data.getIntExtra("code", 86)
                tv_front_number.setText(code.toString())
            }
        }
    }

    private fun initListener() {
        tv_skip.setOnClickListener(this)
        tv_front_number.setOnClickListener(this)
        iv_set_password_visible.setOnClickListener(this)
        ctv_send_code.setOnClickListener(this)
        iv_set_over_commit.setOnClickListener(this)
        tv_set_over_commit.setOnClickListener(this)
        iv_close_phone.setOnClickListener(this)
        iv_close_pwd.setOnClickListener(this)
        // Called last, after the click listeners are set. Its first emission can therefore already
        // switch the submit views.
        observeInputs()
    }
    /**
     * Called when the countdown completes or fails, when the code request errors, and when the
     * server returns a failure. Nulling the field is what lets requestSecuurity send again.
     */
    fun reloadGetSecurity()
    {
        if (codeCountDownSub != null) {
            codeCountDownSub!!.unsubscribe()
            codeCountDownSub = null
        }
        ctv_send_code.setText(getString(R.string.registerphone_create_code))
        ctv_send_code.setTextColor(resources.getColorStateList(R.color.c_7D8789))
        ctv_send_code.setStroke_Color(R.color.c_7D8789)
    }
    fun requestSecuurity()
    {
        val phone = et_phone.text.toString().trim()
        if (phone.length == 0) {
            ToastUtil.showShort(getString(R.string.phone_cant_empty))
            return
        }
        // A countdown is still running, so the tap is ignored.
        if (codeCountDownSub != null) {
            return
        }
        val deviceToken = CommonUtils.getDeviceToken()
        // is86 requires the label to be exactly "86". code prefixes it, so "86" becomes "+86".
        val is86 = TextUtils.equals(tv_front_number.text
                .toString(), "86")
        val code = "+" + tv_front_number.text
        // The countdown starts before the request is sent. interval emits 0, 1, 2 … one second
        // apart, and take(60) stops after 60 ticks, so the label runs from "60s" (tick 0) down to
        // "1s" (tick 59). Completion then restores the button.
        codeCountDownSub = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(60)
                .subscribe({
                    ctv_send_code.setText("${60 - it}s")
                    ctv_send_code.setTextColor(resources.getColorStateList(R.color.c_c4d5d9))
                    ctv_send_code.setStroke_Color(R.color.c_c4d5d9)
                }, { error ->
                    error.printStackTrace()
                    reloadGetSecurity()
                }, {
                    reloadGetSecurity()
                })
        // Arguments are passed in this order: device token, the literal 2, the is86 flag, the
        // phone and the "+"-prefixed country code.
        val request = GetSecurityCodeRequest(deviceToken, 2, is86, phone, code)
        RetrofitService.getInstance().api.getSecurityCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    handleSeRequest(t)
                }, { error ->
                    error.printStackTrace()
                    // On a network error the running countdown is cancelled, so the user can retry
                    // at once.
                    reloadGetSecurity()
                }, {

                })

    }
    private fun handleSeRequest(t: ReusltInfo?) {
        // A null response or a non-zero result counts as failure. The server reason is shown, or
        // an empty string if there is none, and the send button is reset.
        if (t == null || t.result != 0) {
            DialogUtils.showShortToast(applicationContext, t?.reason ?: "")
            reloadGetSecurity()
        } else {
            ToastUtil.showShort(getString(R.string.vertification_code_already_send))
        }
    }

    private fun submitBindPhone()
    {
        val phone = et_phone.text.toString().trim()
        val password = et_password.text.toString().trim()
        // Nothing is sent and no analytics event is logged unless checkPassword accepts the
        // trimmed password.
        if (!ErrorCodeHandler.checkPassword(this, password)) {
            return
        }
        MobclickAgent.onEvent(this,getString(R.string.statistics_bind_phone_completed_btn))
        val code = et_verification_code.text.toString().trim()
        val deviceToken = CommonUtils.getDeviceToken()
        val shumeiID = Application.getInstance().shumeiID
        // The trimmed phone, password and code are sent along with the device token, the literal 2
        // and shumeiID. Errors are only printed.
        RetrofitService.getInstance().api.bindPhone(SetPasswordRequest(deviceToken, 2, phone, password, code, shumeiID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    handleRequest(it)
                }, {
                    it.printStackTrace()
                }, {

                })

    }

    private fun handleRequest(it: LoginResponse?) {
        // Same failure rule as handleSeRequest. On success the trimmed phone is stored in
        // UserSession before navigating.
        if (it == null || it.result != 0) {
            DialogUtils.showShortToast(applicationContext, it?.reason ?: "")
        } else {
            DialogUtils.showShortToast(applicationContext, this@ThirdVerificationActivity.resources.getString(R.string.bind_account_success))
            UserSession.getInstance(this@ThirdVerificationActivity).phoneNum = et_phone.text.toString().trim()
            navigateAfterBind()
        }
    }

    // 绑定成功后需要导航到不同的界面
    private fun navigateAfterBind() {
        // returnType 1 opens the birthday screen with false and finishes. Otherwise onlyBind opens
        // it with true and leaves this activity open, and every other bindType opens the tab
        // activity and finishes.
        if (returnType == 1)
        {
            LogUtils.i("tttt","绑定成功 == "+UserSession.getInstance(null).userId)
            SetUserBirthdayActivity.launchActivity(this, false)
            finish()
        }
        else
        {
            when (bindType) {
                bindAndBirthday -> {
                    startActivity<BrabeRioTabActivity>()
                    finish()
                }
                onlyBind -> {
                    SetUserBirthdayActivity.launchActivity(this, true)
                }
                else -> {
                    startActivity<BrabeRioTabActivity>()
                    finish()
                }
            }
        }
    }
}
