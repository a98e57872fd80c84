/*
 * Reports an ad click to BraberioClient, adding the ad id only when one is given.
 */
package com.braberio.statistics.event

import android.text.TextUtils
import com.melnorio.client.ad.AdProtos
import com.braberio.statistics.BraberioClient

/**
 * 广告
 */
object AdEventTracker {


    fun reportAdClick(id: String?) {
        // Null and empty ids both land here, so the id field stays unset.
        if (TextUtils.isEmpty(id)) {
            var message = AdProtos.AdProto.newBuilder().setEvent(AdProtos.Event.AD_CLICK).build()
            BraberioClient.instance.sendMessage(message)
        } else {
            var message = AdProtos.AdProto.newBuilder().setEvent(AdProtos.Event.AD_CLICK).setId(id).build()
            BraberioClient.instance.sendMessage(message)
        }
    }

}
