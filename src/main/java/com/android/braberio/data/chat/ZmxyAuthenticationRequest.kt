/*
 * Request that carries a single bizNo string on top of BaseRequest.
 */
package com.android.braberio.data.chat

import com.android.lesdo.protocal.request.BaseRequest

class ZmxyAuthenticationRequest(
        val bizNo: String
) : BaseRequest()
