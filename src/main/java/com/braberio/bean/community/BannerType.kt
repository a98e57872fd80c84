/*
 * Each constant carries the number the banner request sends.
 */
package com.braberio.bean.community

/** Which banner slot socials/getBanner answers (CommunityBannerReq.type). */
enum class BannerType(val type: Int) {
    COMMUNITY(1)
}
