package com.braberio.bean.community

import java.io.Serializable

/** One topic of the hot-topic rank card. */
class TopicSubItem(
    val id: Long,
    val topicName: String?,
    val topicPicIdMD5: String?,
    val browseNum: Int?
) : Serializable
