package com.braberio.bean.home

/**
 * The reply data of the facade call UserServer declares for it (`recommend/list`): a page of
 * recommended online users, and what the client keeps to ask for the next page.
 */
class RspHere(
    val recommendUserList: List<RspHereRecommendItem>? = null,
    /** 1: the first item moves the stored start time, 2: the end time. */
    val updateTimeFlag: Int = 0,
    val version: Int? = null,
    val recommendOrder: String? = null
)
