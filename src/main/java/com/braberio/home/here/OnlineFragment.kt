/*
 * Shows recommended online users one per page in a ViewPager2, loading them through
 * CacheHerePresenter and drawing whatever the presenter returns through showData or showLoadError.
 * onViewCreated attaches the presenter before the first load, so its callbacks have a view to
 * reach. Each page selection reports a visibility event, tells the presenter about forward moves,
 * and asks for more users once the last page is reached. mCurrentPosition and mShowToast are
 * shared by the page callbacks: they hold the selected page and whether a drag began on the first
 * page.
 */
package com.braberio.home.here

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.base.fragment.BraberioBaseFragment
import com.braberio.bean.Global
import com.braberio.bean.home.RspHere
import com.braberio.statistics.event.HomeEvent
import com.braberio.utils.BraberioPrefs
import com.braberio.utils.LocationUtils
import com.braberio.utils.ToastUtil
import com.braberio.wedget.CenterView

class OnlineFragment : BraberioBaseFragment(), CacheHereContract.CacheHereView,
    PagerAdapterHere.OnPositionListener {

    // Set while the user drags on the first page, so scrolling back shows a "no more" hint
    private var mShowToast = false
    /**
     * The adapter gets this fragment as its OnPositionListener, so it can call onPositionChanged
     * to move the pager forward.
     */
    private val mAdapter = PagerAdapterHere(this)

    private val mPresenter = CacheHerePresenter()

    /**
     * -1 means no page has been selected yet, so the first onPageSelected sends no visibility
     * event but still counts as a forward move.
     */
    private var mCurrentPosition = -1

    companion object {
        @JvmStatic
        fun newInstance() = OnlineFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_online
    }

    private fun loadData() {
        // false marks a fresh load rather than a load-more. This runs at startup and from the
        // retry button.
        mPresenter.loadHere(false)
    }

    private fun updatePermissionTip() {
        val context = context ?: return
        val isOpenGps = LocationUtils.INSTANCE.isLocationEnabled(context)
        val isOpenPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // The tip is hidden when location is on and fine-location permission is granted, or when a
        // city code already exists; otherwise it is shown.
        if ((isOpenGps && isOpenPermission) || UserSession.getInstance().isCityCodeExist) {
            view?.findViewById<TextView>(R.id.text_here_tip_no_permission)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.text_here_tip_no_permission)?.visibility = View.VISIBLE
        }
    }

    private fun showGuide() {
        // The guide shows only while the stored flag is 1, and an unset flag reads as 1. Tapping
        // the left step swaps it for the end step. Tapping the end step hides the guide and stores
        // 0, so it stays hidden afterwards.
        if (BraberioPrefs.getInt("686hereguide", 1) == 1) {
            view?.findViewById<ConstraintLayout>(R.id.cl_here_guide)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.ll_here_guide_left)?.setOnClickListener {
                it.visibility = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.ll_here_guide_end)?.visibility = View.VISIBLE
            }
            view?.findViewById<ConstraintLayout>(R.id.ll_here_guide_end)?.setOnClickListener {
                view?.findViewById<ConstraintLayout>(R.id.cl_here_guide)?.visibility = View.GONE
                BraberioPrefs.putInt("686hereguide", 0)
            }
        }
    }

    fun refreshData() {
        mPresenter.reloadHere(false, true)
    }

    override fun onPositionChanged(currentPosition: Int) {
        val lastItemIndex = mAdapter.itemCount - 1
        val next = currentPosition + 1
        // With 5 items and currentPosition 3, next is 4 and the pager animates to it. At position
        // 4, next is 5, which is past the last index 4, so the toast branch runs.
        if (next <= lastItemIndex) {
            view?.findViewById<ViewPager2>(R.id.pager_here)?.setCurrentItem(next, true)
        } else {
            ToastUtil.cancelToast("不能再翻了")
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        this.view?.findViewById<ViewPager2>(R.id.pager_here)?.adapter = mAdapter
        // Keeps one neighbouring page on each side built off screen.
        this.view?.findViewById<ViewPager2>(R.id.pager_here)?.offscreenPageLimit = 1
        this.view?.findViewById<ViewPager2>(R.id.pager_here)?.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    DebugLog.logMile("OnlineFragment onPageScrollStateChanged state = $state ")
                    // Only a drag that starts on page 0 arms the hint. Settling or idle states
                    // clear it, so the hint only fires mid-drag.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        if (mCurrentPosition == 0) {
                            mShowToast = true
                        }
                    } else {
                        mShowToast = false
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    if (mShowToast) {
                        if (position == 0) {
                            if (mCurrentPosition == 0) {
                                // Zero offset and zero pixels while dragging on page 0 mean the
                                // pager is not moving, as when pulling back before the first page.
                                if (positionOffset == 0f && positionOffsetPixels == 0) {
                                    ToastUtil.showToast(context?.getString(R.string.here_no_more))
                                    DebugLog.logMile("onPageScrolled ----- ${getString(R.string.here_no_more)}")
                                }
                            }
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    DebugLog.logMile("OnlineFragment onPageSelected position = $position , mCurrentPosition = $mCurrentPosition ")
                    if (position == 0) {
                        showGuide()
                    }
                    // The second argument is true when the new page lies after the previous one.
                    if (mCurrentPosition >= 0) {
                        val userId = mAdapter.getUserIdAt(position)
                        HomeEvent.reportOnlineUserVisible(userId, mCurrentPosition < position)
                    }

                    // Since -1 is less than 0, the first selection also reaches the presenter as a
                    // forward move.
                    if (mCurrentPosition < position) {
                        mPresenter.onScrollNext(position)
                    }
                    mCurrentPosition = position
                    // Reaching the last page asks for more, but only with more than one item. For
                    // example, with 3 items, selecting position 2 calls loadHere(true), while a
                    // single-item list never does.
                    if (mAdapter.itemCount > 1) {
                        if (position == mAdapter.itemCount - 1) {
                            mPresenter.loadHere(true)
                        }
                    }
                }
            })
        this.view?.findViewById<TextView>(R.id.text_fail_retry)?.setOnClickListener {
            // Blocks repeated taps for a while so one tap starts only one reload.
            it.disableClickTemporarily()
            this.view?.findViewById<ConstraintLayout>(R.id.cl_fail_view)?.visibility = View.GONE
            loadData()
        }
        // Tied to the view lifecycle, so the tip is rechecked on each location update only while
        // the view exists.
        Global.LocationServer.instance.observer(viewLifecycleOwner) {
            updatePermissionTip()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume because location settings can change while the fragment is in
        // the background.
        updatePermissionTip()
        HomeEvent.reportOnlineShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter.attachView(this)
        loadData()
    }

    override fun showLoadError() {
        view?.findViewById<FrameLayout>(R.id.fl_holder_view)?.visibility = View.GONE
        // When users are already on screen, the failure shows only as a toast; the full failure
        // view appears only when the list is empty.
        if (mAdapter.itemCount > 0) {
            ToastUtil.showToast(context?.getString(R.string.here_load_fail))
        } else {
            view?.findViewById<ConstraintLayout>(R.id.cl_fail_view)?.visibility = View.VISIBLE
        }
    }

    override fun showData(data: RspHere, loadMore: Boolean, filter: Boolean) {
        view?.findViewById<FrameLayout>(R.id.fl_holder_view)?.visibility = View.GONE
        view?.findViewById<CenterView>(R.id.center_here_empty)?.visibility = View.GONE
        // Only a list that is present and empty shows the empty state. A null list gives null
        // here, so the empty view stays hidden.
        if (data.recommendUserList?.isEmpty() == true) {
            view?.findViewById<CenterView>(R.id.center_here_empty)?.visibility = View.VISIBLE
            view?.findViewById<CenterView>(R.id.center_here_empty)?.onResetContent(R.drawable.common_empty, R.string.here_empty)
        }
        mAdapter.setData(data.recommendUserList, loadMore)
        // A filtered result jumps back to the first page without animation.
        if (filter) {
            view?.findViewById<ViewPager2>(R.id.pager_here)?.setCurrentItem(0, false)
        }
    }
}
