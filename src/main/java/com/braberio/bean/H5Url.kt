/*
 * Holds fixed web page addresses and opens them in in-app web screens. Protocol and help pages go
 * through startProtocol, which starts SingleShareHtmlWebActivity with the address as an extra and
 * sharing off. Addresses in BizUrl go through BizWebActivity.launch, either as given or as the
 * bank-card binding page with query values appended.
 */
package com.braberio.bean

import android.content.Context
import android.content.Intent
import com.android.braberio.activity.SingleShareHtmlWebActivity
import com.braberio.common.activity.BizWebActivity

/**
 * H5 URL
 */
object H5Url {

    /**
     * 服务协议
     */
    const val SEVER_FOR_USER_PROTECT = "https://h5.example/h5/app-policy/agreementUser.html"

    /**
     * 充值
     */
    const val RECHARGE_PROTECT = "https://h5.example/h5/app-policy/recharge.html"

    /**
     * 直播服务协议
     */
    const val LIVE_USER_PROTECT = "https://h5.example/h5/live/liveuser.html"

    /**
     * 充值相关常见问题(钱包页面)
     */
    const val RECHARGE_QA_FOR_WALLET_URL = "https://h5.example/h5/memberN/Q&A/Q&A.html?from=wallet"

    /**
     * 充值相关常见问题
     */
    const val RECHARGE_QA_URL = "https://h5.example/h5/memberN/Q&A/Q&A.html"

    object BizUrl {

        fun startBindBankProtocol(context: Context, realName: String?, hasUploadIdPic: Boolean) {
            // The query is built by string templates with no encoding, so a null realName becomes
            // the text "null". For example, realName "Li" and true give
            // "…#/bindingCard?realName=Li&hasUploadIdPic=true". The query lands after the "#", so
            // it is part of the fragment.
            BizWebActivity.launch(context, "$BIND_BANK_CARD_PROTECT?realName=$realName&hasUploadIdPic=$hasUploadIdPic")
        }

        /**
         * Passes the address through unchanged.
         */
        fun startBizWeb(context: Context, url: String) {
            BizWebActivity.launch(context, url)
        }

        /**
         * 绑定银行卡
         */
        private const val BIND_BANK_CARD_PROTECT = "https://h5.example/app-newh5/index.html#/bindingCard"

        /**
         * 消费明细
         */
        const val USER_CONSUMPTION_INFO = "https://h5.example/app-newh5/index.html#/consumptionDetails"

        /**
         * 购买明细
         */
        const val USER_PURCHASE_INFO = "https://h5.example/app-newh5/index.html#/purchaseDetails"


        /**
         * 收入明细（日）
         */
        const val USER_INCOME_INFO = "https://h5.example/app-newh5/index.html#/incomeDetails"
        /**
         * 收入明细（周）
         */
        const val USER_INCOME_INFO_WEEK = "https://h5.example/app-newh5/index.html#/weekincomeDetails"


        /**
         * 结算明细（日）
         */
        const val USER_SETTLEMENT_INFO = "https://h5.example/app-newh5/index.html#/settlementDetails"
        /**
         * 结算明细（周）
         */
        const val USER_SETTLEMENT_INFO_WEEK = "https://h5.example/app-newh5/index.html#/weekSettlementDetails"
    }

    fun startProtocol(context: Context, url: String) {
        val intent = Intent(context, SingleShareHtmlWebActivity::class.java)
        // The target activity receives the address under the key "url".
        intent.putExtra("url", url)
        // Sets "isShare" to false, so pages opened this way are marked as not for sharing.
        intent.putExtra("isShare", false)
        context.startActivity(intent)
    }
}
