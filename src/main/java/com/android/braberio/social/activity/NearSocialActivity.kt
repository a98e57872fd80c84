/*
 * Shows a list of nearby social posts that starts with one post passed in through the intent,
 * followed by pages fetched from the server. onCreate wires the views, builds a MultiTypeAdapter
 * over the shared items list, copies the passed post into a head item and requests the first page.
 * Each response goes through loadData, which merges and de-duplicates it and advances nextOffset.
 * Scrolling to the list's end fetches further pages, a one-shot listener switches the query type
 * and reloads, and pull-to-refresh restarts from offset 0; isLoading keeps scroll-triggered
 * requests from overlapping.
 */
package com.android.braberio.social.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.android.braberio.R
import com.android.lesdo.data.GetSocialsBaseRequest
import com.android.lesdo.domain.social.NewSocials
import com.android.lesdo.domain.social.Social
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.adapter.CharmHeadSocialListProvid
import com.android.lesdo.social.adapter.CharmSocialListProvider
import com.android.braberio.social.model.FindSocialForNearUserInfo
import com.android.braberio.social.model.SocialItemDataBase
import com.android.braberio.social.view.SocialDividerItemDecoration
import com.android.lesdo.util.LogUtil
import com.android.braberio.util.LocationUtil

import kotlinx.android.synthetic.main.activity_near_social.*

