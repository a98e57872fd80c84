/*
 * Records personal-profile statistics: publish-menu clicks, page exposure and avatar clicks. Each
 * method logs a line through DebugLog first and then sends. The methods share no state and can be
 * called in any order. Where an input is required, a null value stops the send, while optional
 * inputs fall back to defaults.
 */
package com.braberio.statistics.event

import com.android.lesdo.util.DebugLog
import com.melnorio.client.personal_profile.PersonalProfileProtos
import com.braberio.statistics.BraberioClient

/**
 * Each report method builds a PersonalProfileProto carrying one Event value and hands it to
 * BraberioClient; only the publish-push and photo events add fields.
 */
object MineEventTracker {
    /**
     * 事件：(我的)_我的发布点击
     * 我的页面点击我的发布
     */
    fun reportPublishClick() {
        //        Statistics...... 我的发布点击
        DebugLog.logStatistics("MineEvent 我的_发布_点击")
        // Event-only messages like this one carry no id, topic or uid.
        var message = PersonalProfileProtos.PersonalProfileProto.newBuilder()
                .setEvent(PersonalProfileProtos.Event.ME_PUBLISH_CLICK).build()
        BraberioClient.instance.sendMessage(message)
    }

    /**
     * 事件：(我的)_发布_发动态_点击
     */
    fun reportPublishFeedClick() {
        //        Statistics...... 发布_发动态_点击
        DebugLog.logStatistics("MineEvent 我的_发布_发动态_点击")
        var message = PersonalProfileProtos.PersonalProfileProto.newBuilder()
                .setEvent(PersonalProfileProtos.Event.ME_PUBLISH_FEED_CLICK).build()
        BraberioClient.instance.sendMessage(message)
    }

    /**
     * A null id is sent as "0" and a null topic as an empty string, so this click is reported even
     * without an id; reportPublishPostPushClick instead skips a null id.
     */
    fun reportPublishFeedPushClick(id: String?,topic:String?) {
        //        Statistics...... 发布_发动态_发布_点击
        DebugLog.logStatistics("MineEvent 我的_发布_发动态_发布_点击   id = $id,topic = $topic" )
        var message = PersonalProfileProtos.PersonalProfileProto.newBuilder()
                .setEvent(PersonalProfileProtos.Event.ME_PUBLISH_FEED_PUSH_CLICK).setId(id?:"0").setTopic(topic?:"")
                .build()
        BraberioClient.instance.sendMessage(message)
    }

    /**
     * 事件：(我的)_发布_发帖子_点击
     */
    fun reportPublishPostClick() {
        //        Statistics...... 发布_发帖子_点击
        DebugLog.logStatistics("MineEvent 我的_发布_发帖子_点击")
        var message = PersonalProfileProtos.PersonalProfileProto.newBuilder()
                .setEvent(PersonalProfileProtos.Event.ME_PUBLISH_POST_CLICK).build()
        BraberioClient.instance.sendMessage(message)
    }

    fun reportPublishPostPushClick(id: String?, topic:String?) {
        //        Statistics...... 发布_发帖子_发布_点击
        DebugLog.logStatistics("MineEvent 我的_发布_发帖子_发布_点击  id = $id,topic = $topic")
        // The message is built and sent only for a non-null id, and topic still falls back to an
        // empty string.
        id?.apply {
            var message = PersonalProfileProtos.PersonalProfileProto.newBuilder()
                    .setEvent(PersonalProfileProtos.Event.ME_PUBLISH_POST_PUSH_CLICK).setId(id!!).setTopic(topic?:"")
                    .build()
            BraberioClient.instance.sendMessage(message)
        }
    }


    /**
     * 页面-曝光
     */
    fun reportPageExposure() {
        DebugLog.logStatistics("MineEvent 【我的页面】页面-曝光")
        var message = PersonalProfileProtos.PersonalProfileProto.newBuilder().setEvent(PersonalProfileProtos.Event.PERSONAL_PROFILE_PAGE_SHOW).build()
        BraberioClient.instance.sendMessage(message)
    }
    fun reportPhotoClick(uid :String?,isLiving:Boolean ){
        DebugLog.logStatistics("MineEvent 客态个人主页_头像_点击")
        // The log line is written before this check, so a null uid still logs but sends nothing.
        uid?:return
        var message = PersonalProfileProtos.PersonalProfileProto.newBuilder()
                                .setEvent(PersonalProfileProtos.Event.PERSONAL_PROFILE_PHOTO_CLICK)
                                .setTargetUid(uid)
                                .setIsTrue(isLiving)
                                .build()
        BraberioClient.instance.sendMessage(message)
    }
}
