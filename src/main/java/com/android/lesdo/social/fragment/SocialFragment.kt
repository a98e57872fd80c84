/*
 * Shows a three-page pager of social list fragments under a collapsing app bar, with a tab strip,
 * pull-to-refresh, a filter popup, a back-to-top button and a header whose image and text come
 * from a social request. onViewCreated calls initView, which wires the app bar listener, builds
 * one page per TAB_TYPE entry, binds the tabs and then starts the request. The app bar listener
 * stores appbarVerticalOffset, and pull-to-refresh is enabled only while that offset is zero and
 * the pager is idle. Refresh and filter actions go to fragments[view_pager.currentItem] with
 * refreshStart and refreshEnd, and onDestroyView cancels the pending request.
 */
package com.android.lesdo.social.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.CommunityFragmentActivity
import com.android.lesdo.callback.ScrollCallBack
import com.android.lesdo.data.GetSocialsBaseRequest
import com.android.lesdo.domain.social.NewSocials
import com.android.lesdo.protocal.RetrofitService
import com.braberio.community.PublishSocialActivity
import com.android.braberio.social.fragment.OtherSocialListFragment
import com.android.braberio.social.adapter.SocialFragmentAdapter
import com.android.braberio.social.interfaces.OnSocialFragmentChangeListener
import com.android.braberio.util.SocialFragmentSwitch
import com.android.lesdo.util.CommonUtils
import com.braberio.utils.BraberioImage
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.StringUtils
import android.text.TextUtils
import com.xabber.android.data.Application
import kotlinx.android.synthetic.main.fragment_social.*
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * setOnSocialTabChangeListener must be called before the view is created, because initViewPager
 * notifies the listener only once per view creation.
 */
class SocialFragment : Fragment() {
    /**
     * Key of the header image now shown; both onNext and onResume write it, and onResume reloads
     * the image only when the session key differs from it.
     */
    private var mUserMD5: String? = null
    private var releaseUheadMD5: String? = null
    private var mOnFragmentSelectedListener: OnSocialFragmentChangeListener? = null
    private var nextOffset = 0
    /**
     * Both query types are sent unchanged in every request built by getRequestObservable.
     */
    private var mSocialQueryType = 0
    private var mSocialNearQueryType = 0
    /**
     * Links the publish launch in initView to the check in onActivityResult.
     */
    private val REQUESTCODE = 3
    private var mSocialsSubscription: Subscription? = null

    /**
     * The adapter holds the same fragments list that initViewPager fills before assigning the
     * adapter; the titles must stay in TAB_TYPE order.
     */
    private val mAdapter: SocialFragmentAdapter by lazy {
        SocialFragmentAdapter(childFragmentManager, fragments, arrayListOf(
                Application.getInstance().getString(R.string.social_tab_title_hot),
                Application.getInstance().getString(R.string.social_tab_title_near),
                Application.getInstance().getString(R.string.social_tab_title_moment)))
    }

    private val fragments = ArrayList<OtherSocialListFragment>()

    /**
     * Built on the first tap of the filter label and reused afterwards, so item colours carry over
     * between openings.
     */
    private val filterPopupWindow: PopupWindow by lazy {
        initPopupWindow()
    }


    /**
     * Closes the popup, copies the tapped label into tv_change_filter, highlights that item and
     * asks the current page to reload. For example, tapping the second item while the label shows
     * the first gives refresh4Filter(2, ...).
     */
    private fun changeFilter(tv: TextView, contentView: View) {
        if (filterPopupWindow.isShowing) {
            filterPopupWindow.dismiss()
        }
        // Labels are compared by text, so choosing the filter already shown does not reload.
        if (tv_change_filter.text.toString() == tv.text.toString())
            return
        tv_change_filter.text = tv.text.toString()
        if (tv.id == R.id.tv_first_item) {
            contentView.findViewById<TextView>(R.id.tv_first_item).setTextColor(resources.getColor(R.color.c_54d1be))
            contentView.findViewById<TextView>(R.id.tv_second_item).setTextColor(resources.getColor(R.color.title))
            fragments[view_pager.currentItem].refresh4Filter(1, refreshStart, refreshEnd)
        } else if (tv.id == R.id.tv_second_item) {
            contentView.findViewById<TextView>(R.id.tv_second_item).setTextColor(resources.getColor(R.color.c_54d1be))
            contentView.findViewById<TextView>(R.id.tv_first_item).setTextColor(resources.getColor(R.color.title))
            fragments[view_pager.currentItem].refresh4Filter(2, refreshStart, refreshEnd)
        }
    }

