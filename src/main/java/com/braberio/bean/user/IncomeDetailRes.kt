/*
 * Holds a user's income totals with their bank and ID-card verification state, and offers helpers
 * that turn the raw status codes into yes/no checks.
 */
package com.braberio.bean.user

data class IncomeDetailRes(
        val monthIncome: String,
        val weekIncome: String,
        val cumulativeIncome: String,
        val bankStatus: Int?,
        val realName: String?,
        val bankId: String?,
        val idCardStatus: Int?
) {
    fun idCardEnum(): IDCardStatus {
        return IDCardStatus.getEnumByStatus(idCardStatus)
    }

    fun idCardPicIsUpload(): Boolean {
        return idCardEnum() == IDCardStatus.VERIFYING || idCardEnum() == IDCardStatus.PASS
    }

    fun isBankBind(): Boolean {
        // Null or any status other than 1 or 2 counts as unbound.
        return bankStatus == 1 || bankStatus == 2
    }
}
