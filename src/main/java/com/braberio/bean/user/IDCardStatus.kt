/*
 * Maps the server's integer to a state by a linear search over the values.
 */
package com.braberio.bean.user

/** Review state of the uploaded ID card pictures (IncomeDetailRes.idCardStatus). */
enum class IDCardStatus(val status: Int?) {
    /**
     * getEnumByStatus(2) gives PASS, while null or 7 give NONE.
     */
    NONE(0), VERIFYING(1), PASS(2), BACK(3);

    companion object {
        /** An unknown or missing status counts as nothing uploaded. */
        @JvmStatic
        fun getEnumByStatus(status: Int?): IDCardStatus = values().firstOrNull { it.status == status } ?: NONE
    }
}
