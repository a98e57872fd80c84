package com.braberio.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.android.braberio.R
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.bean.user.IncomeDetailRes
import com.braberio.user.vo.IncomeDetailService
import com.android.lesdo.live.view.WithdrawalsDialog
import com.android.lesdo.lvb.profit.ApplyForWithdrawActivity
import rx.Subscription

/**
 * The anchor's income by month: this month's and the total, from the income detail call.
 */
class UserIncomesMonthActivity : BraberioBaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserIncomesMonthActivity::class.java))
        }
    }

    private var request: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_incomes_month)
        request = IncomeDetailService.getIncomeDetail(object : NetCallbackAdapter<IncomeDetailRes>() {
            override fun doOnSuccess(data: IncomeDetailRes?, msg: String?) {
                findViewById<TextView>(R.id.tv_month_income).text = data?.monthIncome
                findViewById<TextView>(R.id.tv_total_income).text = data?.cumulativeIncome
                // live: the withdrawal, its ID pictures and account first, then the payout account
                findViewById<TextView>(R.id.tv_withdraw).setOnClickListener { if (data?.idCardPicIsUpload() == true) WithdrawalsDialog(it.context, R.layout.dialog_withdrawals, R.style.social_dialog).apply { setParentView(it.rootView) }.show()
                    else startActivity(ApplyForWithdrawActivity.createIntent(it.context)) }
            }
        })
    }

    override fun onDestroy() {
        request?.unsubscribe()
        super.onDestroy()
    }
}
