/*
 * Integer constants, inlined where they are used: 1 for the hot feed, 2 for the followed feed.
 */
package com.braberio.bean.community

/** The feed a CommunitySocialReq asks socials/getHot for (its socialQueryType). */
object SocialQueryType {
    const val COMMUNITY_HOT = 1
    const val COMMUNITY_FOLLOW = 2
}
