/*
 * Runs a community screen with three tabs under a collapsing app bar, plus its own card list. Each
 * tab is a child list fragment in a ViewPager, and the card list is filled from a paged social
 * request. Tab clicks restyle the labels and switch the pager page. They then update the
 * nearby-tab prompts, the filter button and the back-to-top button from the chosen page. The app
 * bar offset is kept in a field, so pull-to-refresh is enabled only while the bar is fully
 * expanded and the pager is idle. The filter popup is built on first use and sends the chosen
 * filter (1 or 2) to the current child fragment.
 */
package com.android.braberio.activity.fragment.community

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import androidx.viewpager.widget.ViewPager
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.braberio.R
import com.android.lesdo.data.GetSocialsBaseRequest
import com.android.lesdo.domain.social.NewSocials
import com.android.braberio.global.provider.PageChangeItemBinder
import com.android.braberio.global.provider.SocialCardItem
import com.android.lesdo.protocal.RetrofitService
import com.android.braberio.social.adapter.SocialFragmentAdapter
import com.android.braberio.social.fragment.OtherSocialListFragment
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.LogUtil
import com.android.braberio.util.SocialFragmentSwitch
import com.android.lesdo.view.VpPTFLayout
import kotlinx.android.synthetic.main.fragment_essence.*
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.internal.Ref
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Extends BaseFragment, whose hooks (initAdapter, initData, initListeners, loadData,
 * resetLoadingState) this class fills in. It also handles clicks on the three tab labels itself.
 */
class NewEssenceFragement : BaseFragment(), View.OnClickListener {


    /**
     * Stays null until initAdapter runs. Many later calls use !!, so they must come after that
     * hook.
     */
    private var adapter: MultiTypeAdapter? = null


    /**
     * Last offset reported by the app bar. Zero means fully expanded, and the value grows more
     * negative as the bar collapses.
     */
    private var appbarVerticalOffset = 0

    /**
     * Both query types start at 0, and no code in this class changes them. They are sent unchanged
     * in every request built by getRequestObservable.
     */
    private var mSocialQueryType: Int=0
    private var mSocialNearQueryType: Int=0

    /**
     * Backing list for the MultiTypeAdapter. It is cleared when a first page (nextOffset 0)
     * arrives, and new pages are appended to it.
     */
    protected val items = ArrayList<Any>()


    /**
     * Number of entries received so far. It is sent as the offset of the next request.
     */
    private var nextOffset: Int = 0

    /**
     * Held so that onDestroyView can cancel a request that is still in flight.
     */
    private var requestSubscription: Subscription? = null


    /**
     * One child fragment per TAB_TYPE entry, in the same order. Pager positions index into this
     * list directly.
     */
    private val fragments = ArrayList<OtherSocialListFragment>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_essence
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The placeholder image is shown from view creation until resetLoadingState hides it after
        // a load ends.
        beforeImage =findViewById(R.id.iv_before) as ImageView?

        if (beforeImage != null) {

            beforeImage!!.setVisibility(View.VISIBLE)
        }

        // The pager must be set up before the listeners below, because they read
        // fragments[view_pager.currentItem].
        initViewPager()

        initTab()


        setScrollListener()

