package com.braberio.statistics.event

import com.android.lesdo.util.DebugLog
import com.braberio.statistics.BraberioClient
import com.melnorio.client.common_property.CommonPropertyProtos
import com.melnorio.client.community.CommunityProtos

/**
 * Community analytics: each call sends one CommunityProto to BraberioStatistics. The feed page on
 * screen (setSourceType) is sent as the source of the clicks that follow.
 */
object EventTracker {
    private var sourceType = CommunityProtos.SourceType.UNKNOWN_SOURCE_TYPE

    @JvmStatic
    fun setSourceType(type: CommunityProtos.SourceType) {
        sourceType = type
    }

    private fun send(event: CommunityProtos.Event, source: CommunityProtos.SourceType = sourceType,
                     id: String? = null, targetUid: String? = null) {
        DebugLog.logStatistics("CommunityEvent $event source = $source id = $id")
        val builder = CommunityProtos.CommunityProto.newBuilder().setEvent(event).setSource(source)
        id?.let { builder.setId(it) }
        targetUid?.let { builder.setTargetUid(it) }
        BraberioClient.instance.sendMessage(builder.build())
    }

    /** A page of the community tab shows. */
    @JvmStatic
    fun trackSource(type: CommunityProtos.SourceType) {
        setSourceType(type)
        send(CommunityProtos.Event.FOLLOW_PAGE_SHOW, type)
    }

    @JvmStatic
    fun trackExposure(type: CommunityProtos.SourceType) = send(CommunityProtos.Event.COMMUNITY_PAGE_SHOW, type)

    @JvmStatic
    fun trackPostClick(userId: String?, postedSetId: String?, type: CommunityProtos.SourceType) =
        send(CommunityProtos.Event.HOT_FEED_ENTRANCE_BTN_CLICK, type, postedSetId, userId)

    @JvmStatic
    fun trackCardClick(postedSetId: String?) = send(CommunityProtos.Event.COMMUNITY_PUBLISH_DETAIL_BTN_CLICK, id = postedSetId)

    @JvmStatic
    fun trackSocialVoteClick() = send(CommunityProtos.Event.COMMUNITY_HOT_VOTE_ENTRY_CLICK)

    /** A share button of the share popup, with the shared page. */
    fun trackButton(type: CommonPropertyProtos.BtnType, url: String?) {
        DebugLog.logStatistics("ShareEvent $type url = $url")
        BraberioClient.instance.sendMessage(CommonPropertyProtos.CommonPropertyProto.newBuilder()
            .setBtnType(type).setUrl(url ?: "").build())
    }

    /** The share button of a web page's title bar. */
    fun trackShareClick() = send(CommunityProtos.Event.SHARE_BTN_CLICK)

    /** A card (a legacy post) is published, with its first topic's name. */
    @JvmStatic
    fun reportPostPublished(postId: String?, topic: String?) {
        DebugLog.logStatistics("CommunityEvent post published id = $postId topic = $topic")
        val builder = CommunityProtos.CommunityProto.newBuilder()
            .setEvent(CommunityProtos.Event.COMMUNITY_NOTE_PUBLISH_BTN_CLICK).setSource(sourceType)
        postId?.let { builder.setId(it) }
        topic?.let { builder.setTopic(it) }
        BraberioClient.instance.sendMessage(builder.build())
    }

    /** A comment is sent on a card (a legacy post). */
    @JvmStatic
    fun recordComment(postedSetId: String?) = send(CommunityProtos.Event.COMMUNITY_NOTE_REPLY_BTN_CLICK, id = postedSetId)

    /** The share popup of a shared web page opens. */
    @JvmStatic
    fun trackSharePopup() = send(CommunityProtos.Event.SHARE_BTN_CLICK)
}
