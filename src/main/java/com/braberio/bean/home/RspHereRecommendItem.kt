package com.braberio.bean.home

/** A recommended online user, one page of the home pager. */
class RspHereRecommendItem(
    val userId: String = "",
    val nickName: String? = null,
    val headImgMd5: String? = null,
    /** Photo ids, comma separated. */
    val photosStr: String? = null,
    val age: Int = 0,
    val sexual: Int = 0,
    val feelingState: Int = 0,
    val provinceName: String? = null,
    val cityName: String? = null,
    val updateTime: Long = 0L
)
