package com.braberio.bean

/**
 * 全局数据
 * @param praiseIconUrlList 点赞icon
 */
data class GlobalData(val voteData: VoteData,
                      val praiseIconUrlList: List<String>?,
                      val rainbowTopicIds: List<String>?)