import me.drakeet.multitype.MultiTypeAdapter

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NearSocialActivity : AppCompatActivity() {
    /**
     * Created in initAdapter; loadData and the response handler in initData use it, so initAdapter
     * must run before any response arrives.
     */
    lateinit var mAdapter: MultiTypeAdapter
    private lateinit var itemDecoration: SocialDividerItemDecoration
    /**
     * Backs the adapter, holding the SocialItemDataBase head item and Social entries; loadData
     * clears, appends to and rebuilds it in place.
     */
    val items = ArrayList<Any>()
    /**
     * Head row filled from the intent in initOffset1Data and put first in the list on a first
     * page.
     */
    private val socialBase = SocialItemDataBase()
    /**
     * Page size sent with each request and added to nextOffset after each page, so offsets run 0,
     * 20, 40.
     */
    val count = 20
    private var nextOffset = 0   //请求的位置
    private var mInitSocialQueryType = 0
    /**
     * First query type field of each request; it starts as TYPE_NEAR_LIST and is set to
     * TYPE_NEAR_LIST_OLD by the one-shot scroll listener or by loadData.
     */
    private var mSocialQueryType = TYPE_NEAR_LIST
    /**
     * Set from the server's islastPage flag (1 means last); while true, filterScrollEvent stops
     * end-of-list loads.
     */
    private var isLastPage = false
    /**
     * Second query type field of each request; nothing in this class changes it.
     */
    private var mSocialNearQueryType = TYPE_NEAR_LIST_OLD
    /**
     * True from the start of initData until the request completes or fails.
     */
    var isLoading = false
    companion object {
        const val TYPE_NEAR_LIST = 1
        const val TYPE_NEAR_LIST_OLD = 2

        /**
         * Stores the post under "SOCIAL_ITEM_DATA" and the index under "POSITION", the keys read
         * back in initOffset1Data and loadData.
         */
        fun launchIntent(context: Context,s: FindSocialForNearUserInfo.SocialDataBean,position: Int): Intent{
            val intent  = Intent(context,NearSocialActivity::class.java)
            intent.putExtra("SOCIAL_ITEM_DATA", s)
            intent.putExtra("POSITION", position)
            return intent
        }
    }
    lateinit var a: (Int) -> String
    /**
     * Needs the LinearLayoutManager set in initAdapter. Example: with 40 rows, a last visible
     * index of 39 equals 40 - 1, so a further page is requested unless isLastPage is set.
     */
    fun filterScrollEvent(listView: RecyclerView): Boolean {
        val layoutManager: LinearLayoutManager = listView.layoutManager as LinearLayoutManager
        return layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1 && !isLastPage
    }
    /**
     * These lambdas touch swipe_refresh only when called, so building them before setContentView
     * is fine.
     */
    val refreshStart: () -> Unit = {
        if (!swipe_refresh.isRefreshing)
            swipe_refresh.isRefreshing = true
    }
    val refreshEnd: () -> Unit = {
        if (swipe_refresh.isRefreshing)
            swipe_refresh.isRefreshing = false
    }
    /**
     * Resetting nextOffset first makes the request fetch page 0, which loadData treats as a first
     * page.
     */
    fun getSocials4FirstPage(refreshStart: () -> Unit, refreshEnd: () -> Unit) {
        nextOffset = 0
        initData(refreshStart, refreshEnd)
    }

    fun initView() {
        // Scroll events are dropped while a request is running, so one page is fetched at a time.
        // a scroll to the list's end, while no page is loading, asks for the next page
        rv_near_social.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Paging passes empty lambdas, so the refresh spinner is shown only for
                // pull-to-refresh.
                if (!isLoading && filterScrollEvent(recyclerView)) initData({}, {})
            }
        })
        swipe_refresh.setOnRefreshListener {
            getSocials4FirstPage(refreshStart, refreshEnd)
        }
        iv_back.setOnClickListener {
            finish()
        }
    }

    fun initAdapter() {
        mAdapter = MultiTypeAdapter(items)
        mAdapter.register(SocialItemDataBase::class.java, CharmHeadSocialListProvid(this))
        mAdapter.register(Social::class.java, CharmSocialListProvider(this))
        itemDecoration = SocialDividerItemDecoration(this)

        // Shows the near divider at index 0, the position loadData also sets.
        itemDecoration.setShowNearDividePosition(0)
        rv_near_social.adapter = mAdapter
        rv_near_social.layoutManager = LinearLayoutManager(this)
        rv_near_social.addItemDecoration(itemDecoration)
        rv_near_social.setHasFixedSize(true)
        rv_near_social.isDrawingCacheEnabled = true
        // No item animator, so the frequent notifyDataSetChanged calls redraw the list without
        // change animations.
        rv_near_social.itemAnimator = null
        rv_near_social.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    }
    fun initData(refreshStart: () -> Unit, refreshEnd: () -> Unit) {
        // Both coordinates are forced non-null, so initData expects LocationUtil to hold a
        // location already.
        val nするlongitude=LocationUtil.getInstance().longitude!!.toString()
        val nするlatitude=LocationUtil.getInstance().latitude!!.toString()
        refreshStart()
        isLoading=true
        // Request runs on the io scheduler and its callbacks on the main thread, so loadData and
        // the adapter are touched only on the UI thread.
        LogUtil.d("initData   $nextOffset")
        RetrofitService.getInstance().socialAPI
                .getSocials(GetSocialsBaseRequest(mSocialQueryType, mSocialNearQueryType, nするlongitude, nするlatitude,
                        nextOffset, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<NewSocials>() {
                    override fun onCompleted() {
                        // Both terminal callbacks stop the spinner and clear isLoading, so a
                        // failed request does not block further paging.
                        refreshEnd()
                        isLoading=false
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        refreshEnd()
                        isLoading=false
                    }

                    override fun onNext(socials: NewSocials) {
                        loadData(socials)
                        // Refreshes the whole list after every response, even one loadData ignores
                        // because result is non-zero or the data is empty.
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    fun initOffset1Data(){
        // Expects the intent built by launchIntent; the fields are read without a null check.
        val socialData = intent.getParcelableExtra<FindSocialForNearUserInfo.SocialDataBean>("SOCIAL_ITEM_DATA")

        socialBase.also {
            it.releaseTime = socialData.releaseTime
            it.socialContent = socialData.socialContent
            it.memberLevel = socialData.memberLevel
            it.uHeadPortraitMD5 = socialData.uHeadPortraitMD5
            it.likeNum = socialData.likeNum
            it.commentNum = socialData.commentNum
            it.uId = socialData.uId
            it.isFoucus = socialData.isFoucus
            it.uName = socialData.uName
            it.distanceDesc = socialData.distanceDesc
            it.socialId = socialData.socialId
            it.isMaxVip = socialData.isMaxVip
            it.todayIsEnjoy = socialData.todayIsEnjoy
            it.isVisit = socialData.isVisit
            it.browseNum = socialData.browseNum
            it.sexual = socialData.sexual
            it.socialImgMD5 = socialData.socialImgMD5
            it.topicId = socialData.topicId
            it.topicName = socialData.topicName
        }


        // Sets isLoading before the listener below is added, so the listener's first calls are
        // ignored until this page has ended.
        getSocials4FirstPage({},{})
        rv_near_social.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                val visibleItem = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                LogUtil.d("offset1ScrollListener   $visibleItem")

                // When the first fully visible row is below index 5 and no request is running, the
                // query switches to TYPE_NEAR_LIST_OLD and reloads from offset 0. The listener then
                // removes itself so this switch happens once.
                if (visibleItem < 5 && !isLoading) {
                    isLastPage=false
                    mSocialQueryType = TYPE_NEAR_LIST_OLD
                    getSocials4FirstPage({}, {})
                    // The listener removes itself once the switch has been made.
                    this@NearSocialActivity.rv_near_social?.removeOnScrollListener(this)
                }
            }
        })
    }
    fun loadData(f: NewSocials) {
        // Only a result of 0 with at least one post changes the list; any other response leaves
        // items, offset and isLastPage as they were.
        if (f.result == 0) {
            if (f.socialData.isNotEmpty()) {
                // In this branch the page is appended, nextOffset is reset to 0 and the type
                // becomes TYPE_NEAR_LIST_OLD instead of moving the offset on.
                if (mInitSocialQueryType == TYPE_NEAR_LIST && mSocialQueryType == mInitSocialQueryType && f.islastPage==1) {
                    if (nextOffset == 0) items.clear()
                    items.addAll(f.socialData)
                    nextOffset = 0
                    if (items.size>0)
                        itemDecoration.setShowNearDividePosition(0)
                    mSocialQueryType = TYPE_NEAR_LIST_OLD
                    if (items.size==0){
                        initData(refreshStart, refreshEnd)
                    }else{
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    if (mSocialQueryType != TYPE_NEAR_LIST_OLD)
                        itemDecoration.setShowNearDividePosition(0)
                    isLastPage= f.islastPage==1


                    // Only a first page of a non-old query restarts the list with the head item;
                    // old-type pages at offset 0 are appended to the rows already shown.
                    if (nextOffset == 0 && mSocialQueryType != TYPE_NEAR_LIST_OLD) {
                        items.clear()
                        items.add(socialBase)
                    }
                    items.addAll(f.socialData)

                    // Keeps the first row for each socialId, so the head item wins over a fetched
                    // copy of the same post. Example: head(7), Social(3), Social(7) becomes
                    // head(7), Social(3). Items of any other type all share the key "", so only
                    // the first survives.
                    val kl=  items.distinctBy { if(it is Social ) it.socialId else if(it is SocialItemDataBase) it.socialId else "" }

                    items.clear()
                    items.addAll(kl)
                    // Defaults to 0 when the extra is missing.
                    val intExtra = intent.getIntExtra("POSITION", 0)
                    // The index passed in as "POSITION" is removed from the merged list only on
                    // the first page that put the head item in, and only when it lies within the
                    // list.
                    if (nextOffset == 0 && mSocialQueryType != TYPE_NEAR_LIST_OLD && intExtra in items.indices) items.removeAt(intExtra)
                    LogUtil.d("loadData   $items")
                    isLastPage= (f.islastPage==1)
                    // Example: after pages at 0 and 20, nextOffset is 40 for the next request.
                    nextOffset += count
                    LogUtil.d("loadData   $nextOffset")
                }
            }
        }
    }
    /**
     * setContentView must come before initView and initAdapter, which use the layout's views, and
     * initAdapter before initOffset1Data, whose request needs mAdapter and itemDecoration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_near_social)
        initView()
        initAdapter()
        initOffset1Data()
    }
}
