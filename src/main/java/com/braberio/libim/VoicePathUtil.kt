/*
 * Resolves per-name file paths in two app-specific external directories, one for recordings and
 * one for received voice, and clears the recording directory in the background. Each path method
 * reads the application context from ImManager, asks Android for the named external files
 * directory, creates it when absent and joins the given name onto it. A missing context or
 * directory gives null and an error log.
 */
package com.braberio.libim

import java.io.File

object VoicePathUtil {

    private const val recordDirName = "lesRecord"
    private const val voiceDirName = "lesVoice"

    /**
     * Returns the absolute path of name inside the lesRecord directory without creating the file
     * itself; for name "a.aac" the result ends in lesRecord/a.aac.
     */
    fun getRecordPath(name: String): String? {
        val context = ImManager.getInstance().applicationContext
        if (context == null) {
            Logger2.error("libim VoicePathUtil context is null")
            return null
        }
        val voiceFile = context.getExternalFilesDir(recordDirName)
        if (voiceFile != null) {
            if (voiceFile.exists().not()) {
                voiceFile.mkdirs()
            }
            val joinPath = File(voiceFile, name)
            return joinPath.absolutePath
        }
        Logger2.error("voice dir is null")
        return null
    }

    fun getVoicePath(name: String): String? {
        val context = ImManager.getInstance().applicationContext
        if (context == null) {
            Logger2.error("libim VoicePathUtil context is null")
            return null
        }
        val voiceFile = context.getExternalFilesDir(voiceDirName)
        if (voiceFile != null) {
            if (voiceFile.exists().not()) {
                voiceFile.mkdirs()
            }
            val joinPath = File(voiceFile, name)
            return joinPath.absolutePath
        }
        Logger2.error("voice dir is null")
        return null
    }

    /**
     * Returns quietly, with no log, when the context or directory is missing or the directory does
     * not exist yet; otherwise deletion runs on a new thread and this call returns before it
     * finishes.
     */
    fun clearRecordDirAsync() {
        val context = ImManager.getInstance().applicationContext
        if (context == null) {
            return
        }
        val voiceDir = context.getExternalFilesDir(recordDirName)
        if (voiceDir == null) {
            return
        }
        if (!voiceDir.exists()) {
            return
        }
        Thread {
            clearSentVoiceFiles(voiceDir)
        }.start()
    }

    /**
     * Deletes each direct entry of the directory in turn; an exception on one entry is caught, so
     * the loop goes on to the next.
     */
    private fun clearSentVoiceFiles(file: File) {
        Logger2.debug("onClearMySendVoice start -----------")
        for (item in file.listFiles()) {
            try {
                Logger2.debug("onClearMySendVoice start delete ${item.path}")
                item.delete()
                Logger2.debug("onClearMySendVoice start delete success ${item.path}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