        // The filter button is only made visible on the nearby tab, by updateSocialFragmentsState.
        tv_change_filter.setOnClickListener(FilterClickListener())
        ib_back_top.setOnClickListener(BackTopClickListener())
    }

    /**
     * The popup is built on the first call to showFilterPopupWindow. changeFilter reads it only
     * from clicks inside that popup, so it already exists by then.
     */
    private val filterPopupWindow : PopupWindow by lazy { initPopupWindow() }

    /**
     * Undoes what FilterClickListener and the collapse listener set up: the filter button loses
     * its activated look and the window becomes fully opaque again.
     */
    private inner class FilterPopupDismissListener constructor(): PopupWindow.OnDismissListener {
        override fun onDismiss() {
            tv_change_filter.isActivated=false
            backgroundAlpha(1.0f)
        }
    }


    /**
     * Marks the button as activated while the popup is open. The dismiss listener clears that
     * mark.
     */
    private inner class FilterClickListener: View.OnClickListener{
        override fun onClick(v: View) {
            v.isActivated=true
            showFilterPopupWindow()
        }

    }

    private inner class BackTopClickListener :View.OnClickListener{
        override fun onClick(v: View) {
            // Scrolls only the page currently shown in the pager.
            fragments[view_pager.currentItem].scrollToStart()
        }
    }

    /**
     * One instance is given to each child fragment. It toggles this fragment's back-to-top button
     * from the child's vertical scroll position.
     */
    private inner class FragmentScrollListener:NestedScrollView.OnScrollChangeListener{
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            LogUtil.log("scrollX:" + scrollX)
            LogUtil.log("scrollY:" + scrollY)
            LogUtil.log("oldScrollX:" + oldScrollX)
            LogUtil.log("onScrollChange")
            // Any scroll away from the very top reveals the button. requireView means this may
            // only run while this fragment's view exists.
            if (scrollY > 0) {
                requireView().findViewById<ImageButton>(R.id.ib_back_top).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageButton>(R.id.ib_back_top).visibility = View.GONE
            }
        }

    }

    /**
     * The shared BooleanRef remembers whether the bar was last seen fully expanded. That lets the
     * first event after leaving the expanded state be detected.
     */
    private inner class OffsetChangedListener(private val appBarExpended: Ref.BooleanRef) : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            appbarVerticalOffset = verticalOffset
            LogUtil.log("verticalOffset$verticalOffset")
            // Offset 0 is the fully expanded state, so re-running enableDisableSwipeRefresh here
            // allows pull-to-refresh again.
            if (verticalOffset == 0) {
                if (!appBarExpended.element) {
                    appBarExpended.element = true
                }
                enableDisableSwipeRefresh()

            } else {
                // Fully collapsed, for example totalScrollRange 300 with offset -300. A partial
                // offset such as -120 skips this block.
                if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    backgroundAlpha(1.0f)
                    enableDisableSwipeRefresh()
                }
                // On the first event after leaving the expanded state, opacity is set back to 1.0.
                // If that same event is the fully collapsed one, opacity is already 1.0 from just
                // above.
                if (appBarExpended.element) {
                    appBarExpended.element = false
                    backgroundAlpha(1.0f)
                }
            }
        }
    }

    private fun setScrollListener() {
        // Starts as false, so reaching the expanded state for the first time also sets it to true.
        val appBarExpended = Ref.BooleanRef()
        appBarExpended.element = false
        app_bar.addOnOffsetChangedListener(OffsetChangedListener(appBarExpended))
    }

    private fun initTab() {

        // Hot is selected at start to match pager page 0.
        tv_hot.isSelected = true

        tv_hot.setOnClickListener(this)
        tv_near.setOnClickListener(this)
        tv_now.setOnClickListener(this)


    }

    /**
     * Clears first, so a recreated view does not add a second set of child fragments.
     */
    private fun initViewPager() {
        fragments.clear()


        // Builds one child per TAB_TYPE entry. With three types, pages 0, 1 and 2 get types 0, 1
        // and 3.
        for (i in 0 until TAB_TYPE.size) {
            val otherSocialListFragment = OtherSocialListFragment.newInstance(TAB_TYPE[i])
            otherSocialListFragment.setScrollListener(FragmentScrollListener())
            fragments.add(otherSocialListFragment)
        }

        // With three pages and a limit of 2, every page stays alive from any position. Even from
        // page 0, pages 1 and 2 are kept.
        view_pager.offscreenPageLimit = 2
        view_pager.setAdapter(mAdapter)




    }

    /**
     * The adapter is created once, on first access in initViewPager. It is built over the same
     * fragments list and the TAB_NAME titles.
     */
    private val mAdapter by lazy(SocialAdapterFactory())
    private inner class SocialAdapterFactory : () ->SocialFragmentAdapter{
        override fun invoke(): SocialFragmentAdapter {
            return SocialFragmentAdapter(childFragmentManager, fragments, TAB_NAME)
        }

    }


    /**
     * Callers set the pager page first, so currentItem already equals position when this runs.
     */
    private fun updateSocialFragmentsState(position: Int){
        // When the switch is off, the nearby page shows its settings and GPS prompts and hides the
        // empty image. When it is on, the prompts are hidden instead. Only page 1 is changed in
        // either case.
        if(!SocialFragmentSwitch.state.isOn()){
            LogUtil.log("SocialFragment On or Off------ "+ SocialFragmentSwitch.state.isOn())
            if(view_pager.currentItem==1){
                fragments.get(view_pager.currentItem).requireView().findViewById<TextView>(R.id.tv_setting_content).visibility=updataViewStatus(position)
                fragments.get(view_pager.currentItem).requireView().findViewById<TextView>(R.id.tv_setting).visibility=updataViewStatus(position)
                fragments.get(view_pager.currentItem).requireView().findViewById<ImageView>(R.id.iv_gps).visibility=updataViewStatus(position)
                fragments.get(view_pager.currentItem).requireView().findViewById<ImageView>(R.id.iv_empty_socials).visibility=updataViewStatusGone(position)
            }
        }else{
            if(view_pager.currentItem==1){
                fragments.get(view_pager.currentItem).requireView().findViewById<TextView>(R.id.tv_setting_content).visibility=updataViewStatusGone(position)
                fragments.get(view_pager.currentItem).requireView().findViewById<TextView>(R.id.tv_setting).visibility=updataViewStatusGone(position)
                fragments.get(view_pager.currentItem).requireView().findViewById<ImageView>(R.id.iv_gps).visibility=updataViewStatusGone(position)
                fragments.get(view_pager.currentItem).requireView().findViewById<ImageView>(R.id.iv_empty_socials).visibility=updataViewStatus(position)
            }
        }

        // The filter switch is only offered on the "nearby" tab
        tv_change_filter.visibility=if (TAB_TYPE[position] == 1)View.VISIBLE else View.GONE

        // The back-to-top button follows the newly shown page. It is visible only if that page is
        // scrolled past its first item.
        ib_back_top.visibility = if(fragments.get(view_pager.currentItem).findFirstVisibleItemPosition()>0)View.VISIBLE else View.GONE

    }


    /**
     * Visible only for tab type 1, which is position 1 in TAB_TYPE.
     */
    private fun updataViewStatus(position:Int):Int = if (TAB_TYPE[position] == 1) View.VISIBLE else View.GONE

    private fun updataViewStatusGone(position:Int):Int = if (TAB_TYPE[position]==1) View.GONE else View.GONE


    /**
     * Left empty and without calling super, so visibility hints do nothing on this fragment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {


    }

    /**
     * This runs before onViewCreated, so the synthetic view properties are not available yet at
     * this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onRefresh()
    }

    /**
     * Unsubscribing stops the observer callbacks from reaching views that no longer exist.
     */
    override fun onDestroyView() {
        requestSubscription?.unsubscribe()
        requestSubscription = null
        // The cancelled load never resets this, so a later refresh may start again.
        isRunning = false
        super.onDestroyView()
    }

    override fun updateProgressBar() {

    }

    /**
     * The pager listener is passed to the binder for SocialCardItem rows, so page drags inside a
     * card can switch pull-to-refresh.
     */
    override fun initAdapter() {
        adapter = MultiTypeAdapter(items)
        // adapter must be created here before init() attaches it to listView.
        adapter!!.register(SocialCardItem::class.java, PageChangeItemBinder(pageListener))



    }




    // Pull-to-refresh is only allowed while the app bar is fully expanded
    private fun enableDisableSwipeRefresh(enable: Boolean = true) {
        // Both conditions must hold: the caller allows it, and the app bar is fully expanded
        // (offset 0).
        requireView().findViewById<VpPTFLayout>(R.id.store_house_ptr_frame).isEnabled = enable && appbarVerticalOffset == 0

    }


    /**
     * Called after every load result, success or error. It clears the busy flags so the next
     * scroll or refresh can load again.
     */
    override fun resetLoadingState() {
        if (beforeImage != null) {
            beforeImage!!.setVisibility(View.GONE)

        }

        progressBar!!.visibility = View.GONE
        // Finishes the pull-to-refresh animation only if one is running.
        if(store_house_ptr_frame.isRefreshing){
            store_house_ptr_frame.refreshComplete()
        }
        isChanged = false
        isRunningGetData = false
        isRunning = false
        if (cardItems.size == 0) {
            loadFail!!.visibility = View.VISIBLE
        }

        // This check decides loadFail's final visibility: shown when the adapter holds no rows,
        // hidden otherwise.
        if (adapter!!.itemCount == 0) {
            loadFail!!.visibility = View.VISIBLE
        } else {
            loadFail!!.visibility = View.GONE
        }
    }

    /**
     * The offset argument is not read. Paging uses nextOffset instead.
     */
    public override fun loadData(offset: Int) {
        var firstVisiblePosition = 0
        if (listView != null) {
            val layoutManager = listView!!.getLayoutManager() as LinearLayoutManager
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        }
        LogUtil.print("firstVisiblePosition$firstVisiblePosition")
        // Proceeds only when the list is at its top (index 0) or has no visible item (-1).
        // Otherwise it returns without loading.
        if (firstVisiblePosition != 0 && firstVisiblePosition != -1) {
            return
        }

        // The first load fetches cards into this fragment's own list. Later calls refresh the
        // first page of the current child fragment instead.
        if (items.size == 0) {
            getSocials()
        } else {
            refreshFragments()
        }
    }

    /**
     * Empty start and end callbacks handed to the child fragments' refresh calls.
     */
    val refreshStart: () -> Unit = {}


    val refreshEnd: () -> Unit = RefreshEndAction()

    /**
     * Reloads the first page of the tab currently shown.
     */
    private fun refreshFragments(){
        fragments[view_pager.currentItem].getSocials4FirstPage(refreshStart,refreshEnd)
    }

    private inner class RefreshEndAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Offset 0 stamps the current time under "firstQueryTime_hot" and returns it. Later pages
     * reuse the stored stamp, or 0 if none was stored. Without an activity it returns 0.
     */
    private fun getFirstQueryTime(offset: Int): Long {
        if (activity != null) {
            val shared = activity!!
                    .getSharedPreferences("braberio", Context.MODE_PRIVATE)
            if (offset == 0) {
                val queryTime = System.currentTimeMillis()
                // commit writes the value synchronously before the stamp is returned.
                shared.edit().putLong("firstQueryTime_hot", queryTime).commit()
                return queryTime
            } else {
                return shared.getLong("firstQueryTime_hot", 0)
            }
        }
        return 0
    }

    /**
     * The network call runs on the IO scheduler, and results are delivered on the main thread, so
     * the observer can update views.
     */
    fun getRequestObservable(longitude: String,
                             latitude: String,
                             offset: Int,
                             count: Int): Observable<NewSocials>? {
        return RetrofitService.getInstance()
                .socialAPI
                .getSocials(GetSocialsBaseRequest(mSocialQueryType, mSocialNearQueryType, longitude, latitude, offset, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    private fun getSocials() {
        // LocationUtil reports 0.0 until the first fix, never null.
        val nowLo = LocationUtil.getInstance().getLongitude()!!.toString()
        val nowLa = LocationUtil.getInstance().getLatitude()!!.toString()
        // Requests 20 entries starting at nextOffset.
        val requestObservable = getRequestObservable(nowLo, nowLa, nextOffset, 20)
        // The subscription is stored so that onDestroyView can cancel it.
        requestSubscription = requestObservable?.subscribe(object :rx.Observer<NewSocials>{
            override fun onCompleted() {
                resetLoadingState()
            }

            override fun onError(e: Throwable?) {
                resetLoadingState()
            }

            // Example: a first page of 20 entries clears items and moves nextOffset from 0 to 20.
            // A next page of 15 is appended and moves it to 35.
            override fun onNext(t: NewSocials) {
                val socialDataBeans = t.socialData

                if (socialDataBeans != null) {
                    if (nextOffset == 0) {
                        items.clear()
                    }

                    nextOffset += socialDataBeans.size
                }

                // Still zero here only if nothing has been received yet. The adapter is refreshed
                // anyway so the list matches items.
                if (nextOffset == 0) {
                    adapter!!.notifyDataSetChanged()
                }
                if (socialDataBeans != null) {
                    for (i in socialDataBeans.indices) {
                        val socialDataBean = socialDataBeans[i]
                        items.add(SocialCardItemParser.parserCard(socialDataBean))
                    }

                    adapter!!.notifyDataSetChanged()
                }

                // The flipper shows the empty layout only when no cards are held at all.
                if(items.size==0){
                    showEmptyLayout(true)
                }else{
                    // The list jumps back to the top only while no entries have been counted yet.
                    if (nextOffset == 0) {
                        if(listView!=null){
                            listView!!.scrollToPosition(0)

                        }
                    }
                    showEmptyLayout(false)
                }
                // Also runs in onCompleted, so it may run twice for one request. Both runs leave
                // the same state.
                resetLoadingState()
            }

        })
    }


    /**
     * Child 1 of the flipper is the empty layout and child 0 is the content. Returns early if the
     * flipper is not in the view.
     */
    private fun showEmptyLayout(showEmpty:Boolean){

        if(view_flipper==null){
            return
        }

        if(showEmpty){
            view_flipper.setDisplayedChild(1)
        }else{
            view_flipper.setDisplayedChild(0)
        }


    }


    /**
     * Attaches the adapter made in initAdapter, if the base class has created a list.
     */
    override fun initData() {

        listView?.setAdapter(adapter)
    }

    /**
     * Clicks on list items do nothing on this screen.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {


    }

    /**
     * Resets the base class paging state and hides the progress bar. nextOffset is left unchanged.
     */
    override fun resetData() {
        LogUtil.log(TAG, "openProgress")
        offset = 0
        isLastData = false
        clearContentView()
    }

    private fun clearContentView() {
        if (progressBar != null) {
            progressBar!!.setVisibility(View.GONE)
        }
    }

    override fun initParams() {
        from = getString(R.string.statistics_cardinfo_from_hot)
    }

    /**
     * Uses !!, so it requires listView to have been created before this hook runs.
     */
    override fun initListeners() {
        super.initListeners()
        listView!!.addOnScrollListener(RecyclerScrollListener())
    }

    private inner class RecyclerScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        /**
         * Runs on every scroll state change. It updates the back-to-top button and, when the
         * scroll settles at the end, asks for more data.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val lastVisibleItem: Int
            val totalItemCount: Int
            val firstVisibleItem:Int
            val visibleItemCount: Int
            val layoutManager = listView!!.getLayoutManager() as LinearLayoutManager
            if(recyclerView!=null) totalItemCount = layoutManager.getItemCount()
            else return
            lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            visibleItemCount = lastVisibleItem - layoutManager.findFirstVisibleItemPosition() + 1
            // One past the last visible index, so it equals the total count when the last item is
            // shown.
            val lastVisibleItemPosition = lastVisibleItem + 1

            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // The button shows once the first visible row is past index 0.
            if(firstVisibleItem>0){
                ib_back_top.visibility=View.VISIBLE
            }else{
                ib_back_top.visibility=View.GONE
            }


            // Loads only when scrolling has stopped, no fetch is running, the last row is on
            // screen and more data may exist.
            if(recyclerView!=null&&newState==RecyclerView.SCROLL_STATE_IDLE){
                if(!isRunningGetData){
                    if (lastVisibleItemPosition == totalItemCount && !isLastData) {
                        loadData(nextOffset)
                    }
                }
            }
        }
    }

    /**
     * The selected tab label is shown at 17sp in bold. ResetTextSizeAndStyle puts labels back to
     * 15sp in the normal style.
     */
    private fun setSelectedTextSizeAndStyle(view: TextView){
        view.isSelected=true
        view.setTextSize(17f)
        view.typeface =Typeface.DEFAULT_BOLD
    }

    private fun ResetTextSizeAndStyle(view: TextView){
        view.isSelected=false
        view.setTextSize(15f)
        view.typeface =Typeface.DEFAULT
    }

    /**
     * Each branch resets the other two labels and emphasises the tapped one. It then moves the
     * pager and refreshes the state for that page. The hot icon is shown only for the hot tab.
     */
    override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_hot -> {
                    iv_hot.visibility = View.VISIBLE
                    ResetTextSizeAndStyle(tv_near)
                    ResetTextSizeAndStyle(tv_now)
                    setSelectedTextSizeAndStyle(v as TextView)
                    view_pager.setCurrentItem(0)
                    updateSocialFragmentsState(0)

                }
                R.id.tv_near -> {
                    iv_hot.visibility = View.INVISIBLE
                    ResetTextSizeAndStyle(tv_hot)
                    ResetTextSizeAndStyle(tv_now)
                    setSelectedTextSizeAndStyle(v as TextView)
                    view_pager.setCurrentItem(1)
                    updateSocialFragmentsState(1)
                }
                R.id.tv_now -> {
                    iv_hot.visibility = View.INVISIBLE
                    // Resetting the tapped label first has no lasting effect, because the next
                    // calls select it again.
                    ResetTextSizeAndStyle(v as TextView)
                    ResetTextSizeAndStyle(tv_near)
                    ResetTextSizeAndStyle(tv_hot)
                    setSelectedTextSizeAndStyle(v)
                    view_pager.setCurrentItem(2)
                    updateSocialFragmentsState(2)
                }
            }

    }



    /**
     * While the pager is dragging or settling, pull-to-refresh is switched off. It is switched
     * back on when the pager is idle, but still only while the app bar is expanded.
     */
    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                enableDisableSwipeRefresh(true)
            } else {
                enableDisableSwipeRefresh(false)
            }
        }
    }




    /**
     * Holds the popup view so that changeFilter can update the selection state of both items.
     */
    private inner class FilterItemClickListener(val popupView: View): View.OnClickListener{
        override fun onClick(v: View?) {
            changeFilter(v as TextView, popupView)
        }
    }


    /**
     * Consumes taps on the filter panel so they do not reach the outer layout, which would dismiss
     * the popup.
     */
    private object EmptyClickListener :View.OnClickListener{
        override fun onClick(v: View?) {
        }

    }

    /**
     * Used on the full-screen outer layout, so a tap outside the panel closes the popup.
     */
    private inner class PopupOutsideClickListener constructor(private val popupWindow: PopupWindow) :View.OnClickListener{

        override fun onClick(v: View?) {
            popupWindow.dismiss()
        }

    }

    /**
     * Picking the label that is already shown only closes the popup. A new choice updates the
     * label and both item states, then reloads the current tab with filter 1 or 2.
     */
    private fun changeFilter(v: TextView, popupView: View) {
        if (filterPopupWindow.isShowing) {
            filterPopupWindow.dismiss()
        }
        if (tv_change_filter.text.toString() == v.text.toString()) {
            return
        }
        tv_change_filter.text = v.text.toString()

        if (v.id == R.id.tv_first_item) {
            popupView.findViewById<TextView>(R.id.tv_first_item).isSelected=true
            popupView.findViewById<TextView>(R.id.tv_second_item).isSelected=false
            fragments[view_pager.currentItem].refresh4Filter(1,refreshStart,refreshEnd)
        } else if (v.id == R.id.tv_second_item) {
            popupView.findViewById<TextView>(R.id.tv_first_item).isSelected=false
            popupView.findViewById<TextView>(R.id.tv_second_item).isSelected=true
            fragments[view_pager.currentItem].refresh4Filter(2,refreshStart,refreshEnd)

        }
    }

    /**
     * The popup fills the whole screen, and its outer layout acts as the backdrop. Only the first
     * item starts out selected.
     */
    private fun initPopupWindow(): PopupWindow {
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_social_filter, null)
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val filterItemClickListener = FilterItemClickListener(popupView)
            // Focusable and outside-touchable settings let back presses and touches outside the
            // popup dismiss it.
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.setOnDismissListener(FilterPopupDismissListener())
            popupView.findViewById<RelativeLayout>(R.id.pop_social_filter).setOnClickListener(PopupOutsideClickListener(popupWindow))
            popupView.findViewById<LinearLayout>(R.id.ll_filter).setOnClickListener(EmptyClickListener)
            popupView.findViewById<TextView>(R.id.tv_first_item).setOnClickListener(filterItemClickListener)
            popupView.findViewById<TextView>(R.id.tv_second_item).setOnClickListener(filterItemClickListener)
            popupView.findViewById<TextView>(R.id.tv_first_item).isSelected =true
        return popupWindow
    }


    private fun showFilterPopupWindow() {

        // Centred on contentView with no offset. Because the popup fills the parent, this makes it
        // cover the whole screen.
        filterPopupWindow.showAtLocation(contentView,Gravity.CENTER,0,0)
    }

    /**
     * Changes the alpha of the hosting activity's window. It does nothing if the context is not an
     * Activity. A value of 1.0 is fully opaque.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        if (context is Activity) {
            val context = context as Activity
            val lp = context.window?.attributes
            lp?.alpha = bgAlpha.toFloat()
            context.window?.attributes = lp

        }

    }


    companion object {
        private val TAG = NewEssenceFragement::class.java.simpleName

        /**
         * Parallel to TAB_TYPE: the same index gives the title and the type of each pager page.
         */
        val TAB_NAME: ArrayList<String> = arrayListOf<String>("热门", "附近", "此刻")

        /**
         * Passed to each child fragment. Type 1 turns on the filter button and the nearby prompts.
         */
        val TAB_TYPE = arrayOf(0, 1, 3)
    }
}
