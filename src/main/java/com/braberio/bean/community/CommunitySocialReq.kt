package com.braberio.bean.community

/** Body of socials/getHot: the page (or item offset) and the feed type. */
class CommunitySocialReq(val page: Int, val socialQueryType: Int)
