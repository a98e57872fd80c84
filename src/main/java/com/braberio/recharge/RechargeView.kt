package com.braberio.recharge

/**
 * A recharge screen: creates a coin order for a product and a pay type, pays through the order's
 * pay link, and hears the outcome and the new coin balance.
 */
interface RechargeView {
    fun createOrder(goodID: String?, payType: Int, isActivity: Int)

    fun parseRechargeUrl(payUrl: String?)

    fun onRechargeSuccess()

    fun onPayFailed()

    fun onUserCoinLoaded(num: Int)
}
