/*
 * Implementations receive the finished ChatMessage; building it stays with the screen.
 */
package helper

import com.braberio.libim.message.base.ChatMessage

/** Sends a chat message the screen built (text, voice, picture) and shows it. */
interface ChatHelper {
    fun sendMessage(message: ChatMessage)
}
