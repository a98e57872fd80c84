/*
 * Holds the four fields a social card needs; the secondary constructor copies them from a Social.
 */
package com.android.braberio.global.provider

import com.android.lesdo.domain.social.Social

/** A social post as a card of the community's list (NewEssenceFragement): its writer, text and pictures. */
class SocialCardItem(
    val socialId: String?,
    val userName: String?,
    val content: String?,
    val images: List<String>
) {
    /**
     * A null picture list becomes empty, since the binder calls isEmpty on it.
     */
    constructor(social: Social) : this(social.socialId, social.uName, social.socialContent, social.socialImgMD5 ?: emptyList())
}
