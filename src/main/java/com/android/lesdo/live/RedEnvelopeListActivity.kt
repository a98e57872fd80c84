/*
 * Shows a pull-to-refresh list of bonus entries fetched from the live API. onCreate builds the
 * views, then loads with offset reset to 0, and a swipe-to-refresh does the same. Each fetch runs
 * on the io scheduler and hands results on the main thread to loadData, which fills itemData, the
 * list the adapter reads. isLoading is raised on subscription and cleared on completion or error,
 * and the scroll pipeline ignores events while it is raised.
 */
package com.android.lesdo.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.braberio.activity.BaseActivity
import com.android.lesdo.live.net.AllBoundsListInfo
import com.android.lesdo.live.net.BoundsDataInLiveInfo
import com.android.lesdo.live.net.InterestLiverRequest
import com.android.lesdo.live.provider.RedEnvelopeListProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.AppLog
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView
import kotlinx.android.synthetic.main.activity_red_envelope.*
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RedEnvelopeListActivity : BaseActivity() {
    /**
     * Assigned in initView; loadData calls notifyDataSetChanged on it, so initView must run before
     * any fetch delivers.
     */
    lateinit var adapter: MultiTypeAdapter
    /**
     * Set in refreshAllBonusList's doOnSubscribe and cleared in onCompleted or onError; the scroll
     * filter drops events while it is true.
     */
    private var isLoading = false
    private var isLast = false
    /**
     * The adapter holds this same list, so any change here shows only after a notify call.
     */
    val itemData = ArrayList<Any>()
    private var offset: Int = 0
    /**
     * Sent together with offset in every InterestLiverRequest.
     */
    private val count: Int = 130
    private var isRersh: Boolean = false


    private fun getAdapter(list: List<Any>): MultiTypeAdapter {
        return MultiTypeAdapter(list)
    }

    /**
     * Checking the current state first makes repeated calls harmless.
     */
    private val refreshingStart: () -> Unit = {
        if (!srl_red_envelope.isRefreshing) {
            srl_red_envelope.isRefreshing = true
        }
    }

    private val refreshingEnd: () -> Unit = {
        if (srl_red_envelope.isRefreshing) {
            srl_red_envelope.isRefreshing = false
        }
    }

    /**
     * With 10 items, true when item 9 is fully visible and isLast is false; with an empty list the
     * position and itemCount - 1 are both -1, so it also passes.
     */
    private fun filterScrollEvent(rlRedEnvelope: RecyclerView): Boolean {
        val layoutManager = rlRedEnvelope.layoutManager as LinearLayoutManager
        return layoutManager.findLastCompletelyVisibleItemPosition() ==
                layoutManager.itemCount - 1 && !isLast
    }


    fun initView() {
        // Scroll events pass only when idle and at the list end, and throttleFirst lets through at
        // most one per second.
        RxRecyclerView.scrollEvents(rl_red_envelope)
            .filter { !isLoading }
            .filter {
                filterScrollEvent(it.view())
            }.throttleFirst(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread(), 1)
            .subscribe({
                handleScroll()
            }, {
                it.printStackTrace()
            }, {
                ""
            })

        adapter = getAdapter(itemData)
        adapter.register(BoundsDataInLiveInfo::class.java, RedEnvelopeListProvider())
        rl_red_envelope.layoutManager = LinearLayoutManager(this)
        rl_red_envelope.itemAnimator = null
        rl_red_envelope.setHasFixedSize(true)
        rl_red_envelope.adapter = adapter

        srl_red_envelope.setBackgroundColor(resources.getColor(R.color.COLOR60E0CC))
        // A swipe restarts from offset 0, so loadData replaces the list rather than appending.
        srl_red_envelope.setOnRefreshListener {
            offset = 0
            getAllBonusList(refreshingStart, refreshingEnd)
        }


        iv_back.setOnClickListener {
            finish()
        }

    }

    private fun handleScroll() {

    }

    /**
     * Only result 0 touches the list: offset 0 clears it before adding the new data, any other
     * offset appends. With result 0 but null data the list is kept and still re-rendered.
     */
    fun loadData(allBoundsListInfo: AllBoundsListInfo) {
        allBoundsListInfo.result
        val result = allBoundsListInfo.result
        // On a non-zero result nothing changes here; the spinner is stopped later by onCompleted
        // or onError.
        if (result == 0) {
            val bonnus = allBoundsListInfo.data
            if (bonnus != null) {
                if (offset == 0) itemData.clear()
                itemData.addAll(bonnus)
            }
            adapter.notifyDataSetChanged()
            refreshingEnd()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_envelope)
        initView()
        // Runs after initView so the adapter and refresh layout exist when data arrives.
        getAllBonusListByOffset(refreshingStart, refreshingEnd)
    }

    private fun getAllBonusListByOffset(refreshingStart: () -> Unit, refreshingEnd: () -> Unit) {
        offset = 0
        getAllBonusList(refreshingStart, refreshingEnd)
    }

    private fun getAllBonusList(refreshingStart: () -> Unit, refreshingEnd: () -> Unit) {
        // Called before subscribing, so the spinner shows while the request is in flight.
        refreshingStart()
        refreshAllBonusList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<AllBoundsListInfo>() {
                override fun onNext(lvb: AllBoundsListInfo) {
                    AppLog.logInfo("intervalGetOnlineUserAndCoinNum   " + lvb)
                    loadData(lvb)
                }

                override fun onCompleted() {
                    isLoading = false
                    refreshingEnd()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    isLoading = false
                    refreshingEnd()
                }


            })
    }

    private fun intervalGetOnlineUserAndCoinNum(preTime: Long?): Observable<AllBoundsListInfo> {
        val interval = Observable.interval(preTime!!, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .startWith(2000L)
            .flatMap {
                refreshAllBonusList()
            }.observeOn(AndroidSchedulers.mainThread())
        return interval
    }

    /**
     * The request, with the current offset and count, is built when this is called; isLoading is
     * set each time the returned Observable is subscribed.
     */
    private fun refreshAllBonusList(): Observable<AllBoundsListInfo> =
        RetrofitService.getInstance().liveAPI.getAllBonusList(InterestLiverRequest(offset, count))
            .doOnNext {}
            .doOnSubscribe {
                isLoading = true
            }

    companion object {
        /**
         * Returns the Intent without starting it; the caller launches it.
         */
        fun startIntent(context: Context): Intent {
            return Intent(context, RedEnvelopeListActivity::class.java)
        }
    }
}
