/*
 * Holds one MediaRecorder and its file in the object, shared by every caller. startRecording ends
 * and deletes any running recording before starting anew, and getVolume samples it while it runs.
 * stopRecording clears it before returning, so a second stop gives null.
 */
package com.braberio.chat.record

import android.media.MediaRecorder
import com.android.lesdo.util.DebugLog
import com.braberio.libim.VoicePathUtil
import model.SoundContent

/**
 * Records one voice message at a time (AMR, into the IM record dir). stopRecording gives the file
 * and its length in whole seconds, or null when nothing was recorded.
 */
object VoiceRecorder {
    private var recorder: MediaRecorder? = null
    private var path: String? = null
    private var startTime = 0L

    fun startRecording() {
        // Any unfinished recording is stopped and its file deleted, so only one recorder ever
        // runs.
        stopRecording()?.let { java.io.File(it.path ?: return@let).delete() }
        val file = VoicePathUtil.getRecordPath("voice_${System.currentTimeMillis()}.amr") ?: return
        var created: MediaRecorder? = null
        try {
            val r = MediaRecorder()
            created = r
            // MediaRecorder needs source, format, encoder and file set in this order before
            // prepare and start, or it throws IllegalStateException.
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            r.setOutputFile(file)
            r.prepare()
            r.start()
            recorder = r
            path = file
            startTime = System.currentTimeMillis()
        } catch (e: Exception) {
            DebugLog.logChat("VoiceRecorder start failed $e")
            created?.release()
            recorder = null
        }
    }

    /** The loudness now in decibels (0 silent, about 90 at most), for the panel's animation. */
    fun getVolume(): Int {
        val amplitude = try {
            recorder?.maxAmplitude ?: 0
        } catch (e: IllegalStateException) {
            0
        }
        // For example, an amplitude of 1000 gives 20 × 3 = 60.
        return if (amplitude <= 0) 0 else (20 * kotlin.math.log10(amplitude.toDouble())).toInt()
    }

    fun stopRecording(): SoundContent? {
        val r = recorder ?: return null
        recorder = null
        try {
            r.stop()
        } catch (e: RuntimeException) {
            // stopped before any audio came in
        }
        r.release()
        // Whole seconds, rounded down: 2.9 s of audio gives 2.
        val seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
        return SoundContent(seconds, path)
    }
}
