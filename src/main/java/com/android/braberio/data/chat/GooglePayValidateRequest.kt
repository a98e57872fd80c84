/*
 * Request that carries one Google Play Purchase on top of BaseRequest.
 */
package com.android.braberio.data.chat

import com.android.braberio.googleplay.util.Purchase
import com.android.lesdo.protocal.request.BaseRequest

class GooglePayValidateRequest(val purchase: Purchase) : BaseRequest()
