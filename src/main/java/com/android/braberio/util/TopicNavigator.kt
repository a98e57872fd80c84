/*
 * Keeps the app's screen launches in one object. Each function builds an Intent, or uses Anko's
 * startActivity and startActivityForResult helpers, to open a screen with named extras. The object
 * keeps no state, so its functions can be called in any order. Functions that take an Activity
 * need it for startActivityForResult or overridePendingTransition. The topic picker also logs an
 * analytics event after it starts the screen.
 */
package com.android.braberio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.braberio.R
import com.android.braberio.activity.HotTopicActivity
import com.android.braberio.activity.LoginActivity
import com.android.braberio.activity.TopicSelectActivity
import com.android.braberio.activity.UserSetPasswordActivity
import com.android.braberio.domain.label.Topic
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 标签跳转专用类
 */
object TopicNavigator {
    /**
     * The Topic itself goes in under "topic", so Topic must be Parcelable or Serializable for
     * putExtra to compile. The caller's origin code goes under "from".
     */
    fun startHotTopicActivity(context: Context, topic: Topic, from: Int) {
        context.startActivity(Intent(context, HotTopicActivity::class.java)
                .putExtra("topic", topic).putExtra("from", from))
    }

    /** The name most callers use for the topic's posts screen (same extras). */
    fun openTopic(context: Context, topic: Topic, from: Int) = startHotTopicActivity(context, topic, from)

    /**
     * Sends the login type under "type" and expects no result, unlike startLoginActivityForResult.
     */
    fun startLoginActivity(context: Activity, type: Int) {
        context.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        context.startActivity<LoginActivity>("type" to type)
    }

    // The login screen is started with the caller's request code
    fun startLoginActivityForResult(context: Activity, type: Int, request: Int) {
        context.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        // The outcome comes back to the calling Activity's onActivityResult with this request
        // code.
        context.startActivityForResult<LoginActivity>(request, "type" to type)
    }

    fun startTopicSelectActivity(activity: Activity, topics: ArrayList<Topic>, result: Int) {
        val intent = Intent(activity, TopicSelectActivity::class.java)
        val bundle = Bundle()
        // The list is wrapped in a Bundle under "topics", so the picker reads it as a Parcelable
        // array list. The result argument is only the request code, and the picked topics come
        // back through onActivityResult.
        bundle.putParcelableArrayList("topics", topics)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, result)
        // The event id comes from a string resource, and the event is logged after the picker has
        // been started.
        MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_createcard_topic_pick))
    }

    fun startUserSetPasswordActivity(context: Context, type: Int, code: String, phone: String, loginType: Int) {
        // Key case matters here: "type" carries loginType, which is the same key the login screen
        // reads, while the password mode goes under "SET_PASSWORD_TYPE".
        context.startActivity<UserSetPasswordActivity>(
                "SET_PASSWORD_TYPE" to type,
                "CODE" to code,
                "PHONE" to phone,
                "type" to loginType)
    }


    fun checkActivity(activity: Activity) {

    }

    /** The treasure chests (live's TreasureChestActivity). */
    fun navigate(activity: Activity) {
        activity.startActivity(Intent(activity, com.android.lesdo.live.TreasureChestActivity::class.java))
    }

    /** The treasure chests' opened list and their expired list (the treasure chest screen's two links). */
    fun startReceivingRecords(activity: Activity) {
        activity.startActivity(Intent(activity, com.android.braberio.live.ReceivingRecordsActivity::class.java))
    }

    fun startExpiredTreasure(activity: Activity) {
        activity.startActivity(Intent(activity, com.android.braberio.live.ExpiredTreasureActivity::class.java))
    }
}
