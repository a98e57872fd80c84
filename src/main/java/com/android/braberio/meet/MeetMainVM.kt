/*
 * Holds the state of a paged card list of meet items: a numeric load status, the loaded items, the
 * current card position, a catch counter and one-shot actions posted for the screen. loadMeetDatas
 * asks MeetRepository for page nextPage, and LoadMeetDatasCallback appends the result and sets the
 * status. updateCurrent moves the position, reports the card being left and runs checkLoadMore,
 * which requests the next page near the end of the list. catchCurrent and the report and dislike
 * paths act on currentMeetItem(), and CatchCallback turns a catch result into a chat or dialog
 * action. clear resets paging, so reload clears before it requests the first page again.
 */
package com.android.braberio.meet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.android.lesdo.meet.vo.EventLog
import com.android.lesdo.meet.vo.Meet2ReportLaunchAction
import com.android.lesdo.meet.vo.MeetAction
import com.android.lesdo.meet.vo.MeetEventLog
import com.android.lesdo.meet.vo.MeetGuideAction
import com.android.lesdo.meet.vo.MeetItem
import com.android.lesdo.meet.vo.MeetRepository
import com.android.lesdo.meet.vo.NextMeetAction
import com.android.lesdo.meet.vo.MeetListRes
import com.android.lesdo.meet.vo.MeetCatchRes
import com.android.lesdo.meet.vo.Meet2ChatLaunchAction
import com.android.lesdo.meet.vo.MeetCatchDialogAction
import com.android.lesdo.util.UserSession

class MeetMainVM : ViewModel() {

