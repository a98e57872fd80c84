/*
 * Hosts the online list fragment, a local broadcast receiver that opens the meet page, and the
 * flash chat presenter. onCreate adds the fragment only on a fresh start, registers the receiver
 * and attaches the view; onDestroy undoes both before the base call. The filter button refreshes
 * the list from the dialog's callback. The flash chat button sends through the presenter, which
 * answers through showPostResult or showPostError.
 */
package com.braberio.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.lesdo.meet.MeetMainActivity
import com.android.braberio.R
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.bean.home.FlashChatPostRes
import com.braberio.home.dialog.FastChatDialogFragment
import com.braberio.home.dialog.HomeFilterDialog
import com.braberio.home.here.OnlineFragment
import com.braberio.home.mvp.FlashChatContract
import com.braberio.home.mvp.HomePresenter
import com.braberio.statistics.event.HomeEvent
import com.braberio.utils.ToastUtil

/**
 * The home tab of the main tabs: the online users' pager, with its filter (HomeFilterDialog) and
 * its flash chat (HomePresenter, the matched user in FastChatDialogFragment) at the top right.
 */
class HomeTabActivity : BraberioBaseActivity(), FlashChatContract.FlashChatView {

    private val flashChat = HomePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_home)
        // On a restore the fragment manager brings back the old OnlineFragment; adding another
        // here would stack a second one in fl_container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, OnlineFragment.newInstance())
                .commitAllowingStateLoss()
        }
        // the main tabs hand the inner page asked for in this tab's intent too (tabIndex)
        if (savedInstanceState == null) toMeet.onReceive(this, intent)
        // Once registered, the receiver catches later jumps while this activity lives; the direct
        // call above handles the intent that started it.
        LocalBroadcastManager.getInstance(this).registerReceiver(toMeet, IntentFilter(ACTION_TO_MEET))
        flashChat.attachView(this)
        findViewById<android.view.View>(R.id.tv_home_filter).setOnClickListener {
            HomeEvent.reportOnlineFilterClick()
            // The safe cast refreshes only an OnlineFragment in fl_container; any other fragment,
            // or none, is skipped.
            HomeFilterDialog(this).showWithCallback {
                HomeEvent.reportFilterDone()
                (supportFragmentManager.findFragmentById(R.id.fl_container) as? OnlineFragment)?.refreshData()
            }
        }
        findViewById<android.view.View>(R.id.tv_home_flash_chat).setOnClickListener {
            HomeEvent.reportOnlineQuickClick()
            flashChat.sendFlashChat()
        }
    }

    override fun showPostResult(data: FlashChatPostRes?) {
        // A null result, or one without a userId, shows nothing.
        if (data?.userId != null) FastChatDialogFragment.create().showWithData(supportFragmentManager, data)
    }

    override fun showPostError(msg: String?) {
        ToastUtil.showToast(msg)
    }

    /** The main tabs' jump to an inner page of the home tab (`tabIndex`): [MEET_INDEX] opens the meet cards. */
    private val toMeet = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An intent without tabIndex reads as 0, the online page already shown, so nothing
            // starts.
            if (intent.getIntExtra("tabIndex", 0) == MEET_INDEX) {
                // The qualified this is needed because inside the object expression, plain this is
                // the receiver.
                startActivity(Intent(this@HomeTabActivity, MeetMainActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        // The view is detached first, so the presenter has no destroyed activity to call back
        // into.
        flashChat.detachView()
        // This pairs with the register in onCreate. LocalBroadcastManager would otherwise keep
        // holding the receiver, and through it this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toMeet)
        super.onDestroy()
    }

    companion object {
        /**
         * The action a sender broadcasts through LocalBroadcastManager, with a tabIndex extra, to
         * reach toMeet.
         */
        const val ACTION_TO_MEET = "HomeTabActivity.action_to_meet"
        /** The home tab's inner pages: 0 the online users (this tab's pager), 1 the meet cards. */
        const val MEET_INDEX = 1
    }
}
