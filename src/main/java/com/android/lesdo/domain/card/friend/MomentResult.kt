package com.android.lesdo.domain.card.friend

import com.android.braberio.domain.user.RecommendUser

/** Reply of api.moments: a page of moments, the users to recommend, and whether to offer opening moments. */
class MomentResult(
    val momentsList: List<Moment> = emptyList(),
    val recommendUser: List<RecommendUser> = emptyList(),
    val isShowStartMoments: Int = 0
)
