/*
 * Keeps two child fragments in one container, a friend social list and an attention card, and
 * shows one while hiding the other. onViewCreated reuses the children found by tag, or adds both
 * with the card hidden. It then wires the header switcher, the back-to-top button, the card's
 * refresh button and the list's first-request callback. mType comes from the arguments and decides
 * whether that callback moves to the card. showSocialListFragmentAndRefresh lets outside code
 * bring the list forward, scroll it up and reload its first page.
 */
package com.android.braberio.activity.fragment.community

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.social.fragment.FriendSocialListFragment
import com.android.lesdo.activity.fragment.community.AttentionCardFragment
import kotlinx.android.synthetic.main.community_fragment_attention.*

/**
 * 朋友动态 Fragment
 * 隐藏/显示切换
 * 切换标题时 -》 到朋友发表的动态下
 */
class MomentsFragment : Fragment() {
    companion object {
        const val TYPE_SOCIAL = 0
        const val TYPE_POST = 1

        private const val ARG_TYPE = "type"
        private const val TAG_SOCIAL = "moments_social_list"
        private const val TAG_ATTENTION = "moments_attention_card"

        /**
         * 获取朋友动态 Fragment
         */
        fun newInstance(): MomentsFragment {
            val fragment = MomentsFragment()
            val args = Bundle()
            // newInstance always stores TYPE_SOCIAL, so a fragment built here starts with the list
            // visible and the callback does nothing.
            args.putInt(ARG_TYPE, TYPE_SOCIAL)
            fragment.arguments = args
            return fragment
        }
    }

    private var mSocialListFragment: FriendSocialListFragment? = null
    private var mAttentionCardFragment: AttentionCardFragment? = null
    // Stays TYPE_SOCIAL when there are no arguments or the key is absent, because getInt falls
    // back to the default given.
    private var mType: Int = TYPE_SOCIAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mType = arguments!!.getInt(ARG_TYPE, TYPE_SOCIAL)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_moments, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looking up by tag lets a recreated fragment pick up children the FragmentManager
        // restored, instead of stacking new copies into fl_content_layout.
        mSocialListFragment = childFragmentManager.findFragmentByTag(TAG_SOCIAL) as? FriendSocialListFragment
        mAttentionCardFragment = childFragmentManager.findFragmentByTag(TAG_ATTENTION) as? AttentionCardFragment
        // If either child is missing, both are built and added in one transaction, with the card
        // hidden so the list is shown first; commitAllowingStateLoss does not throw when state has
        // already been saved.
        if (null == mSocialListFragment || null == mAttentionCardFragment) {
            mSocialListFragment = FriendSocialListFragment.newInstance()
            mAttentionCardFragment = AttentionCardFragment()
            childFragmentManager.beginTransaction().add(R.id.fl_content_layout, mSocialListFragment!!, TAG_SOCIAL)
                    .add(R.id.fl_content_layout, mAttentionCardFragment!!, TAG_ATTENTION)
                    .hide(mAttentionCardFragment!!).commitAllowingStateLoss()
        }
        // The callback only acts when mType is TYPE_POST: it resets mType to TYPE_SOCIAL first, so
        // later first-page requests leave the view alone, and then shows the card.
        mSocialListFragment!!.setFirstRequestCallBack {
            if (mType == TYPE_SOCIAL) {
                return@setFirstRequestCallBack
            } else if (mType == TYPE_POST) {
                mType = TYPE_SOCIAL
                if (null != mAttentionCardFragment) {
                    showAttentionCardFragment()
                }
            }
        }
        // 点击刷新按钮, 刷新界面
        mAttentionCardFragment!!.btn_list_reflash?.setOnClickListener {
            mSocialListFragment!!.getSocials4FirstPage({}, {})
        }
        // 点击朋友动态的标题，进行切换时
        view.findViewById<RelativeLayout>(R.id.tv_fragment_switcher).setOnClickListener {
            // The list's hidden state alone picks the direction, so each tap shows the fragment
            // that is hidden.
            if (mSocialListFragment!!.isHidden) {
                showSocialListFragment()
            } else {
                showAttentionCardFragment()
            }
        }
        // 当前在朋友动态页面，右下角点击事件
        view.findViewById<ImageButton>(R.id.ib_back_top).setOnClickListener {
            mSocialListFragment!!.scrollTop()
        }
    }

    private fun showAttentionCardFragment() {
        // The back-to-top button only scrolls the list, so it is hidden while the card is showing.
        val buttonGoTop = view!!.findViewById<ImageButton>(R.id.ib_back_top)
        buttonGoTop.visibility = View.GONE
        val titleTextView = view!!.findViewById<TextView>(R.id.tv_switcher_title)
        titleTextView.text = getString(R.string.social_friend_switcher_title1)
        val TvSwitcherBack = view!!.findViewById<TextView>(R.id.text_switch)
        TvSwitcherBack.text = getString(R.string.social_friend_switcher_back1)
        // Show and hide go in one transaction, so both children are never visible at once.
        childFragmentManager.beginTransaction().show(mAttentionCardFragment!!).hide(mSocialListFragment!!).commitAllowingStateLoss()
    }

    private fun showSocialListFragment() {
        val ttsv = view!!.findViewById<TextView>(R.id.tv_switcher_title)
        if (null != ttsv)
            ttsv.text = getString(R.string.social_friend_switcher_title2)
        val TvSwitcherBack = view!!.findViewById<TextView>(R.id.text_switch)
        if (null != TvSwitcherBack)
            TvSwitcherBack.text = getString(R.string.social_friend_switcher_back2)

        childFragmentManager.beginTransaction().show(mSocialListFragment!!).hide(mAttentionCardFragment!!).commitAllowingStateLoss()

        // This reaches into the list fragment's view, so that view must already exist when the
        // list is brought back.
        mSocialListFragment!!.view!!.findViewById<RecyclerView>(R.id.recycler_view)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // 列表离开顶部时显示回到顶部按钮
                        val buttonGoTop = view?.findViewById<ImageButton>(R.id.ib_back_top)
                        // canScrollVertically(-1) is true while there is content above, so the
                        // button appears once the list leaves its top and goes away at the top.
                        buttonGoTop?.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.GONE
                    }
                })
    }

    public fun showSocialListFragmentAndRefresh() {
        // Returns quietly if it is called before onViewCreated has set up both children.
        if (null == mSocialListFragment || null == mAttentionCardFragment) return
        if (mSocialListFragment!!.isHidden) {
            showSocialListFragment()
        }
        // Scrolls up before reloading, so the fresh first page is seen from its start.
        mSocialListFragment!!.scrollTop()
        mSocialListFragment!!.getSocials4FirstPage({}, {})
    }
}
