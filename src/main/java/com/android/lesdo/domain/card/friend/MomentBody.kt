/*
 * A mutable, serializable holder for every field any moment type may carry. The companion's
 * getTpyeClass turns a type number into the class an adapter can register a row for. Counts start
 * at 0, and most texts and lists start as null.
 */
package com.android.lesdo.domain.card.friend

import java.io.Serializable

/**
 * The body of a moment of the followed-users list: a card someone posted, a live room someone
 * opened, or a user recommended to follow. The moment's type says which (getTpyeClass).
 */
class MomentBody : Serializable {
    var browseNum: Int = 0
    var commentNum: Int = 0
    var enjoyNum: Int = 0
    var content: String? = null
    var distance: String? = null
    /**
     * An Int flag rather than a Boolean, unlike isAttention.
     */
    var isEnjoy: Int = 0
    var postedNum: Int = 0
    var postedSetId: String? = null
    var postedTime: String? = null
    var postedTitle: String? = null
    var postedId: String? = null
    var position: Int = 0
    var userId: String = ""
    var userName: String? = null
    var userPicId: String? = null
    var userPicIdMD5: String? = null
    var userDesc: String? = null
    var isMember: Int = 0
    var isMaxVip: Int = 0
    var memberLevel: Int = 0
    var superVip1: Int = 0
    var superVip2: Int = 0
    var videoId: String? = null
    var videoPicUrl: String? = null
    var picIdsMD5: List<String>? = null
    var topicIds: List<Long>? = null
    var topicNames: List<String>? = null
    var liveTitle: String? = null
    /**
     * Starts as an empty list, so it can be iterated without a null check, unlike picIdsMD5,
     * topicIds and topicNames.
     */
    var recommendPicIdMD5List: List<String> = emptyList()
    var isAttention: Boolean = false

    companion object {
        const val TYPE_CARD = 1
        const val TYPE_LIVE = 2
        const val TYPE_USER = 3

        /** The list rows the moment types are shown with. */
        class MomentCard
        class MomentLive
        class MomentUser

        @JvmStatic
        fun getTpyeClass(type: Int): Class<*> = when (type) {
            TYPE_LIVE -> MomentLive::class.java
            TYPE_USER -> MomentUser::class.java
            else -> MomentCard::class.java
        }
    }
}
