/*
 * Shows the anchor's settled monthly profit in a plain list and sets up the withdraw button.
 * onCreate starts two independent requests. A Retrofit call on the io scheduler replaces the
 * list's rows on the main thread. An income-detail call decides, when it succeeds, what the
 * withdraw button opens. Both subscriptions are kept in requests so that onDestroy can cancel
 * them.
 */
package com.android.lesdo.lvb.profit

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import com.android.braberio.activity.BaseActivity
import com.android.braberio.lvb.model.LVBProfitBean
import com.android.lesdo.R
import com.android.lesdo.live.view.WithdrawalsDialog
import com.android.lesdo.lvb.protocal.LVBProfitProtocal
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.protocal.RetrofitService
import com.braberio.bean.user.IncomeDetailRes
import com.braberio.user.vo.IncomeDetailService

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The anchor's profit (the legacy mine page's profit row): the settled months of live/findSettleInfo
 * (LVBProfitProtocal, funcID 41400), and the withdrawal, opened as the income screens open it.
 */
class LVBProfitActivity : BaseActivity() {

    /**
     * Holds every subscription started here, so onDestroy can unsubscribe them all and no reply
     * lands on a destroyed screen.
     */
    private val requests = ArrayList<Subscription>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lvb_profit)
        val list = findViewById<ListView>(R.id.lv_profit)
        // While the adapter has no rows, the empty view shows instead of the list. This covers the
        // time before the first reply and after a failed one.
        list.emptyView = findViewById(R.id.tv_profit_empty)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        requests.add(RetrofitService.getInstance().retrofit.create(LVBProfitProtocal.API::class.java)
                .getLVBProfitList(LVBProfitProtocal().generateParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: LVBProfitBean ->
                    adapter.clear()
                    // The list is cleared first so a repeated reply replaces rows instead of
                    // appending them. A null settleList leaves the list empty. Each settled month
                    // becomes one formatted line of year, month and amount.
                    bean.settleList?.forEach { adapter.add(getString(R.string.lvb_profit_month, it.year, it.month, it.money)) }
                }, { e -> e.printStackTrace() }))
        requests.add(IncomeDetailService.getIncomeDetail(object : NetCallbackAdapter<IncomeDetailRes>() {
            override fun doOnSuccess(data: IncomeDetailRes?, msg: String?) {
                // The button gets its listener only after the income detail arrives. Until then,
                // or if that call fails, tapping it does nothing.
                findViewById<TextView>(R.id.tv_withdraw).setOnClickListener {
                    // If the ID card picture is uploaded, the withdrawals dialog opens over this
                    // screen's root view. If it is not, or if data is null, the apply-for-withdraw
                    // screen opens instead.
                    if (data?.idCardPicIsUpload() == true) WithdrawalsDialog(it.context, R.layout.dialog_withdrawals, R.style.social_dialog).apply { setParentView(it.rootView) }.show()
                    else startActivity(ApplyForWithdrawActivity.createIntent(it.context))
                }
            }
        }))
    }

    override fun onDestroy() {
        // Cancels both requests whether or not they have finished.
        requests.forEach { it.unsubscribe() }
        super.onDestroy()
    }
}
