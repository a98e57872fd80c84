/*
 * Reads the Topic from the intent, shows its name with a "#" prefix, and adds a TopicCardFragment
 * for the topic's id once.
 */
package com.android.braberio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.braberio.R
import com.android.braberio.domain.label.Topic
import com.android.lesdo.activity.fragment.community.TopicCardFragment

/** The posts of one topic (extras "topic" and "from"): its title over a TopicCardFragment. */
class HotTopicActivity : AppCompatActivity() {

    companion object companion {
        @JvmStatic
        fun getTopicPostsIntent(context: Context, topicId: Long): Intent =
            Intent(context, HotTopicActivity::class.java).putExtra("topic", Topic().apply { _id = topicId })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_topic)
        // A missing extra falls back to an empty Topic, so the screen still opens.
        val topic = intent.getParcelableExtra<Topic>("topic") ?: Topic()
        // For example, topicName "Music" shows "#Music"; a null name shows an empty title.
        findViewById<TextView>(R.id.tv_topic_title).text = topic.topicName?.let { "#$it" } ?: ""
        findViewById<TextView>(R.id.btn_back).setOnClickListener { finish() }
        // After recreation the fragment manager restores the fragment itself, so adding again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_topic_posts, TopicCardFragment.newInstanceWithTopic(topic._id, intent.getIntExtra("from", 0).toString()))
                .commit()
        }
    }
}
