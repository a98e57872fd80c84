package com.braberio.bean.community

/** Body of socials/getBanner: which banner slot (BannerType.type). */
class CommunityBannerReq(val type: Int)
