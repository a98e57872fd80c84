package com.android.lesdo.login.net

import com.android.lesdo.protocal.request.BaseRequest

/** Asks for an SMS code to this phone number (country code with "+"; is86 for mainland numbers); type says why. */
class GetSecurityCodeRequest(val deviceToken: String?, val type: Int, val is86: Boolean, val phoneNum: String?,
                             val countryCode: String?) : BaseRequest()
