/*
 * Drives the intimacy indicator in a chat screen for one other user. loadCatch fetches that user's
 * intimacy data and hands it to catchSuccess, which shows or hides the row, writes the level text
 * and sets a click that opens a web page and records an analytics event. onReceiveMessage takes
 * incoming chat messages. A notification whose extra JSON carries intimateLevel refreshes the text
 * without another network call. The root view must contain llIntimacy, ivIntimacy and tvIntimacy.
 */
package com.android.lesdo.im.utils

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.braberio.activity.SingleShareHtmlWebActivity
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.SimpleSubscriber
import com.android.lesdo.net2x.request.CatchUserReq
import com.android.lesdo.net2x.response.CatchUserRes
import com.android.lesdo.util.RxTransformers
import com.android.lesdo.utilcode.util.LogUtils
import com.umeng.analytics.MobclickAgent

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.InformationNotificationMessage

import org.json.JSONException
import org.json.JSONObject

class ChatIntimacyPanel(val activity: Activity, rootView: View, private val passiveUserId: String) {
    private val llIntimacy: LinearLayout = rootView.findViewById(R.id.llIntimacy)
    private val ivIntimacy: ImageView = rootView.findViewById(R.id.ivIntimacy)
    private val tvIntimacy: TextView = rootView.findViewById(R.id.tvIntimacy)

    fun loadCatch() {
        // passiveUserId must be a numeric string. toLong throws NumberFormatException otherwise,
        // before any request is made.
        val req = CatchUserReq(passiveUserId.toLong())
        ApiManager.instance.userApi.catchUser(req)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : SimpleSubscriber<CatchUserRes>() {
                    // Only the success callback is overridden here; a null response is ignored by
                    // catchSuccess.
                    override fun doOnSuccess(res: CatchUserRes?, msg: String?) {
                        catchSuccess(res, msg)
                    }
                })
    }


    private fun catchSuccess(res: CatchUserRes?, msg: String?) {
        if (res != null) {
            // runOnUiThread runs the block at once if the caller is already on the main thread,
            // and posts it otherwise.
            activity.runOnUiThread {
                llIntimacy.visibility = if (res.isIntimateSystem) View.VISIBLE else View.GONE
                // The shown level is one above the server's value, so intimateLevel 0 displays as
                // 1. The formatted string is parsed as HTML.
                tvIntimacy.text = Html.fromHtml(
                        activity.resources.getString(R.string.chat_catch_progress, res.intimateLevel + 1))
                // Each successful load replaces the previous click listener, so a click always
                // uses the latest response.
                llIntimacy.setOnClickListener {
                    //跳转亲密度的页面
                    var url = res.intimateHtmlStr
                    // With an empty or missing URL, the click still records the analytics event
                    // but opens nothing.
                    if (!url.isNullOrEmpty()) {
                        // For a page URL p and user id 42, the page opened is p followed by
                        // ?passiveUserId=42.
                        url = res.intimateHtmlStr + "?passiveUserId=$passiveUserId"
                        val intent = Intent(activity, SingleShareHtmlWebActivity::class.java)
                        intent.putExtra("url", url)
                        intent.putExtra("isShare", false)
                        activity.startActivity(intent)
                    }
                    MobclickAgent.onEvent(activity, "Intimacy_Click")
                    LogUtils.i("CatchEventLog", "埋点 = Intimacy_Click")
                }
            }
        }

    }

    fun onReceiveMessage(message: Message) {
        val messageContent: MessageContent? = message.getContent()
        // Only notification messages are read. Any other content type, or null content, is
        // ignored.
        if (messageContent is InformationNotificationMessage) {
            val content = messageContent.extra
            if (content != null && content.isNotEmpty()) {
                // Malformed extra text or a non-numeric level is logged and ignored.
                try {
                    val jsonObject = JSONObject(content)
                    // A message without this key leaves the text unchanged. The +1 offset matches
                    // catchSuccess, so level 2 shows as 3.
                    if (jsonObject.has("intimateLevel")) {
                        val intimateLevel = jsonObject.getInt("intimateLevel")
                        // Only the text is refreshed here. Visibility and the click target keep
                        // what the last loadCatch set.
                        activity.runOnUiThread {
                            tvIntimacy.text = Html.fromHtml(
                                    activity.resources.getString(R.string.chat_catch_progress, intimateLevel + 1))
                        }
                    }
                } catch (e: JSONException) {
                    LogUtils.i("ChatIntimacyPanel", "extra = " + e.message)
                }
            }
        }
    }
}
