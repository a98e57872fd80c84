package com.android.lesdo.net2x.response

/**
 * The reply data of the facade call UserServer declares for it; the fields are those its callers use.
 */
data class PhoneValidation(val isBind: Int = 0, val isBirthday: Int = 0) // 0: no phone bound / no birthday (PhoneBindDialog, CheckUserInfoFragment)
