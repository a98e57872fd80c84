/*
 * Shows the user's certification status and sends them to ID certification when they are not yet
 * certified. The activity observes three LiveData values from its nested ViewModel: status text,
 * toast message and a jump flag. The status is reloaded on every resume, so it refreshes after the
 * user returns from the certification page. A tap on the anchor row asks the ViewModel to decide.
 * It either posts a toast saying certification is already done or sets the jump flag, which the
 * activity consumes by opening IDCertActivity.
 */
package com.braberio.cert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.braberio.R
import com.android.lesdo.util.ex.getViewModel
import com.android.lesdo.util.ex.showToast as toast
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.bean.cert.LicenseStatusRes
import com.braberio.cert.vo.IdCertHelper
import kotlinx.android.synthetic.main.activity_user_certification.*

/**
 * 用户认证中心页面
 */
class UserCertActivity : BraberioBaseActivity() {

    // Created lazily on first access, which happens in bindViewModel during onCreate.
    private val viewModel by lazy { getViewModel(UserCertVM::class.java) }

    companion object {
        @JvmStatic
        fun into(ctx: Context) {
            val intent = Intent(ctx, UserCertActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_certification)
        initStatusBar()
        initView()
        bindViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after coming back from IDCertActivity.
        viewModel.loadLicenseStatus()
    }

    private fun initView() {
        titleBar.setOnBackListener {
            this@UserCertActivity.onBackPressed()
        }
        titleBar.setBarTitle("我的认证")
        rel_anchor_cert.setOnClickListener { v -> onCertAnchorClick(v) }
    }

    private fun bindViewModel() {
        viewModel.certStatusText.observe(this) { showCertStatus(it) }
        viewModel.toastAction.observe(this) { showToast(it) }
        viewModel.jumpAction.observe(this) { jumpToCertPage(it) }
    }

    private fun showCertStatus(text: String?) {
        tvCertStatus.text = text
    }

    // Null messages are ignored, so no empty toast appears.
    private fun showToast(message: String?) {
        message?.let {
            toast(it)
        }
    }

    private fun jumpToCertPage(shouldJump: Boolean?) {
        if (shouldJump == true) {
            // The flag is reset before navigating because LiveData hands its latest value to new
            // observers. Otherwise a recreated activity would receive true again and reopen the
            // page.
            viewModel.jumpAction.value = false
            IDCertActivity.into(this)
        }
    }

    private fun onCertAnchorClick(view: View) {
        viewModel.requestCertification()
    }

    // Holds the page state; authorIsPass decides between the toast and the jump.
    class UserCertVM : ViewModel() {
        val certStatusText = MutableLiveData<String>()
        val toastAction = MutableLiveData<String>()
        val jumpAction = MutableLiveData<Boolean>()

        private val authorIsPass = MutableLiveData<Boolean>()
        private val licenseStatus = MutableLiveData<LicenseStatusRes>()

        fun requestCertification() {
            // Until loadLicenseStatus delivers a result, authorIsPass is null, so a tap goes to
            // the certification page.
            if (authorIsPass.value == true) {
                toastAction.value = "您已完成认证，无需重复操作\n如有疑问请联系客服"
            } else {
                jumpAction.value = true
            }
        }

        fun loadLicenseStatus() {
            IdCertHelper.fetchLicenseStatus { res ->
                licenseStatus.value = res
                // A null response or a null authorIsPass field leaves the flag null, which shows
                // "立即验证" and keeps the jump enabled.
                authorIsPass.value = res?.authorIsPass
                certStatusText.value = if (authorIsPass.value == true) {
                    "已通过"
                } else {
                    "立即验证"
                }
            }
        }
    }
}
