/*
 * Shows a vertically paged list of meet cards backed by MeetMainVM over a particle star
 * background, and routes button clicks and view-model actions to other screens. onCreate binds the
 * layout and gets the view model. It then sets up the background, list, click handlers and
 * observers, and only after that starts loading, so observers exist before data arrives. Results
 * from launched screens return through onActivityResult, keyed by the companion request codes.
 * They lead to hate or report calls, list reloads, profile editing, or a move to the next card.
 */
package com.android.lesdo.meet

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import androidx.databinding.DataBindingUtil
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import android.view.animation.AccelerateInterpolator
import com.android.lesdo.R
import com.android.braberio.meet.MeetCatchDialogActivity
import com.android.braberio.meet.MeetMainVM
import com.android.braberio.meet.MeetSelectActivity
import com.android.braberio.activity.BaseActivity
import com.android.braberio.activity.ReportUserActivity
import com.android.lesdo.activity.InfoEditAdvancedNewActivity
import com.android.lesdo.user.fragment.CheckUserInfoFragment
import com.android.lesdo.databinding.MeetMainActivityBinding
import com.android.lesdo.meet.ab.ActivityDataBindingComponent
import com.android.lesdo.meet.gu.MeetGuideActivity
import com.android.lesdo.meet.vi.OnSingleClickListener
import com.android.lesdo.meet.vi.ShanModifier
import com.android.lesdo.meet.vi.SnapOnScrollListener
import com.android.lesdo.meet.vo.Meet2ChatLaunchAction
import com.android.lesdo.meet.vo.Meet2ReportLaunchAction
import com.android.lesdo.meet.vo.MeetCatchRes
import com.android.lesdo.update.UpdateChecker
import com.android.lesdo.utilcode.util.ScreenUtils
import com.easemob.chatuidemo.activity.ChatActivity
import com.plattysoft.leonids.ParticleSystem
import com.android.lesdo.util.ex.logException

class MeetMainActivity: BaseActivity() {

    lateinit var bind: MeetMainActivityBinding

    lateinit var vm: MeetMainVM

    lateinit var adapter: MeetItemAdapter

    /**
     * Besides snapping the list, onActivityResult uses this to find which card is on screen, so
     * setDataList must run before any result arrives.
     */
    lateinit var pagerSnapHelper: SnapHelper

    /**
     * The same component is given to setContentView and to MeetItemAdapter, so the layout and the
     * list items bind with one instance.
     */
    private var dataBindingComponent = ActivityDataBindingComponent(this)

    private fun launchAction() {
        bind.guideButton.setOnClickListener(OnSingleClickListener(GuideClick(this), 1000))
        bind.selectButton.setOnClickListener(OnSingleClickListener(SelectClick(this), 1000))

        // Observing with this activity as lifecycle owner means CatchObserver gets meetAction
        // updates only while the activity is active.
        vm.meetAction.observe(this, CatchObserver(this))
    }


