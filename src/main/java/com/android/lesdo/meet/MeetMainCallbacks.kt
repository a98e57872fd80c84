/*
 * Named callbacks that MeetMainActivity attaches to its views and view model; each holds the
 * activity and calls into it or its vm. Taps open the guide and the filter. The action observer
 * routes each one-shot action to its launcher, and the snap callback updates the current position.
 * The data observer feeds the adapter. The list's touch and scroll hooks retry a failed page or
 * pull the list back to the current card.
 */
package com.android.lesdo.meet

import android.view.View
import androidx.lifecycle.Observer
import com.android.lesdo.meet.vo.Meet2ChatLaunchAction
import com.android.lesdo.meet.vo.Meet2ReportLaunchAction
import com.android.lesdo.meet.vo.MeetAction
import com.android.lesdo.meet.vo.MeetCatchDialogAction
import com.android.lesdo.meet.vo.MeetGuideAction
import com.android.lesdo.meet.vo.MeetItem
import com.android.lesdo.meet.vo.NextMeetAction

/** The guide button opens the meet guide. */
class GuideClick(private val activity: MeetMainActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.launchMeetGuideAction()
}

/** The filter button opens the age filter. */
class SelectClick(private val activity: MeetMainActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.launchSelect()
}

/** Carries out the view model's one-shot actions on the screen. */
class CatchObserver(private val activity: MeetMainActivity) : Observer<MeetAction> {
    override fun onChanged(value: MeetAction) {
        // The when has no else branch, so a MeetAction of any other class is ignored.
        when (value) {
            is MeetGuideAction -> activity.launchMeetGuideAction()
            is NextMeetAction -> activity.nextPage()
            is Meet2ChatLaunchAction -> activity.launchChatAction(value)
            is Meet2ReportLaunchAction -> activity.launchReportAction(value)
            is MeetCatchDialogAction -> activity.launchCatchDialogAction(value.content)
        }
    }
}

/** The card snapped on screen becomes the current one. */
class PageChangeCallback(private val activity: MeetMainActivity) : (Int) -> Unit {
    /**
     * position is the adapter position the snap listener reports, passed on unchanged.
     */
    override fun invoke(position: Int) = activity.vm.updateCurrent(position)
}

/** Shows the loaded cards. */
class MeetDatasObserver(private val activity: MeetMainActivity) : Observer<List<MeetItem>?> {
    /**
     * A null list clears the cards, because submitList treats null as empty.
     */
    override fun onChanged(value: List<MeetItem>?) = activity.adapter.submitList(value)
}

/** Lifting the finger after a failed load of the next page tries that page again. */
class UpCallback(private val activity: MeetMainActivity) : () -> Unit {
    override fun invoke() {
        // Only a failed next-page load is retried; a finger lift at any other time does nothing.
        if (activity.vm.isLoadMoreFail()) activity.vm.loadMeetDatas()
    }
}

/** The cards only move on: a scroll back down returns to the current card. */
class DownScrollCallback(private val activity: MeetMainActivity) : () -> Unit {
    override fun invoke() {
        // Nothing happens until the view model has a current position.
        val current = activity.vm.currentPosition.value ?: return
        // A smooth scroll animates the list back to the current card instead of jumping.
        activity.bind.meetList.smoothScrollToPosition(current)
    }
}
