/*
 * A mutable, serializable post model. Any field the data does not set keeps its default: 0, false
 * or null.
 */
package com.braberio.bean.community

import java.io.Serializable

/**
 * A social post (dynamic) of the community feeds and profiles, as the server sends it.
 */
class SocialItem : com.braberio.bean.profile.IProfileItem, Serializable {
    var socialId: String? = null
    var userId: Int = 0
    var userName: String? = null
    var userHeadPortraitMD5: String? = null
    var isMaxVip: Int = 0
    var memberLevel: Int = 0
    var createTime: String? = null
    var topicId: String? = null
    var topicName: String? = null
    var isFoucus: Int = 0
    var socialContent: String? = null
    var distanceDesc: String? = null
    var isShowDistance: Boolean = false
    var commentNum: Int = 0
    var likeNum: Int = 0
    var todayIsEnjoy: Int = 0
    var isRecommend: Int = 0
    var activityAward: String? = null
    /**
     * Both the list and its entries may be null.
     */
    var socialImgMD5s: List<String?>? = null
}
