/*
 * Shows the server's topic list and filters it as the user types, through a PublishSocialPresenter
 * that is attached in onCreate and detached in onDestroy. The presenter answers through
 * showTopics, which refills the list the adapter already holds. A tap opens the tapped topic and
 * passes on this screen's "from" extra.
 */
package com.android.braberio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.android.braberio.R
import com.android.braberio.adapter.topic.TopicSelectAdapter
import com.android.braberio.domain.label.Topic
import com.android.braberio.util.TopicNavigator
import com.android.lesdo.domain.social.SocialTrends
import com.braberio.community.mvp.CommunityContract
import com.braberio.community.mvp.PublishSocialPresenter

/**
 * The topics the server lists (query/topic), narrowed by a search; a topic opens its posts
 * (HotTopicActivity). The "from" extra says where the list was opened from.
 */
class TopicActivity : AppCompatActivity(), CommunityContract.CommunityView {
    companion object {
        const val MODE_FIRST = 1
        const val MODE_SECOND = 2
        const val FROM_MORE_TOPIC = 1
        const val FROM_MORE_TOPICL_LIST = 2

        @JvmStatic
        fun createIntent(context: Context?, from: Int): Intent = Intent(context!!, TopicActivity::class.java).putExtra("from", from)

        @JvmStatic
        fun startTopicActivity(context: Context?, from: Int): Intent = createIntent(context, from)
    }

    private val presenter = PublishSocialPresenter()
    private val topics = ArrayList<Topic>()
    private lateinit var adapter: TopicSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_select)
        presenter.attachView(this)
        adapter = TopicSelectAdapter(this, topics, ArrayList())
        findViewById<ListView>(R.id.lv_topics).apply {
            adapter = this@TopicActivity.adapter
            // Reads the screen's own list, which is the one the adapter shows, so the position
            // matches. A missing extra passes 0.
            setOnItemClickListener { _, _, position, _ ->
                TopicNavigator.startHotTopicActivity(this@TopicActivity, topics[position], intent.getIntExtra("from", 0))
            }
        }
        // Each edit sends the full current text to the presenter; null text is passed as null.
        findViewById<EditText>(R.id.et_topic_search).doAfterTextChanged { presenter.search(this, it?.toString()) }
        presenter.openSearch(this)
    }

    override fun showTopics(topics: List<Topic>?) {
        this.topics.clear()
        // A null list empties the screen.
        topics?.let { this.topics.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    override fun showTrends(trends: SocialTrends?) {}
    override fun onError() {}
    override fun showFailure(reason: String?) {}
    override fun hideLoading() {}
    override fun showLoading() {}

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
