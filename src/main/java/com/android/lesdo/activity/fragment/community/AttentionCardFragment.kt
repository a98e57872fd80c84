/*
 * Shows a paged feed of moments from followed users in a list backed by a MultiTypeAdapter.
 * loadData fetches a page on an IO thread and hands it to showMoments on the main thread;
 * showMoments replaces or extends the shared items list, inserts a recommended-users card and
 * redraws. Counter events from AttentionCounter patch the enjoy and comment numbers of matching
 * moments in place. Clicks reported by the user card provider raise attentionCount, which unlocks
 * the open button once it passes four.
 */
package com.android.lesdo.activity.fragment.community

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.adapter.provider.MomentCardViewProvider
import com.android.lesdo.adapter.provider.MomentLiveViewProvider
import com.android.lesdo.adapter.provider.MomentRemViewProvider
import com.android.lesdo.adapter.provider.MomentUserViewProvider
import com.android.lesdo.domain.card.friend.Moment
import com.android.lesdo.domain.card.friend.MomentBody
import com.android.lesdo.domain.card.friend.MomentRemUser
import com.android.lesdo.domain.card.friend.MomentResult
import com.android.braberio.activity.fragment.community.BaseFragment
import com.android.braberio.domain.user.RecommendUser
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.MomentsRequest
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braberio.community.pro.AttentionCounter
import com.braberio.tab.TabManager
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Also receives tab callbacks from TabManager, which drive onScrollTop and resumeUpState.
 */
class AttentionCardFragment : BaseFragment(), TabManager.TabListener {
    /**
     * Built over items in initAdapter; stays null until then.
     */
    private var cardItemsAdapter: MultiTypeAdapter? = null
    /**
     * Counts clicks reported by the user card provider since the last resetData; values above 4
     * enable the open button.
     */
    private var attentionCount = 0
    private var tvOpen: TextView? = null

    /**
     * The list given to the adapter in initAdapter; showMoments and the counter handlers change it
     * and then notify the adapter.
     */
    private val items: MutableList<Any> = ArrayList()

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun initView() {
        super.initView()
        refreshPosition = 4
    }

    private fun registerObservers() {
        val instance = AttentionCounter.getInstance()
        // The observers are bound to the view's lifecycle owner, not the fragment's, and are
        // registered from onViewCreated.
        instance.observeCommentCount(viewLifecycleOwner) { event -> adjustCommentCount(event) }
        instance.observeEnjoyCount(viewLifecycleOwner) { event -> adjustEnjoyCount(event) }
    }

