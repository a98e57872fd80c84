/*
 * Wraps the shared statistics client in a lazily created singleton. report turns client logging
 * off and enables it, and sendMessage forwards protobuf messages tagged with the current uid.
 * Nothing is sent while no uid is known.
 */
package com.braberio.statistics

import com.google.protobuf.Message
import com.melnorio.biz.Client
import com.braberio.base.extensions.Analytics

class BraberioClient private constructor() : StatisticsCallback {
    /**
     * by lazy caches the first value read, including null.
     */
    private val client: Client? by lazy {
        BraberioStatistics2.client
    }

    companion object {
        @JvmStatic
        val instance: BraberioClient by lazy { BraberioClient() }
    }

    override fun report() {
        client?.apply {
            isLogEnable = false
        }
        client?.apply {
            isEnable = true
        }
    }

    fun sendMessage(message: Message) {
        // With no current uid, the message is dropped.
        Analytics.currentUid() ?: return
        client?.send(message, Analytics.currentUid()!!, "")
    }
}
