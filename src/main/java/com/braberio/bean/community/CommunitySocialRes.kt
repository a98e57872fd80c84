/*
 * Holds one page of community feed data and exposes the first hot post and the hot-topic list as
 * nullable values derived from private lists.
 */
package com.braberio.bean.community

import com.braberio.bean.social.SocialVoteData

data class CommunitySocialRes(
    private val hotPosted: List<PostItem>?,
    val isLastPage: Int,
    private val moreHotTopics: List<TopicSubItem>?,
    val page: Int,
    val recommendList: List<SocialItem>?,
    val size: Int,
    val socialData: List<SocialItem>?,
    val socialQueryType: Int,
    val votingData: SocialVoteData?,

    val bucketTime: String?
){
    /**
     * Null for a null or empty list; otherwise only the first post is returned.
     */
    val hotPostItem: PostItem?
        get() {
            return if (hotPosted==null || hotPosted.isEmpty()) null else hotPosted!![0]
        }

    /**
     * Each read wraps the whole topic list in a new SocialTopicItem; null for a null or empty
     * list.
     */
    val socialTopicItem: SocialTopicItem?
        get() {
            return if (moreHotTopics==null || moreHotTopics.isEmpty()) null else SocialTopicItem(moreHotTopics!!)
        }
}
