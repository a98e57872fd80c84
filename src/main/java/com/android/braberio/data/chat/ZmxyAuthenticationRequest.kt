package com.android.braberio.data.chat

import com.android.braberio.protocal.request.BaseRequest

/**
 * Carries the business number for the authentication request.
 */
class ZmxyAuthenticationRequest(
        val bizNo: String
) : BaseRequest()
