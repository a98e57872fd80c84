/*
 * Lists the server's topics with a search box, but a tap returns the tapped topic to the caller
 * instead of opening it. The presenter fills the shared list through showTopics. The adapter also
 * gets the topics passed in, so it can mark them. Leaving by Back sets no result, so the caller
 * sees a cancel.
 */
package com.android.braberio.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import com.android.braberio.R
import com.android.braberio.adapter.topic.TopicSelectAdapter
import com.android.braberio.domain.label.Topic
import com.android.lesdo.domain.social.SocialTrends
import com.braberio.community.mvp.CommunityContract
import com.braberio.community.mvp.PublishSocialPresenter

/**
 * Picks the topic of a post: the topics the server lists (query/topic), narrowed by a search; the
 * chosen one goes back in the "topics" extra, the one passed in is shown selected.
 */
class TopicSelectActivity : AppCompatActivity(), CommunityContract.CommunityView {
    private val presenter = PublishSocialPresenter()
    private val topics = ArrayList<Topic>()
    private lateinit var adapter: TopicSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_select)
        presenter.attachView(this)
        // Without the extra, nothing starts selected.
        val selected = intent.getParcelableArrayListExtra<Topic>("topics") ?: ArrayList()
        adapter = TopicSelectAdapter(this, topics, selected)
        findViewById<ListView>(R.id.lv_topics).apply {
            adapter = this@TopicSelectActivity.adapter
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("topics", arrayListOf(topics[position])))
                finish()
            }
        }
        findViewById<EditText>(R.id.et_topic_search).doAfterTextChanged { presenter.search(this, it?.toString()) }
        presenter.openSearch(this)
    }

    override fun showTopics(topics: List<Topic>?) {
        this.topics.clear()
        topics?.let { this.topics.addAll(it) }
        // The list is refilled in place because the adapter was handed this same object.
        adapter.notifyDataSetChanged()
    }

    override fun showTrends(trends: SocialTrends?) {}
    /**
     * Failures and loading states show nothing; the list keeps its last contents.
     */
    override fun onError() {}
    override fun showFailure(reason: String?) {}
    override fun hideLoading() {}
    override fun showLoading() {}

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
