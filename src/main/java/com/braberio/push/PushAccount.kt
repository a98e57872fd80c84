package com.braberio.push

import com.android.lesdo.util.UserSession
import com.xabber.android.data.Application

/** The signed-in account the push registration is bound to. */
object PushAccount {
    /** The signed-in user's id as a number, 0 when signed out. */
    @JvmStatic
    fun currentUserId(): Long = UserSession.getInstance(Application.getInstance()).userId?.toLongOrNull() ?: 0L
}
