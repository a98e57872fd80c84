/*
 * Builds a two-page ViewPager of the hot and followed feeds. Two title views switch pages on tap
 * and mirror the selected page. A publish button starts the composer.
 */
package com.braberio.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.android.braberio.R

/**
 * The community tab: the hot feed and the followed feed side by side in a pager, with a button
 * that opens the composer for a new post.
 */
class CommunityTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_community_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = arrayOf(view.findViewById<TextView>(R.id.tv_tab_hot), view.findViewById<TextView>(R.id.tv_tab_follow))
        val pager = view.findViewById<ViewPager>(R.id.vp_community)
        // Pages are child fragments, and only the current one is resumed while the rest stay
        // started, so onResume work in a page runs just when it becomes current.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            override fun getItem(position: Int): Fragment =
                if (position == 0) CommunityHotFragment.newInstance() else CommunityFollowFragment.newInstance()
        }
        titles.forEachIndexed { index, title -> title.setOnClickListener { pager.currentItem = index } }
        // Marks exactly one title selected: the one at the given page index.
        val select = { position: Int -> titles.forEachIndexed { index, title -> title.isSelected = index == position } }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // onPageSelected does not fire for the page shown at start, so the first title is selected
        // by hand.
        select(0)
        view.findViewById<View>(R.id.iv_publish).setOnClickListener {
            startActivity(PublishSocialActivity.getPublishIntent(requireContext()))
        }
    }

    companion object {
        /** The vertical scroll of the feed lists, for the tab's header. */
        @JvmStatic
        val scrollOffset = MutableLiveData<Int>()
    }
}
