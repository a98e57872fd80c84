package com.android.lesdo.domain.card.friend

import com.android.braberio.domain.user.RecommendUser

/** The row of users recommended to follow, put into the followed-users list. */
class MomentRemUser(val recommendUser: List<RecommendUser>)
