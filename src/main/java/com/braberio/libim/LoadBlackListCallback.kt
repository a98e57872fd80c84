/*
 * Fills a caller-owned list with black-listed user IDs from the SDK result, replacing its contents
 * on success and only logging on error.
 */
package com.braberio.libim

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 黑名单加载回调
 * */
internal class LoadBlackListCallback(private val blackList: ArrayList<String>) :
        V2TIMValueCallback<List<V2TIMFriendInfo>> {
    override fun onSuccess(t: List<V2TIMFriendInfo>?) {
        // A null result leaves the old contents in place; otherwise clearing first keeps IDs from
        // an earlier load from lingering.
        t?.let {
            blackList.apply {
                clear()
                it.forEach { friend ->
                    add(friend.userID)
                }
                Logger2.info("onLoadBlackList onSuccess list size = $size")
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        Logger2.error("onLoadBlackList onError code = $code,desc = $desc")
    }

}
