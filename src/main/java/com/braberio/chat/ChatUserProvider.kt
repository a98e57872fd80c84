/*
 * getTargetId defaults to userId, so implementers supply only the property.
 */
package com.braberio.chat

/** A chat screen: the user (or group) it talks to. */
interface ChatUserProvider {
    val userId: String?

    fun getTargetId(): String? = userId
}
