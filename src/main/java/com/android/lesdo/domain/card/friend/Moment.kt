package com.android.lesdo.domain.card.friend

import java.io.Serializable

/** One row of the followed-users list (api.moments): its type and body. */
class Moment(val type: Int, val data: MomentBody) : Serializable
