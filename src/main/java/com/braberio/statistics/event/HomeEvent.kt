/*
 * Sends statistics events for the home, nearby and online pages. Each method builds one HomeProto
 * with an Event value and, where needed, a target uid or filter fields, then hands it to the
 * shared BraberioClient instance. Methods that take a uid send nothing when it is null. String
 * uids are turned into Long with toLong, which throws NumberFormatException for text such as
 * "abc", so then no message is sent.
 */
package com.braberio.statistics.event

import com.android.lesdo.util.DebugLog
import com.melnorio.client.home.HomeProtos.Event
import com.melnorio.client.home.HomeProtos.HomeProto
import com.braberio.home.dialog.FilterDialogState
import com.braberio.statistics.BraberioClient

object HomeEvent {

    /**
     * 首页用户名点击
     */
    fun reportHomeUsernameClick(uid: Long?) {
        if (uid == null)
            return
        // Here uid is already a Long, so no parsing step can fail after the null check.
        DebugLog.logStatistics("Home686Event homePageUsernameClick uid = $uid")
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.HOME_PAGE_USERNAME_CLICK)
                        .setTargetUid(uid)
                        .build())
    }

    /**
     * 在线内容【筛选】按钮点击
     */
    fun reportOnlineFilterClick() {
        // Only the event is set; no target uid or filter fields go into this message.
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.ONLINE_PAGE_FILTER_CLICK)
                        .build())
    }

    /**
     * 在线内容【确定】按钮点击
     */
    fun reportFilterDone() {
        // The three filter values are read from FilterDialogState at call time, so the event
        // carries whatever that state holds when the confirm click is reported.
        val age = FilterDialogState.getAge()
        val role = FilterDialogState.getRole()
        val isOpen = FilterDialogState.isOpen()
        DebugLog.logPoint(
                "onFilterDone age = $age , " +
                        "role = $role , " +
                        "isOpen = $isOpen")
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.ONLINE_PAGE_FILTER_DONE_CLICK)
                        .setAge(age)
                        .setRole(role)
                        .setIsOpen(isOpen)
                        .build())
    }

    /**
     * 首页新版本-【身边】页面-曝光（页面可见）
     */
    fun reportNearbyShow() {
        DebugLog.logStatistics("首页新版本-【身边】页面-曝光")
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.NEARBY_PAGE_SHOW)
                        .build())
    }

    /**
     * 首页新版本-【身边】用户头像点击
     */
    fun reportNearbyUserClick(uid: String?) {
        if (uid == null)
            return
        DebugLog.logStatistics("【身边】用户头像点击 uid = $uid")
        // For uid "1024" this sends NEARBY_PAGE_USER_CLICK with target uid 1024L.
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.NEARBY_PAGE_USER_CLICK)
                        .setTargetUid(uid.toLong())
                        .build())
    }

    /**
     * 首页新版本-【身边】用户头像绘制
     */
    fun reportNearbyUserShow(uid: String?) {
        if (uid == null)
            return
        DebugLog.logStatistics("【身边】用户头像绘制 uid = $uid")
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.NEARBY_PAGE_USER_SHOW)
                        .setTargetUid(uid.toLong())
                        .build())
    }

    /**
     *  在线-用户点击聊天
     */
    fun reportOnlineChatClick(uid: String?) {
        if (uid == null)
            return
        // Unlike the other uid methods, this one logs nothing before sending.
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.ONLINE_PAGE_CHAT_CLICK)
                        .setTargetUid(uid.toLong())
                        .build())
    }


    /*
    首页新版本-【在线】页面-曝光（页面可见）
     */
    fun reportOnlineShow(){
        // Logged through logPoint rather than logStatistics, as in the filter-done report.
        DebugLog.logPoint("onOnlineShow")
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.ONLINE_PAGE_SHOW)
                        .build())
    }

    /**
     *  在线-用户可见，up 区分上下两种曝光
     */

    fun reportOnlineUserVisible(uid: String?, up: Boolean = false) {
        // The log line runs before the null check, so a null uid is still logged as "uid =null"
        // even though nothing is sent.
        DebugLog.logPoint("onOnlineUserVisible uid =$uid")
        if (uid == null)
            return
        // up chooses the event: reportOnlineUserVisible("42") uses the default false and sends
        // ONLINE_PAGE_DOWN_USER_SHOW for target 42, while up = true sends
        // ONLINE_PAGE_UP_USER_SHOW.
        BraberioClient.instance
                .sendMessage(
                        HomeProto.newBuilder()
                                .setEvent(
                                        if (up)
                                            Event.ONLINE_PAGE_UP_USER_SHOW
                                        else
                                            Event.ONLINE_PAGE_DOWN_USER_SHOW)
                                .setTargetUid(uid.toLong())
                                .build())
    }

    /**
     * 首页新版本-【在线】页面-右上角[闪聊]按钮点击
     */
    fun reportOnlineQuickClick() {
        DebugLog.logStatistics("首页新版本-【我在】页面-右上角[闪聊]按钮点击")
        BraberioClient.instance
                .sendMessage(HomeProto.newBuilder()
                        .setEvent(Event.ONLINE_PAGE_QUICK_CLICK)
                        .build())
    }

    /**
     * 首页新版本-【在线】页面-右上角[闪聊]-匹配到用户后弹窗[立即闪聊]按钮点击
     */
    fun reportOnlineQuickNowClick(uid: String?) {
        if (uid == null)
            return
        DebugLog.logStatistics("首页新版本-【我在】页面-右上角[闪聊]-匹配到用户后弹窗[立即闪聊]按钮点击 uid = $uid")
        // The same null check and toLong parsing apply here before the message is built, so the
        // matched uid must be numeric text.
        BraberioClient.instance.sendMessage(
                HomeProto.newBuilder()
                        .setEvent(
                                Event.ONLINE_PAGE_QUICK_NOW_CLICK
                        )
                        .setTargetUid(uid.toLong()).build())
    }

}
