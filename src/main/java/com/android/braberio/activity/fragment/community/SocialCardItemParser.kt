/*
 * Wraps a Social in a SocialCardItem as it is; JvmStatic lets Java callers write
 * SocialCardItemParser.parserCard directly.
 */
package com.android.braberio.activity.fragment.community

import com.android.braberio.global.provider.SocialCardItem
import com.android.lesdo.domain.social.Social

/** A social of socials/getSocials as the card the community's list shows. */
object SocialCardItemParser {
    @JvmStatic
    fun parserCard(social: Social): SocialCardItem = SocialCardItem(social)
}
