/*
 * Holds one shared MediaPlayer and the message it plays. play stops whatever was playing, then
 * prepares and starts the new sound synchronously. Completion or stopPlaying clears the flag,
 * stops and releases the player, so each play builds a fresh one.
 */
package com.braberio.chat

import android.media.MediaPlayer
import com.android.lesdo.util.DebugLog
import com.braberio.libim.message.base.ChatMessage
import model.SoundContent

/**
 * Plays one voice message at a time. While a message plays its silent flag is set (the holders read
 * it as "playing"); stopping or finishing clears it.
 */
object VoicePlayer {
    private var player: MediaPlayer? = null
    private var playing: ChatMessage? = null

    fun play(message: ChatMessage, position: Int) {
        stopPlaying()
        // Output data is preferred over input data. A message that is not a sound, or has no path,
        // is ignored after the previous sound has already been stopped.
        val sound = (message.outputData ?: message.inputData) as? SoundContent ?: return
        val path = sound.path ?: return
        try {
            val mp = MediaPlayer()
            mp.setDataSource(path)
            mp.setOnCompletionListener { stopPlaying() }
            mp.prepare()
            mp.start()
            player = mp
            playing = message
            message.setSilent(true)
            message.markPlayed()
        } catch (e: Exception) {
            DebugLog.logChat("VoicePlayer play failed position = $position, $e")
            stopPlaying()
        }
    }

    fun stop(message: ChatMessage, position: Int) {
        if (playing === message) stopPlaying()
        // Stopping a message that is not the one playing leaves the current sound on, but still
        // clears this message's flag.
        message.setSilent(false)
    }

    fun stopPlaying() {
        playing?.setSilent(false)
        playing = null
        player?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                // not started
            }
            it.release()
        }
        player = null
    }
}