    /**
     * Zero when the app bar is fully expanded and negative as it collapses.
     */
    private var appbarVerticalOffset = 0

    /**
     * Passing false (a page drag in progress) disables refresh whatever the offset is.
     */
    private fun enableDisableSwipeRefresh(enable: Boolean = true) {
        swipe_refresh.isEnabled = enable && appbarVerticalOffset == 0
    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // On index 2 the empty and settings views follow the switch state. With position 2,
        // TAB_TYPE[2] is 3, so both helpers return GONE.
        override fun onPageSelected(position: Int) {
            if (!SocialFragmentSwitch.state.isOn()) {
                LogUtil.log("SocialFragment", " On or Off------ " + SocialFragmentSwitch.state.isOn())
                if (view_pager.currentItem == 2) {
                    // getView()!! throws if the page has no view yet; offscreenPageLimit 2 keeps
                    // the views of all three pages.
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<TextView>(R.id.tv_setting_content).setVisibility(updataViewStatus(position));
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<TextView>(R.id.tv_setting).setVisibility(updataViewStatus(position));
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<ImageView>(R.id.iv_gps).setVisibility(updataViewStatus(position));
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<ImageView>(R.id.iv_empty_socials).setVisibility(updataViewStatusGone(position));
                }
            } else {
                if (view_pager.currentItem == 2) {
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<TextView>(R.id.tv_setting_content).setVisibility(updataViewStatusGone(position));
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<TextView>(R.id.tv_setting).setVisibility(updataViewStatusGone(position));
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<ImageView>(R.id.iv_gps).setVisibility(updataViewStatusGone(position));
                    fragments.get(view_pager.currentItem).getView()!!.findViewById<ImageView>(R.id.iv_empty_socials).setVisibility(updataViewStatus(position));
                }
            }
            // The filter label shows only for type 2, which is page index 1.
            tv_change_filter.visibility = if (TAB_TYPE[position] == 2) View.VISIBLE else View.GONE
            mOnFragmentSelectedListener?.onPageSelected(position)
            // The back-to-top button follows the scroll position of the newly selected page.
            ib_back_top.visibility = if (fragments[view_pager.currentItem].findFirstVisibleItemPosition() > 0) View.VISIBLE else View.GONE
        }

    }

