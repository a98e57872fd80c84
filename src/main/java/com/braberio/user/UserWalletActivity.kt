package com.braberio.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.TextView

import com.android.braberio.R
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.DebugLog
import com.braberio.bean.H5Url
import com.braberio.live.recharge.LiveRechargeManager
import com.braberio.recharge.BraberioBaseRechargeActivity
import com.braberio.utils.ToastUtil

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The wallet (the mine drawer's wallet row): the user's coins and the coin products in a grid; the
 * chosen product is bought with the pay type picked in DialogPayType, through the base's order and
 * pay link. Links: the recharge questions and agreement, the consumption and purchase details.
 */
class UserWalletActivity : BraberioBaseRechargeActivity() {

    private val adapter = RechargeGridAdapter()

    /** The products' links are the activity version (CoinProductList.isShowActivity). */
    private var isActivity = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_wallet)
        initStatusBar()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val grid = findViewById<GridView>(R.id.gv_recharge)
        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ -> adapter.select(position) }
        findViewById<View>(R.id.tv_recharge).setOnClickListener {
            if (adapter.getSelectedItem() == null) ToastUtil.showShort(R.string.wallet_choose_product) else showPayTypeDialog()
        }
        findViewById<View>(R.id.tv_wallet_qa).setOnClickListener { H5Url.startProtocol(this, H5Url.RECHARGE_QA_FOR_WALLET_URL) }
        findViewById<View>(R.id.tv_wallet_protocol).setOnClickListener { H5Url.startProtocol(this, H5Url.RECHARGE_PROTECT) }
        findViewById<View>(R.id.tv_wallet_consume).setOnClickListener { H5Url.BizUrl.startBizWeb(this, H5Url.BizUrl.USER_CONSUMPTION_INFO) }
        findViewById<View>(R.id.tv_wallet_purchase).setOnClickListener { H5Url.BizUrl.startBizWeb(this, H5Url.BizUrl.USER_PURCHASE_INFO) }
        RetrofitService.getInstance().api.rechargeList(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    isActivity = info.isShowActivity
                    LiveRechargeManager.activityInfo = if (info.isShowActivity == 1) info.activityInfo else null
                    onUserCoinLoaded(info.userCoinNum)
                    adapter.setData(info.rechargeList)
                }, { e -> DebugLog.logMile("wallet not loaded: " + e.message) })
    }

    override fun onPayTypeSelected(type: Int) {
        createOrder(adapter.getSelectedItem()?.goodId, type, isActivity)
    }

    override fun onUserCoinLoaded(num: Int) {
        findViewById<TextView>(R.id.tv_coin_balance).text = num.toString()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, UserWalletActivity::class.java))
        }
    }
}
