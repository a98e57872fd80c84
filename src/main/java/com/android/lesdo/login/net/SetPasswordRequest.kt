package com.android.lesdo.login.net

import com.android.lesdo.protocal.request.BaseRequest

/** Sets the password of the account that owns this phone number, proven by its SMS code; type says why it is set. */
class SetPasswordRequest(val deviceToken: String?, val type: Int, val phoneNum: String?, val userPwd: String?,
                         val securityCode: String?, val shumeiID: String?) : BaseRequest()
