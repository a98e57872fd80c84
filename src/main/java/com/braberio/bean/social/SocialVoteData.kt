/*
 * A serializable feed card. Three fields are public; the rest are private and read through
 * getters.
 */
package com.braberio.bean.social

import com.braberio.bean.community.ISocialFeedItem
import java.io.Serializable

/** The voting card of the feed: opens its web page when tapped. */
class SocialVoteData : ISocialFeedItem, Serializable {
    var userHeadPortraitMD5: String? = null
    var userName: String? = null
    var releaseTime: String? = null
    private var socialImgMD5: String? = null
    private var url: String? = null
    private var isRecommend: Int = 0

    fun getSocialImgMD5() = socialImgMD5
    fun getUrl() = url
    /**
     * Only isRecommend equal to 1 shows the icon; 0 or any other value hides it.
     */
    fun showRecommendIcon() = isRecommend == 1
}
