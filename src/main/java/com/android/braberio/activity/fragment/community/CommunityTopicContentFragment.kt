/*
 * Wraps the topic card list so a host page can follow its scrolling, read its first visible row,
 * jump to a row and trigger a refresh. The host registers one callback with setScrollListener.
 * onViewCreated then adds a RecyclerView listener that records the latest scroll state and, on
 * every onScrolled, passes that state on with dx and dy. newInstance packs the topic id and an
 * origin tag into the fragment's arguments before it is attached.
 */
package com.android.braberio.activity.fragment.community

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.domain.label.Topic
import com.android.lesdo.activity.fragment.community.TopicCardFragment

/**
 * One topic's posts in the community's topic page (CommunityTopicFragment): the topic's card list
 * (TopicCardFragment), telling its host each scroll (state, dx, dy) and its first visible row.
 */
class CommunityTopicContentFragment : TopicCardFragment() {
    /**
     * Null until the host registers a callback; scrolls before then are dropped.
     */
    private var scrollListener: ((RecyclerView, Int, Int, Int) -> Unit)? = null
    /**
     * Holds the last state seen by onScrollStateChanged, so onScrolled can report whether the list
     * is being dragged or is settling. It starts idle.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Looked up on each access, so it is null before the view exists or after it is destroyed;
     * every use here tolerates that.
     */
    private val list: RecyclerView? get() = view?.findViewById(R.id.chanel_list)

    /**
     * Falls back to 0 when there is no view or the layout manager is not linear. With an empty
     * list, the layout manager itself returns RecyclerView.NO_POSITION.
     */
    val firstVisiblePosition: Int
        get() = (list?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

    fun setScrollListener(listener: (RecyclerView, Int, Int, Int) -> Unit) {
        scrollListener = listener
    }

    fun doRefresh() = refresh()

    fun scrollToPosition(position: Int) {
        list?.scrollToPosition(position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added once per view creation, so a recreated view gets its own listener.
        list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.invoke(recyclerView, scrollState, dx, dy)
            }
        })
    }

    companion object {
        fun newInstance(topic: Topic): CommunityTopicContentFragment = CommunityTopicContentFragment().apply {
            arguments = Bundle().apply {
                putLong("topicId", topic._id)
                putString("from", "community_topic")
            }
        }
    }
}
