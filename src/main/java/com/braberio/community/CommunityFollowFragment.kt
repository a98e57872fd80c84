/*
 * Shows one of two child lists in a single container, the social friend list or the followed card
 * sets, and toggles between them with a throttled switcher button. Children are reused by tag when
 * the child fragment manager already holds them and are created otherwise. Both are added once,
 * capped at RESUMED, and the social list is shown first. Each switch updates the switcher texts
 * and reports a source type (FEED for social, POST for cards), and onResume re-reports it.
 * Vertical scrolls of the card list are forwarded to CommunityTabFragment.
 */
package com.braberio.community

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.activity.fragment.community.AttentionCardFragment
import com.android.braberio.activity.fragment.community.BaseFragment
import com.melnorio.client.community.CommunityProtos
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.base.fragment.BraberioBaseFragment
import com.braberio.statistics.event.EventTracker
import com.braberio.tab.TabManager
import java.util.concurrent.TimeUnit
import rx.functions.Action1

class CommunityFollowFragment : BraberioBaseFragment(), BaseFragment.OnListScrollListener {

    /**
     * Looking the child up by tag first means a restored fragment manager's existing instance is
     * reused instead of a duplicate being added.
     */
    private val mSocialListFragment by lazy {
        (childFragmentManager.findFragmentByTag(TAG_SOCIAL) as? CommunityFollowSocialFragment)
            ?: CommunityFollowSocialFragment.newInstance()
    } // 社交朋友列表

    private val mAttentionCardFragment by lazy {
        (childFragmentManager.findFragmentByTag(TAG_ATTENTION) as? AttentionCardFragment) ?: AttentionCardFragment()
    } // 关注的卡集

    companion object Factory {
        private const val TAG_SOCIAL = "community_follow_social"
        private const val TAG_ATTENTION = "community_follow_attention"

        @JvmStatic
        fun newInstance() = CommunityFollowFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_follow
    }

    // 创建子fragment
    private fun setupChildFragments() {
        // Only the social fragment's isAdded is checked, since both children are added in the same
        // transaction. showSocialTab still runs on every call, so after a restore the social list
        // is shown again even if the cards were visible.
        if (!mSocialListFragment.isAdded) childFragmentManager.beginTransaction()
            .add(R.id.fl_content_layout, mSocialListFragment, TAG_SOCIAL) // 默认添加社交朋友列表
            .setMaxLifecycle(mSocialListFragment, Lifecycle.State.RESUMED)
            .add(R.id.fl_content_layout, mAttentionCardFragment, TAG_ATTENTION) // 添加关注的卡集
            .setMaxLifecycle(mAttentionCardFragment, Lifecycle.State.RESUMED)
            .commitAllowingStateLoss()
        showSocialTab()
    }

    /**
     * Requires the fragment's view to exist because of view!!, unlike showSocialTab, which
     * tolerates a missing view.
     */
    private fun showAttentionTab() {
        view!!.findViewById<TextView>(R.id.tv_switcher_title).let {
            it.text = getString(R.string.social_friend_switcher_title1)
        }
        view!!.findViewById<TextView>(R.id.text_switch).let {
            it.text = getString(R.string.social_friend_switcher_back1)
        }
        childFragmentManager.beginTransaction()
            .show(mAttentionCardFragment)
            .hide(mSocialListFragment)
            .commitAllowingStateLoss()

        TabManager.getInstance()
            .setCurrentFragment(mAttentionCardFragment)
        mAttentionCardFragment.resumeUpState()
    }

    private fun showSocialTab() {
        view?.findViewById<TextView>(R.id.tv_switcher_title)?.let {
            it.text = getString(R.string.social_friend_switcher_title2)
        }
        view?.findViewById<TextView>(R.id.text_switch)?.let {
            it.text = getString(R.string.social_friend_switcher_back2)
        }
        childFragmentManager.beginTransaction()
            .show(mSocialListFragment)
            .hide(mAttentionCardFragment)
            .commitAllowingStateLoss()
    }

    private fun initView() {
        view!!.findViewById<View>(R.id.tv_fragment_switcher).let { view ->
            RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Action1<Void> {
                    override fun call(t: Void?) {
                        // The social list's hidden flag alone decides the direction: hidden means
                        // the cards are showing, so the tap switches back to social.
                        if (mSocialListFragment.isHidden) {
                            showSocialTab()
                            // 上报事件统计，切换到好友列表
                            EventTracker.setSourceType(CommunityProtos.SourceType.FEED)
                        } else {
                            showAttentionTab()
                            // 上报事件统计，切换到关注的卡集
                            EventTracker.setSourceType(CommunityProtos.SourceType.POST)
                        }
                    }

                }, IgnoreErrorAction, EmptyAction)
        }

        mAttentionCardFragment.setOnListScrollListener(this)
    }

    override fun onResume() {
        super.onResume()
        // 首页切换上报事件统计
        if (mSocialListFragment.isHidden) {
            EventTracker.setSourceType(CommunityProtos.SourceType.POST)
        } else {
            EventTracker.setSourceType(CommunityProtos.SourceType.FEED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupChildFragments()
    }

    /**
     * Called by the card list through the listener registered in initView. Only the vertical
     * distance dy is forwarded; dx is ignored.
     */
    override fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        mAttentionCardFragment.resumeUpState()
        // 转发纵向滑动距离
        CommunityTabFragment.scrollOffset.postValue(dy)
    }
}
