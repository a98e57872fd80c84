/*
 * Builds the live tab screen: a two-page pager with a tab indicator, a rank button, a notice
 * button and a start-live button. It also fetches followed-live data so the follow tab can show an
 * unread mark. The page fragments are created once in init. initView then wires the click
 * listeners, calls setupTabs to attach the adapter and bind the indicator through the lazily made
 * helper, and finally calls loadFollowData. Whether the mark may appear depends on a companion
 * flag shared by every instance and settable from outside.
 */
package com.braberio.live.fragments

import com.android.lesdo.activity.SingleWebActivity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.android.lesdo.R
import com.android.lesdo.live.LiveRankActivity
import com.android.lesdo.live.StartLiveActivity
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.base.fragment.BraberioBaseFragment
import com.braberio.bean.common.TopTabBean
import com.braberio.bean.live.FollowLiveBean
import com.braberio.live.ad.LiveTopTabPagerAdapter
import com.braberio.live.providers.OffsetCallback
import com.braberio.mine.view.SocialSendView
import com.braberio.statistics.event.EventTracker3
import com.braberio.utils.EventTracker
import com.braberio.wedget.FixViewPagerX
import com.braberio.wedget.NavigatorViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator

class TabLiveFragment : BraberioBaseFragment(), OffsetCallback {
    /**
     * These titles and pageFragments are passed together to the adapter and the helper, so their
     * order and count must stay matched.
     */
    private val tabTitles: Array<TopTabBean> = arrayOf(TopTabBean("直播"), TopTabBean("关注"))
    private val pageFragments: Array<Fragment>
    /**
     * Created on the first getNavigatorHelper call, so setupTabs and loadFollowData work on the
     * same helper instance.
     */
    private val helperLazy = lazy { NavigatorViewPagerHelper() }

    override fun setOffset(offset: Int) {
    }

    /**
     * The pages exist before any view is created, and each gets this fragment as its
     * OffsetCallback.
     */
    init {
        pageFragments = arrayOf(
            LiveRecommendFragment().apply {
                setOffsetCallback(this@TabLiveFragment)
            },
            LiveFollowFragment().apply {
                setOffsetCallback(this@TabLiveFragment)
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_live
    }

    override fun initView(view: View) {
        super.initView(view)
        // If the view or the image is missing, the safe calls skip wiring this listener.
        this.view?.findViewById<ImageView>(R.id.img_live_rank)?.setOnClickListener {
            disableClickTemporarily(it)
            EventTracker.onEvent("Anchorlist_entrance_Click")
            Intent(context, LiveRankActivity::class.java).apply {
                putExtra("type", 0)
            }.let {
                startActivity(it)
            }
            EventTracker3.onRankEntranceClick()
        }

        this.view?.findViewById<ImageView>(R.id.img_live_notice)?.setOnClickListener {
            disableClickTemporarily(it)

            Intent(requireContext(), SingleWebActivity::class.java).apply {
                putExtra("url", "http://static.example/h5/live/announcement.html")
                putExtra("isShare", false)
            }.let {
                requireContext().startActivity(it)
            }
        }
        // This runs after the click wiring and before loadFollowData, so the helper is bound
        // before updateUnRead can touch it.
        setupTabs()

        this.view?.findViewById<SocialSendView>(R.id.btn_start_live)?.setOnClickListener {
            disableClickTemporarily(it)
            StartLiveActivity.into(context)
            EventTracker3.onStartLiveClick()
        }

        loadFollowData()
    }

    private fun loadFollowData() {
        // The transformer moves the request off the main thread and delivers the result back on
        // it.
        ApiManager.instance.liveApi2.liveFollowData
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(object : NetCallbackAdapter<FollowLiveBean>() {
                override fun doOnSuccess(bean: FollowLiveBean?, msg: String?) {
                    if (bean != null) {
                        // Show the unread dot on the follow tab when the followed live list is not empty
                        if (!bean.liveFollowList.isNullOrEmpty() && getCanShowDot())
                            getNavigatorHelper()
                                .updateUnRead(1, 1)
                    }
                }

            })
    }


    private fun getNavigatorHelper(): NavigatorViewPagerHelper {
        return helperLazy.value
    }

    private fun setupTabs() {
        // This local copy of the fragment's view may be null, and then every lookup below yields
        // null.
        val view = view
        val viewPager = view?.findViewById<FixViewPagerX>(R.id.pager_tab_live)
        viewPager?.let {
            // The pages are nested in this fragment, so they go through its child fragment
            // manager.
            it.adapter = LiveTopTabPagerAdapter(childFragmentManager, pageFragments, tabTitles)
        }

        getNavigatorHelper()
            .bind(
                requireContext(),
                view?.findViewById<MagicIndicator>(R.id.indicator_tab_live),
                view?.findViewById<ViewPager>(R.id.pager_tab_live),
                tabTitles
            )


    }

    companion object {
        /**
         * Lives in the companion, so one value is shared across all instances and starts as true.
         */
        private var canShowDot = true

        fun newInstance(): TabLiveFragment {
            return TabLiveFragment()
        }

        fun getCanShowDot(): Boolean {
            return canShowDot
        }

        fun setCanShowDot(value: Boolean) {
            this.canShowDot = value
        }
    }

}