    internal fun launchCatchDialogAction(res: MeetCatchRes) {
        // The dialog reports back under LAUNCH_CATCH_DIALOG, and RESULT_OK then opens
        // InfoEditAdvancedNewActivity.
        MeetCatchDialogActivity.start(this, res, LAUNCH_CATCH_DIALOG)
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit)
    }

    internal fun launchChatAction(action: Meet2ChatLaunchAction) {
        // Any return from chat under LAUNCH_CATCH_CHAT calls nextPage, whatever the result code.
        startActivityForResult(ChatActivity.getLaunchIntent(this,action.content.userId.toString(),"meet"),
            LAUNCH_CATCH_CHAT)
    }

    internal fun launchItemAction() {
        // The option screen returns result code 28 for hate or 29 for report on the card that is
        // snapped on screen.
        startActivityForResult(Intent(this, MeetOptionActivity::class.java), LAUNCH_OPTION)
        overridePendingTransition(R.anim.bottom_in, R.anim.no_anim)
    }

    internal fun launchMeetGuideAction() {
        MeetGuideActivity.launch(this)
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit)
    }

    internal fun launchReportAction(action: Meet2ReportLaunchAction) {
        startActivity(ReportUserActivity.startReportUserActivity(this, action.content.userId.toString()))
    }

    /**
     * Guide and config load first, then the meet data, then vm.loading.
     */
    private fun loadDatas() {
        vm.loadGuide()
        vm.loadConfig()
        vm.loadMeetDatas()
        vm.loading()
    }

    private fun setBackground() {
        try {
            // Both particle systems emit from the screen centre.
            val w = ScreenUtils.getScreenWidth() / 2
            val h = ScreenUtils.getScreenHeight() / 2
            val m = 6000000L
            val d1 = 30000
            val duration = 5000L
            val blue = 225
            // With leonids this allows up to d1 particles, each living m milliseconds and fading
            // over its last 1000 ms. The first system is faster and emits 3 per second; the second
            // is slower and emits 1 per second.
            ParticleSystem(this, d1, R.drawable.white_star, m)
                    .setSpeedRange(0.01f, 0.02f)
                    .setFadeOut(1000, AccelerateInterpolator())
                    .addModifier(ShanModifier(0, 0, blue, 1200, 2800, duration))
                    .setParentViewGroup(bind.particleContainer)
                    .emit(w, h, 3)


            ParticleSystem(this, d1, R.drawable.white_star, m)
                    .setSpeedRange(0.005f, 0.01f)
                    .setFadeOut(1000, AccelerateInterpolator())
                    .addModifier(ShanModifier(0, 255, 0, 1800, 2200, duration))
                    .setParentViewGroup(bind.particleContainer)
                    .emit(w, h, 1)
        } catch (e: Throwable) {
            logException("MeetMainActivity", e)
        }
    }

    fun launchSelect() {
        startActivityForResult(Intent(this, MeetSelectActivity::class.java), LAUNCH_SELECT)
    }

    fun nextPage() {
        // Example: with 5 items and position 4 the list is cleared and the empty state loaded;
        // with position 2 it scrolls to 3. If either value is null nothing happens.
        val cp = vm.currentPosition.value
        val size = vm.meetDatas.value?.size
        if(cp != null && size != null) {
            if(size - 1 == cp) {
                vm.clear()
                vm.loadEmpty()
            } else {
                bind.meetList.smoothScrollToPosition(cp + 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == LAUNCH_OPTION) {
            val mng = bind.meetList.layoutManager
            // The snapped card's adapter position, or -1 when there is no layout manager or no
            // snapped view; -1 is still passed to the view model.
            val current = if(mng == null) -1 else {
                val snapView = pagerSnapHelper.findSnapView(mng)
                if(snapView == null) -1 else mng.getPosition(snapView)
            }

            if(resultCode == 28) {

                vm.hateMeet(current)
            } else if(resultCode == 29) {

                vm.reportMeet(current)
            }
        }

        // Only RESULT_OK reloads, using the same clear, load, loading order as startup but without
        // the guide and config.
        if(requestCode == LAUNCH_SELECT && resultCode == Activity.RESULT_OK) {
            vm.clear()
            vm.loadMeetDatas()
            vm.loading()
        }

        if(requestCode == LAUNCH_CATCH_DIALOG && resultCode == Activity.RESULT_OK) {
            InfoEditAdvancedNewActivity.launch(this)
        }

        if(requestCode == LAUNCH_CATCH_CHAT) {
            nextPage()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarVisi()
        bind = DataBindingUtil.setContentView(this, R.layout.meet_main_activity, dataBindingComponent)
        vm = ViewModelProvider(this).get(MeetMainVM::class.java)

        // Needed so LiveData expressions in the layout update on their own.
        bind.setLifecycleOwner(this)
        bind.setVm(vm)

        setBackground()
        setDataList()
        launchAction()
        loadDatas()

        UpdateChecker.checkAndShow(this,"")


        CheckUserInfoFragment.start(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from MeetSelectActivity.
        vm.updateHasSelect()
    }

    private fun setDataList() {
        bind.meetList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MeetItemAdapter(dataBindingComponent, vm)
        bind.meetList.adapter = adapter

        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(bind.meetList)
        // PagerSnapHelper settles one card per fling, and the scroll listener reports page changes
        // to PageChangeCallback as scrolling happens.
        bind.meetList.addOnScrollListener(SnapOnScrollListener(pagerSnapHelper, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, PageChangeCallback(this)))
        vm.meetDatas.observe(this, MeetDatasObserver(this))
        bind.meetList.setOnUpCall(UpCallback(this))
        bind.meetList.setOnDownScroll(DownScrollCallback(this))
    }

    companion object {

        /**
         * These request codes must stay distinct, because onActivityResult routes results by
         * comparing against each one.
         */
        const val LAUNCH_OPTION = 18

        const val LAUNCH_SELECT = 19

        const val LAUNCH_CATCH_DIALOG = 20

        const val LAUNCH_CATCH_CHAT = 21
    }
}
