/*
 * Turns epoch-millisecond timestamps into chat display strings, picking the shape by how recent
 * the moment is: only the time for today, a localized yesterday label, otherwise a date. Every
 * pattern uses Locale.ENGLISH, and each call builds a new SimpleDateFormat.
 */
package com.braberio.chat

import com.android.braberio.R
import com.android.lesdo.utilcode.util.TimeUtils
import com.xabber.android.data.Application
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ChatTimeFormatter {

    /**
     * Today is checked before yesterday. Yesterday gives the label, two spaces, then HH:mm, and
     * older times get the date, two spaces and the time.
     */
    fun formatMessageTime(timestamp: Long): String {
        return when {
            TimeUtils.isToday(timestamp) ->
                SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(timestamp))

            TimeUtils.isYesterday(timestamp) -> {
                val label = Application.getInstance().getString(R.string.conversation_lastday)
                label + "  " + SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(timestamp))
            }

            else ->
                SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.ENGLISH).format(Date(timestamp))
        }
    }

    /**
     * A shorter form than formatMessageTime: yesterday drops the time, and older entries show only
     * yyyy-MM-dd.
     */
    fun formatListTime(timestamp: Long): String {
        return when {
            TimeUtils.isToday(timestamp) ->
                SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(timestamp))

            TimeUtils.isYesterday(timestamp) ->
                Application.getInstance().getString(R.string.conversation_lastday)

            else ->
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(timestamp))
        }
    }

    fun formatFullDateTime(timestamp: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(Date(timestamp))
    }
}
