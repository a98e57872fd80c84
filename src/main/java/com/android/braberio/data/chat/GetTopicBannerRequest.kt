package com.android.braberio.data.chat

import com.android.lesdo.protocal.request.BaseRequest

/** The community topic page's banners (live/getTopicBanner). */
class GetTopicBannerRequest : BaseRequest()
