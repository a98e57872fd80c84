/*
 * For example, format(100) gives "99+" and format(99) gives "99".
 */
package com.braberio.chat

/** An unread count as a badge shows it: the number, or "99+" above 99. */
object UnreadCountFormatter {
    @JvmStatic
    fun format(count: Int): String = if (count > 99) "99+" else count.toString()
}