    /**
     * Null events are ignored; every moment whose postedSetId matches gets the offset, so an
     * enjoyNum of 10 with offset -1 becomes 9 and that row is redrawn.
     */
    private fun adjustEnjoyCount(event: AttentionCounter.CounterEvent?) {
        if (event == null) return
        items.forEachIndexed { index, any ->
            if (any is Moment && any.data.postedSetId == event.id) {
                any.data.enjoyNum += event.offsetCount
                cardItemsAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Same matching as adjustEnjoyCount, applied to commentNum; this handler takes a non-null
     * event.
     */
    private fun adjustCommentCount(event: AttentionCounter.CounterEvent) {
        DebugLog.logSocial("AttentionCardFragment rever observer id = ${event.id} offsetCount = ${event.offsetCount}")
        items.forEachIndexed { index, any ->
            if (any is Moment && any.data.postedSetId == event.id) {
                any.data.commentNum += event.offsetCount
                cardItemsAdapter?.notifyItemChanged(index)
            }
        }
    }

    private fun showMoments(momentResult: MomentResult?) {
        if (momentResult == null) {
            return
        }
        // An offset of 0 is a fresh load, so the old items are dropped; any other offset appends
        // the page.
        if (offset == 0) {
            items.clear()
        }

        items.addAll(momentResult.momentsList)
        // Only the value 1 shows the banner; it is hidden again only from the tvOpen click.
        if (momentResult.isShowStartMoments == 1) {
            view?.findViewById<View>(R.id.rel_open_moment)?.visibility = View.VISIBLE
        }

        if (momentResult.recommendUser.isNotEmpty()) {
            // Recommended users go in as the third item, or last when the list is shorter
            items.add(minOf(2, items.size), MomentRemUser(momentResult.recommendUser))
        }
        // A full redraw is needed because the recommended card's insertion shifts positions.
        cardItemsAdapter!!.notifyDataSetChanged()
        // As the other card lists do (CollectCardFragment): nothing followed shows the
        // empty view with its way to the topics ("看看话题").
        nullLayout?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showUp(show: Boolean) {
        TabManager.getInstance().setUpVisible(requireContext(), show)
    }

    /**
     * Called on both error and completion so the busy flags clear and a later load can start.
     */
    override fun resetLoadingState() {
        progressBar!!.visibility = View.GONE
        isChanged = false
        isRunningGetData = false
        isRunning = false
        if (ptrFrame != null) {
            ptrFrame!!.refreshComplete()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.community_fragment_attention
    }

    override fun loadData(offset: Int) {
        // The offset travels as a string; showMoments runs for each result and does not clear the
        // loading flags itself.
        RetrofitService.getInstance()
            .api
            .moments(MomentsRequest(offset.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> showMoments(result) },
                { e -> e.printStackTrace(); resetLoadingState() },
                { resetLoadingState() })
    }

    override fun initData() {
        listView!!.adapter = cardItemsAdapter
        tvOpen = findViewById(R.id.tv_open) as TextView
        tvOpen!!.setOnClickListener {
            // Before the fifth user click nothing happens; from then on a click triggers a pull
            // refresh and hides the banner.
            if (attentionCount > 4) {
                ptrFrame?.autoRefresh()
                view?.findViewById<View>(R.id.rel_open_moment)?.visibility = View.GONE
            }
        }

        // Scrolls first so the reloaded page is seen from the top.
        btnListReflash?.setOnClickListener {
            scrollToTop()
            onRefresh()
        }
    }

    override fun initParams() {
        from = getString(R.string.statistics_cardinfo_from_attention)
    }


    fun updateOpenButton() {
        kotlin.run {
            // Only switches the background once the count passes 4; nothing here switches it back.
            if (attentionCount > 4) {
                tvOpen?.setBackgroundResource(R.drawable.bg_green_rectangle_solid_r3)
            }
        }
    }

    fun findFirstVisibleItemPosition(): Int {
        // Returns 0 when there is no list; the layout manager is assumed to be a
        // LinearLayoutManager.
        return if (listView == null) 0 else {
            val layoutManager: LinearLayoutManager = listView!!.layoutManager as LinearLayoutManager
            layoutManager.findFirstVisibleItemPosition()
        }
    }

    fun getRecyclerView(): RecyclerView? {
        return listView
    }

    override fun initAdapter() {
        cardItemsAdapter = MultiTypeAdapter(items)
        // The resolver picks, for each moment, the provider of its card type registered below.
        val cardTypes = listOf(MomentBody.Companion.MomentCard::class.java, MomentBody.Companion.MomentLive::class.java,
            MomentBody.Companion.MomentUser::class.java)

        // Each invocation bumps attentionCount and updates the open button; the string argument is
        // unused.
        class UserClickListener : Function1<String, Unit> {
            override fun invoke(p1: String) {
                attentionCount++
                updateOpenButton()
            }
        }

        // The providers are listed in the same order as cardTypes, so a moment whose type resolves
        // to MomentLive gets index 1 and is drawn by MomentLiveViewProvider.
        cardItemsAdapter!!.register(Moment::class.java)
            .to(MomentCardViewProvider(), MomentLiveViewProvider(), MomentUserViewProvider(UserClickListener()))
            .withLinker { _, moment -> cardTypes.indexOf(ItemClassResolver().onFlattenClass(moment)) }
        cardItemsAdapter!!.register(MomentRemUser::class.java, MomentRemViewProvider())
    }

    // Moments are shown by the card class of their type, other items by their own class
    class ItemClassResolver {
        /**
         * Maps a moment's type to its card class; other items keep their runtime class.
         */
        fun onFlattenClass(item: Any): Class<*> {
            return if (item is Moment) {
                MomentBody.getTpyeClass(item.type)
            } else {
                item.javaClass
            }
        }
    }

    fun parseRecommendUsers(dataString: String): List<RecommendUser> {
        // The TypeToken keeps the generic element type so Gson builds RecommendUser objects.
        return Gson().fromJson<List<RecommendUser>>(dataString, object : TypeToken<List<RecommendUser>>() {}.type)
    }

    /**
     * Only the paging state and click count are reset; items are cleared later, when showMoments
     * sees offset 0.
     */
    override fun resetData() {
        DebugLog.logLong(TAG, "openProgress")
        offset = 0
        isLastData = false
        attentionCount = 0
        cardItemsAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds three identical users whose picture field is the current session's picture MD5.
     */
    fun createMockUsers(): List<RecommendUser> {
        val recommendUsers: MutableList<RecommendUser> = ArrayList()
        for (i in 0..2) {
            val user = RecommendUser()
            user.userId = "1009"
            user.setUserName("来呀")
            user.headPicIdMds = UserSession.getInstance(activity).userPidMD5
            recommendUsers.add(user)
        }
        return recommendUsers
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(TAG)
    }

    override fun onScrollTop() {
        // Stopping the fling first keeps it from carrying on after the jump to the top.
        getRecyclerView()?.stopScroll()
        scrollToTop()
        onRefresh()
        showUp(false)
    }

    companion object {
        private val TAG = AttentionCardFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page is requested before the counter observers are attached.
        onRefresh()
        registerObservers()
    }

    override fun resumeUpState() {
        // The up control shows only when the first visible item is past position 0.
        showUp(findFirstVisibleItemPosition() > 0)
    }
}
