package com.android.braberio.net2x.response

/** A profile tag (getAllTags, UserBaseInfo.tagListInfo); id -1 stands for the "more" entry the editor adds. */
data class UserTag(val id: Int, val type: Int = 0, val desc: String?)

/** An ice-breaker question the user can pick (getAllAsk). */
data class UserAsk(val id: Long, val question: String?)

/** Reply of a name change or a new question: status 1 while the text is under review. */
data class UpdateInfoStatusRes(val id: Long?, val status: Int?)
