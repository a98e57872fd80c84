/*
 * Shows the user's weekly income: each resume requests the weekly income detail, writes the week
 * and cumulative totals into the header, and swaps the content area for one of two fragments
 * depending on whether a bank account is bound. The request subscription lives in one field that
 * is cancelled before each new request and again in onDestroy, so at most one request is live. A
 * non-cancelable loading dialog appears only around the first request. initView wires the title
 * bar, a span that opens customer-service chat, and two throttled rows that open web pages.
 */
package com.braberio.user

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.android.braberio.R
import com.android.braberio.customerservice.SobotManager
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.ex.showToast
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.base.extensions.getCompatColor
import com.braberio.bean.H5Url
import com.braberio.bean.user.IncomeDetailRes
import com.braberio.user.vo.IncomeDetailService
import com.braberio.utils.GsonUtils
import loading.dialog.LoadingDialog as LoadingDialogCompat
import com.braberio.wedget.span.CustomClickableSpan
import com.braberio.wedget.span.FakeBoldSpan
import com.braberio.wedget.span.SpanText

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_user_incomes.*

import rx.Subscription

class UserIncomesWeekActivity : BraberioBaseActivity() {

    private var subscription: Subscription? = null
    /**
     * Created on first use and reused by every later request; setCancelable(false) stops a back
     * press from dismissing it while loading.
     */
    private val loadingDialog by lazy {
        LoadingDialogCompat(this).also { it.setCancelable(false) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_incomes)
        initStatusBar()
        initView()
    }


    /**
     * commitAllowingStateLoss lets the replace run even when the response arrives after the
     * activity has saved its state, though that change may then be lost on restore.
     */
    private fun replaceContent(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }

    /**
     * Flipped to false in doOnStart, so later resumes refresh without the dialog.
     */
    private var isFirst = true
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun refreshData() {
        // Each resume cancels the previous request before overwriting the field; the latest
        // subscription is cancelled in onDestroy.
        subscription?.unsubscribe()
        subscription = IncomeDetailService.getIncomeDetailWeek(object : NetCallbackAdapter<IncomeDetailRes>() {
            override fun doOnSuccess(res: IncomeDetailRes?, s: String?) {
                if (res != null) {
                    tvMonthIncome.text=res.weekIncome
                    tvTotalIncome.text=res.cumulativeIncome
                    if (res.isBankBind()) {
                        // The bound fragment receives the whole response serialized to JSON, while
                        // the unbound one only needs the real name and whether the ID card picture
                        // was uploaded.
                        replaceContent(HasBindFragment.newInstance(GsonUtils.getGson().toJson(res)))
                    } else {
                        replaceContent(NoBindFragment.newInstance(res.realName, res.idCardPicIsUpload()))
                    }
                }
            }

            override fun doOnError(e: BrabeRioNetException?, res: IncomeDetailRes?) {
                // An error without a message shows nothing.
                e?.msg?.let {
                    showToast(this@UserIncomesWeekActivity, it)
                }
            }

            override fun doOnStart() {
                // Only the first load shows the blocking dialog
                if (isFirst) {
                    loadingDialog.show()
                    isFirst = false
                }
            }

            override fun doOnFinished() {
                // Dismissed after every request, including later ones that never showed it.
                loadingDialog.dismiss()
            }
        })
    }

    private fun initView() {
        titleBar.setBarTitle(FakeBoldSpan.fakeBold("我的收益"))
        titleBar.setOnBackListener { onBackPressed() }
        titleBar.setRightText("历史月记录") {
            UserIncomesMonthActivity.start(this@UserIncomesWeekActivity)

        }

        tvIncomeQA.text = SpanText("对收益有疑问？点击联系客服").first("点击联系客服").onClick(tvIncomeQA, object : CustomClickableSpan.OnTextClickListener {
            override fun onClicked() {
                SobotManager.openChat(this@UserIncomesWeekActivity)
            }
        })
            .textColor(getCompatColor(this, R.color.c_55D3C6))
            .fakeBold()

        // throttleFirst keeps only the first click in each 500 ms window, so a double tap opens
        // one page; errors are ignored and completion does nothing.
        RxView.clicks(llClose).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe({
            H5Url.BizUrl.startBizWeb(this@UserIncomesWeekActivity,"http://h5.app.example/newh5/index.html#/weekSettlementDetails")
        },IgnoreErrorAction, EmptyAction)

        RxView.clicks(llIncomeInfo).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe({
            H5Url.BizUrl.startBizWeb(this@UserIncomesWeekActivity,"http://h5.app.example/newh5/index.html#/weekincomeDetails")
        },IgnoreErrorAction, EmptyAction)
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserIncomesWeekActivity::class.java))
        }
    }

}
