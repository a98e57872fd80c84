package com.braberio.bean.community

import com.android.braberio.domain.BannerInfo

/** Reply of socials/getBanner. */
class CommunityBannerRes(val bannerList: List<BannerInfo>?)
