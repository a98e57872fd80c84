package com.android.braberio.data.chat

import com.android.lesdo.protocal.request.BaseRequest

/**
 * Asks the server for a Google Play order of a product; the payload comes back in the purchase.
 */
class GooglePayOrderRequest(val productId: String, val developerPayload: String) : BaseRequest()
