package com.android.lesdo.login.net

import com.android.lesdo.protocal.request.BaseRequest

/**
 * The SMS code of the anchor application (ApplyForLiveActitity, live/applyLiveUserSecurityCode): the phone, whether it
 * is a Chinese number, its country code, and the applicant.
 */
class GetReviewSecurityCodeRequest(
    @JvmField val phoneNum: String,
    @JvmField val isChina: Boolean,
    @JvmField val countryCode: String,
    @JvmField val uid: String?
) : BaseRequest()