    /**
     * Status values are written to loading; STATUS_IDLE and STATUS_LOADED are both 2, so observers
     * of load cannot tell them apart.
     */
    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_IDLE = 2
        const val STATUS_LOADED = 2
        const val STATUS_EMPTY = 3
        const val STATUS_LOAD_MORE = 4
        const val STATUS_GUIDE = 5
        const val STATUS_LOAD_FAIL = 6
    }

    /**
     * The page index is sent to MeetRepository, advanced only by LoadMeetDatasCallback on a
     * non-empty page, and reset to 0 by clear.
     */
    private var nextPage = 0

    private val _currentPosition: MutableLiveData<Int?> = MutableLiveData()
    val currentPosition: LiveData<Int?> = _currentPosition

    private var loading: MutableLiveData<Int> = MutableLiveData()
    val load: LiveData<Int> = loading

    private val _meetAction: MutableLiveData<MeetAction> = MutableLiveData()
    val meetAction: MutableLiveData<MeetAction> = _meetAction

    val _meetCount: MutableLiveData<Int> = MutableLiveData()
    val meetCount: LiveData<Int> = _meetCount

    private val _meetDatas: MutableLiveData<List<MeetItem>?> = MutableLiveData()
    val meetDatas: LiveData<List<MeetItem>?> = _meetDatas

    val hasSelect: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * True only while the status is STATUS_LOAD_FAIL, which LoadMeetDatasCallback sets on an
     * unsuccessful load.
     */
    val showCatch: LiveData<Boolean> = loading.map {
        it==STATUS_LOAD_FAIL
    }

    fun isLoadMoreFail():Boolean{
        return loading.value == STATUS_LOAD_FAIL
    }

    fun loadConfig() {

        // The counter is zeroed first, then the LiveData object itself is handed to
        // MeetRepository.config.
        _meetCount.value = 0
        MeetRepository.config(_meetCount)
    }

    fun loadEmpty() {

        loading.value = STATUS_GUIDE
    }

    fun loadFail() {

        loading.value = STATUS_EMPTY
    }

    fun loadGuide() {

        if (MeetRepository.getGuideConfig()) {
            _meetAction.value = MeetGuideAction()
        }
    }

    fun loadMeetDatas() {

        var load = loading.value
        // A null status (never set) or any status other than loading or loading more lets the
        // request go out, so a second call during a load is dropped.
        if ((load == null) || ((load != STATUS_LOADING) && (load != STATUS_LOAD_MORE))) {

            MeetRepository.loadMeetDatas(nextPage,
                    LoadMeetDatasCallback(this))
        }
    }

    fun loading() {

        loading.value = STATUS_LOADING
    }

    fun nextPageAction() {

        _meetAction.value = NextMeetAction()
    }

    fun reload() {

        // clear resets nextPage to 0 and drops the list, so the request fetches the first page;
        // loading() then marks the status, so further loadMeetDatas calls are skipped until the
        // callback replaces it.
        clear()
        loadMeetDatas()
        loading()
    }

    fun updateHasSelect() {

        // LiveData notifies observers on every assignment, even of an equal value, so the value is
        // written only when the repository's answer differs.
        if (MeetRepository.hasSelect() != hasSelect.value) {
            hasSelect.value = MeetRepository.hasSelect()
        }
    }

    // Loads the next page once the current card is within two of the end of the list.
    private fun checkLoadMore() {

        var load = loading.value
        // Position 0 never triggers more loading.
        if (_currentPosition.value == 0) {
            return
        }

        if ((load == null) || ((load != STATUS_LOADING) && (load != STATUS_LOAD_MORE))) {

            var meetItemSize = meetDatas.value?.size
            var currentPos = currentPosition.value!!
            // Loads once the position passes size minus 2: with 10 items, position 9 gives 8 < 9
            // and loads, while position 8 gives 8 < 8 and does not.
            if ((meetItemSize!=null)&&(meetItemSize - 2 < currentPos)) {

                loadMeetDatas()
                // STATUS_LOAD_MORE blocks further loadMeetDatas and checkLoadMore requests until
                // the callback sets another status.
                loading.value = STATUS_LOAD_MORE
            }
            return
        }
    }

    fun catchCurrent() {
        var meetItem = currentMeetItem()
        if (meetItem != null) {
            MeetRepository.catch(meetItem.userId,CatchCallback(this,meetItem))
            // Logs the click with the session user id, the card's user id and the current catch
            // count.
            EventLog.onMeetLog("catch_click",MeetEventLog(UserSession.getInstance().userId,meetItem.userId.toString(),_meetCount.value))
        }
    }

    fun clear() {

        nextPage = 0
        // With the list nulled, LoadMeetDatasCallback appends the next page to an empty list.
        _meetDatas.value = null
        _currentPosition.value = null
    }

    fun updateCurrent(position: Int) {

        // The first position is only stored; reporting the old card and the load-more check run
        // only when an existing position changes.
        if (_currentPosition.value == null) {
            _currentPosition.value = position
        } else if (_currentPosition.value != position) {

            var meetItem = currentMeetItem()
            if (meetItem != null) {
                // The card being left is passed to rowAaway before the position moves on.
                MeetRepository.rowAaway(meetItem.userId)
            }
            _currentPosition.value = position
            checkLoadMore()
        }
        var meetItem = currentMeetItem()

        if(meetItem != null){
            // Logged on every call, including repeated calls with the same position.
            EventLog.onMeetLog("lescard_show",MeetEventLog(UserSession.getInstance().userId,meetItem.userId.toString(),_meetCount.value))
        }
    }


    fun hateMeet(position: Int) {

        // Acts on currentMeetItem(), then posts NextMeetAction to move on; reportMeet follows the
        // same pattern with a report action first.
        var meetItem = currentMeetItem()
        if (meetItem != null) {
            MeetRepository.noSee(meetItem.userId)
        }
        nextPageAction()
    }

    fun reportMeet(position: Int) {

        var meetItem = currentMeetItem()
        if (meetItem != null) {

            launchReportAction(meetItem)
        }
        nextPageAction()
    }

    fun currentMeetItem(): MeetItem? {

        var currentPosition = _currentPosition.value
        var meetItems = meetDatas.value
        // Returns null when there is no position, when the position is negative or when no list
        // has been loaded.
        if ((currentPosition != null) && (currentPosition > -1)) {
            if (meetItems != null) {
                return meetItems.get(currentPosition)
            }
        }
        return null
    }

    private fun launchReportAction(meetItem: MeetItem) {
        _meetAction.value = Meet2ReportLaunchAction(meetItem)
    }

    /** Appends a loaded page to the cards; a failed load shows the retry, no cards at all the empty state. */
    class LoadMeetDatasCallback(private val vm: MeetMainVM) : (MeetListRes?, Boolean) -> Unit {
        override fun invoke(res: MeetListRes?, success: Boolean) {
            if (!success) {
                vm.loading.value = STATUS_LOAD_FAIL
                return
            }
            // A null response counts as an empty page.
            val page = res?.list ?: emptyList()
            val all = (vm._meetDatas.value ?: emptyList()) + page
            // The list is empty only when nothing was loaded before and this page is empty too; an
            // empty page after earlier pages falls through to STATUS_LOADED.
            if (all.isEmpty()) {
                vm.loading.value = STATUS_EMPTY
                return
            }
            // An empty page leaves nextPage and the list unchanged, so the next request asks for
            // the same page again.
            if (page.isNotEmpty()) {
                vm.nextPage++
                vm._meetDatas.value = all
            }
            vm.loading.value = STATUS_LOADED
        }
    }

    /** A caught card opens the chat; a refused catch shows its reason. */
    class CatchCallback(private val vm: MeetMainVM, private val meetItem: MeetItem) : (MeetCatchRes?) -> Unit {
        override fun invoke(res: MeetCatchRes?) {
            // A null result leaves both the count and the action untouched.
            if (res == null) return
            vm._meetCount.value = res.lastCatchNum
            // canCatch picks between opening the chat for this card and showing the dialog with
            // the whole result.
            vm._meetAction.value = if (res.canCatch) Meet2ChatLaunchAction(meetItem) else MeetCatchDialogAction(res)
        }
    }
}
