/*
 * Turns each room call's result code into one log line named after the call: code 0 logs "zego
 * play ok" as info, and any other code is logged as an error with its number.
 */
package com.android.lesdo.util

/**
 * Logs the outcome of the Zego room calls: signing in to a room, playing and publishing. A code
 * other than 0 is a failure and is logged as an error.
 */
object ZegoReporter {
    fun reportLoginRoom(errorCode: Int) = report("loginRoom", errorCode)

    fun reportPlayState(stateCode: Int) = report("play", stateCode)

    fun reportPublishState(stateCode: Int) = report("publish", stateCode)

    private fun report(what: String, code: Int) {
        if (code == 0) AppLog.logInfo("zego $what ok") else AppLog.logError("zego $what failed: $code")
    }
}