    /**
     * Throws if the location is null. It asks for 20 items from nextOffset, and onNext fills the
     * header and records the key so onResume does not load the same image again.
     */
    private fun getSocials() {
        val longitude = LocationUtil.getInstance().longitude!!.toString()
        val latitude = LocationUtil.getInstance().latitude!!.toString()
        mSocialsSubscription = getRequestObservable(longitude, latitude, nextOffset, 20)?.subscribe(object : Subscriber<NewSocials>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                // Errors are only printed, and the header keeps its layout contents.
                e?.printStackTrace()
            }

            override fun onNext(t: NewSocials) {
                releaseUheadMD5 = t.releaseUheadMD5
                var url = CommonUtils.getImageUrl(releaseUheadMD5);
                BraberioImage.loadImage(iv_header, url);
                mUserMD5 = releaseUheadMD5
                text_social.text = t.releaseCopy
            }

        })
    }


    /**
     * The guard avoids resetting the spinner state; child pages call these around their loads.
     */
    val refreshEnd: () -> Unit = {
        if (swipe_refresh.isRefreshing) {
            swipe_refresh.isRefreshing = false
        }
    }
    val refreshStart: () -> Unit = {
        if (!swipe_refresh.isRefreshing) {
            swipe_refresh.isRefreshing = true
        }
    }

    /**
     * Returns VISIBLE only for type 2, so position 1 (type 2) gives VISIBLE and positions 0 and 2
     * give GONE.
     */
    private fun updataViewStatus(i: Int): Int {
        return if(TAB_TYPE[i] == 2) View.VISIBLE else View.GONE
    }

    private fun updataViewStatusGone(i: Int): Int {
        return if(TAB_TYPE[i] == 2) View.GONE else View.GONE
    }

    private fun setScrollListener() {
        // This local is captured by the listener below and keeps its value between offset
        // callbacks.
        var oldIsShowTabLayoutInActivity: Boolean = false
        appbar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Repeated offsets are ignored so the listener does no work for them.
                if (appbarVerticalOffset == verticalOffset)
                    return
                appbarVerticalOffset = verticalOffset
                // Returning to full expansion stops any refresh spinner that is still showing.
                if (verticalOffset == 0 && swipe_refresh.isRefreshing) {
                    swipe_refresh.isRefreshing = false
                }
                enableDisableSwipeRefresh()
                // True only when the bar has collapsed by exactly 140dp, which is when the host
                // activity shows the tabs.
                val isShowTabLayoutInActivity = verticalOffset == -CommonUtils.dip2px(context, 140f)
                // The listener is notified only when the collapsed state changes.
                if (isShowTabLayoutInActivity == oldIsShowTabLayoutInActivity)
                    return
                oldIsShowTabLayoutInActivity = isShowTabLayoutInActivity
                if (mOnFragmentSelectedListener != null) {
                    mOnFragmentSelectedListener!!.showTabInActivity(isShowTabLayoutInActivity, view_pager)
                    // When the tabs come back into this fragment, the strip is bound to the pager
                    // again and resynced to the current page.
                    if (!isShowTabLayoutInActivity) {
                        tab_layout.setViewPager(view_pager)
                        tab_layout.onTabChanged(view_pager.currentItem, 0)
                    }
                }
            }

        })
    }


    /**
     * Sets item spacing, a 12sp text size and the selected and unselected colours, then binds the
     * pager. It must run after initViewPager, because setViewPager needs the adapter in place.
     */
    private fun initTab() {
        tab_layout.setItemWidthAndInterWidth(CommonUtils.dip2px(context, 17f), CommonUtils.dip2px(context, 14f), CommonUtils.dip2px(context, 8f))
        val defaultScaleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt()
        tab_layout.setTextSize(defaultScaleSize)
        tab_layout.onTabChanged(0, R.color.green, R.color.title)
        tab_layout.setViewPager(view_pager)

        tab_layout.setOnPageChangeListener(pageListener)

        tab_layout.onTabChanged(0)
    }

    /**
     * The pager is built before the tabs, and the request starts last, after the views it fills
     * are wired.
     */
    private fun initView() {
        setScrollListener()
        initViewPager()
        initTab()
        getSocials()
        ib_back_top.setOnClickListener {
            fragments[view_pager.currentItem].scroll2Top()
        }
        rl_create_social.setOnClickListener {
            // The result returns to onActivityResult under REQUESTCODE; context!! throws if the
            // fragment is detached.
            startActivityForResult(PublishSocialActivity.getPublishIntent(context!!), REQUESTCODE)
            (context as Activity).overridePendingTransition(R.anim.activity_open, 0)
        }
        tv_change_filter.setOnClickListener {
            showFilterPopupWindow()
        }
        // A pull reloads the first page of the visible list only.
        swipe_refresh.setOnRefreshListener {
            fragments[view_pager.currentItem].getSocials4FirstPage(refreshStart, refreshEnd)
        }

    }

    /**
     * Focusable and outside-touchable settings let a tap outside dismiss the popup, and dismissal
     * restores the down arrow. The first item starts highlighted to match the label's initial
     * filter.
     */
    private fun initPopupWindow(): PopupWindow {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_social_filter, null)

        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Only TextView taps reach changeFilter; any other view is ignored.
        val itemClick = View.OnClickListener { view ->
            if (view !is TextView) {
                return@OnClickListener
            }
            changeFilter(view, contentView)
        }
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener((object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                tv_change_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_social_arrow_bottom, 0)
            }

        }))

        contentView.findViewById<TextView>(R.id.tv_first_item).setOnClickListener(itemClick)

        contentView.findViewById<TextView>(R.id.tv_second_item).setOnClickListener(itemClick)

        contentView.findViewById<TextView>(R.id.tv_first_item).setTextColor(resources.getColor(R.color.c_54d1be))

        return popupWindow
    }

    private fun showFilterPopupWindow() {
        // Anchored under the label and shifted 39dp left; the icon stays swapped until onDismiss
        // restores it.
        filterPopupWindow.showAsDropDown(tv_change_filter, -CommonUtils.dip2px(context, 39f), 0)
        tv_change_filter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_exchange, 0)

    }

    private fun initViewPager() {
        // Clearing the list stops a re-created view from adding a second set of pages.
        fragments.clear()
        for (i in TAB_TYPE.indices) {
            // One list fragment per entry in TAB_TYPE, in the same order as the tab titles. A page
            // the child manager still holds (view recreated, or state restored) is the one the
            // pager shows, so it is taken again rather than a new one.
            val fragment = childFragmentManager.fragments.filterIsInstance<OtherSocialListFragment>()
                    .find { it.arguments?.getInt(OtherSocialListFragment.ARG_TYPE) == TAB_TYPE[i] }
                    ?: OtherSocialListFragment.newInstance(TAB_TYPE[i])
            fragment.setScrollListener(object : ScrollCallBack {
                override fun onScrollCallBack(firstVisibleItem: Int) {
                    ib_back_top.visibility = if (firstVisibleItem > 0) View.VISIBLE else View.GONE
                }
            })
            fragments.add(fragment)
        }

        // A limit of 2 keeps all three pages created, which onPageSelected and the button handlers
        // rely on.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = mAdapter
        view_pager.addOnPageChangeListener(pageListener)
        // A listener set after this call never receives this pager.
        mOnFragmentSelectedListener?.viewPagerInitialized(view_pager)
    }

    fun setOnSocialTabChangeListener(onFragmentSelectedListener: OnSocialFragmentChangeListener) {
        mOnFragmentSelectedListener = onFragmentSelectedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_social, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        // Cancelling here stops onNext from touching views that were destroyed.
        mSocialsSubscription?.unsubscribe()
        mSocialsSubscription = null
        super.onDestroyView()
    }

    /**
     * 获取数据
     */
    fun getRequestObservable(longitude: String, latitude: String, offset: Int, count: Int): Observable<NewSocials>? {
        // The request runs on the io scheduler and is delivered on the main thread, so onNext may
        // update views.
        return (RetrofitService.getInstance()).getSocialAPI().getSocials(GetSocialsBaseRequest(mSocialQueryType, mSocialNearQueryType, longitude, latitude, offset, count)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity
        // Acts only when publishing returned OK and the host is CommunityFragmentActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE && activity is CommunityFragmentActivity) {
            activity.scroll2FriendFragment()
        }
    }

    companion object {
        val TAB_NAME = arrayListOf("热门", "附近", "此刻")
        /**
         * The index is the page position and the value is the list type given to that page; type 2
         * is the one with the filter.
         */
        val TAB_TYPE = arrayOf(0, 2, 3)

        fun newInstance(): SocialFragment {
            return SocialFragment()
        }
    }

    /**
     * Reloads the header image only when no key is stored or the session key differs. A later
     * network response can still replace it with the release image.
     */
    override fun onResume() {
        super.onResume()
        val url = UserSession.getInstance(context).userPidMD5
        if (StringUtils.isEmpty(mUserMD5) || !TextUtils.equals(mUserMD5, url)) {
            var url1 = CommonUtils.getImageUrl(url);
            BraberioImage.loadImage(iv_header, url1);
            mUserMD5 = url
        }
    }
}
