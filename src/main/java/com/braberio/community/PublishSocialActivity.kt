/*
 * Holds one PublishSocial that the content editor and the image panel fill, and that the publish
 * button hands to the presenter. The topic comes from the launching intent and later from the
 * topic picker. The pictures come from the image panel's picker, and both results arrive through
 * onActivityResult. onContentChanged keeps the publish button enabled only while there is text or
 * a picture, and the presenter's callbacks switch the progress bar and report success or failure.
 */
package com.braberio.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.braberio.R
import com.android.braberio.domain.label.Topic
import com.android.lesdo.domain.social.SocialTrends
import com.android.braberio.util.TopicNavigator
import com.braberio.bean.social.PublishSocial
import com.braberio.community.mvp.CommunityContract
import com.braberio.community.mvp.PublishSocialPresenter
import com.braberio.community.view.PublishSocialImagePanel
import com.braberio.community.view.SocialContentEditor
import com.braberio.utils.ToastUtil

/**
 * The composer of a social post (dynamic): up to 140 characters of text, up to four pictures and
 * a topic, published through PublishSocialPresenter.
 */
class PublishSocialActivity : AppCompatActivity(), CommunityContract.CommunityView {

    companion object {
        /**
         * Request code of the topic picker, told apart from the image panel's REQUEST_PICK_IMAGE
         * in onActivityResult.
         */
        private const val REQUEST_TOPIC = 0xbc

        @JvmStatic
        fun getPublishIntent(context: Context) = Intent(context, PublishSocialActivity::class.java)

        /** Opens the composer with a picture (key_image) and a topic already chosen. */
        @JvmStatic
        fun startWithImage(activity: Activity, requestCode: Int, topic: Topic?, filePath: String?) {
            // The topic goes in under the "topic" key that onCreate reads back.
            val intent = getPublishIntent(activity).putExtra("key_image", filePath).putExtra("topic", topic)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val presenter = PublishSocialPresenter()
    private val publishSocial = PublishSocial()
    private lateinit var contentEditor: SocialContentEditor
    private lateinit var imagePanel: PublishSocialImagePanel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_social)
        presenter.attachView(this)
        // Null when the launching intent carried no topic, as with getPublishIntent.
        publishSocial.topic = intent.getParcelableExtra("topic")
        val root = findViewById<View>(android.R.id.content)
        contentEditor = SocialContentEditor.create(this, root, publishSocial).also { it.show() }
        imagePanel = PublishSocialImagePanel.create(this, root, presenter, publishSocial).also { it.start() }
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_topic).setOnClickListener {
            // The picker gets the current topic as a list of one, or an empty list when none is
            // chosen.
            TopicNavigator.startTopicSelectActivity(this, ArrayList(listOfNotNull(publishSocial.topic)), REQUEST_TOPIC)
        }
        findViewById<View>(R.id.btn_publish).setOnClickListener { presenter.publish(publishSocial) }
        showTopic()
        onContentChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            PublishSocialImagePanel.REQUEST_PICK_IMAGE -> imagePanel.onImagesSelected(data.getStringArrayListExtra("dataList"))
            REQUEST_TOPIC -> {
                // Only the first picked topic is kept. An empty or missing list clears the topic,
                // and showTopic then shows the pick-topic hint.
                publishSocial.topic = data.getParcelableArrayListExtra<Topic>("topics")?.firstOrNull()
                showTopic()
            }
        }
    }

    private fun showTopic() {
        // A topic named cats shows as #cats; with no topic or no name the hint string shows.
        findViewById<TextView>(R.id.tv_topic).text =
            publishSocial.topic?.topicName?.let { "#$it" } ?: getString(R.string.publish_social_pick_topic)
    }

    /** Publishing needs some text or a picture (also called as the layout is set, and by the editor). */
    override fun onContentChanged() {
        super.onContentChanged()
        // For example, empty content with one picture enables the button, while null content and
        // no pictures disable it.
        findViewById<View>(R.id.btn_publish)?.isEnabled =
            !publishSocial.content.isNullOrEmpty() || !publishSocial.realImages.isNullOrEmpty()
    }

    fun onImagesChanged() = onContentChanged()

    override fun showTopics(topics: List<Topic>?) {}

    /**
     * Treated as a successful publish: it returns RESULT_OK to a caller that used startWithImage
     * and closes the composer.
     */
    override fun showTrends(trends: SocialTrends?) {
        ToastUtil.showToast(getString(R.string.publish_social_success))
        setResult(RESULT_OK)
        finish()
    }

    override fun onError() {}

    override fun showFailure(reason: String?) {
        ToastUtil.showToast(reason ?: getString(R.string.publish_social_failed))
    }

    override fun hideLoading() {
        findViewById<View>(R.id.pb_publish).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<View>(R.id.pb_publish).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // The panel's receiver, the editor and the presenter's requests are released before the
        // view is detached and the base class destroys.
        imagePanel.unregisterReceiver()
        contentEditor.dismiss()
        presenter.cancelSubscriptions()
        presenter.detachView()
        super.onDestroy()
    }
}
