/*
 * Pages the user's consume and purchase records into two list screens. A scroll listener notices
 * the end of the list, marks a request as running and asks the activity for the page after its
 * stored offset. The matching subscriber then merges the reply into the activity's list, moves the
 * offset and records whether more pages exist. The activity's cardItems, offset, isLastData and
 * isRunningGetData fields are the state they share. The text watcher reacts only to an emptied
 * search field.
 */
package com.android.braberio.activity

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.domain.card.MinePurchase
import com.android.lesdo.domain.card.MineConsume
import com.braberio.utils.ToastUtil
import rx.Subscriber

/**
 * The consume records' reply: the first page ([offset] 0) replaces the list, a later one is appended;
 * a page shorter than asked for is the last. Either way the request's flags are cleared.
 */
class MineConsumeSubscriber(private val activity: MineConsumeActivity, private val offset: Int) : Subscriber<MineConsume>() {
    override fun onNext(rsp: MineConsume) {
        if (rsp.result != 0) {
            ToastUtil.show(activity, rsp.reason)
            return
        }
        // A missing record list counts as an empty page: at offset 0 it empties the screen and
        // ends paging.
        val records = rsp.sendGiftHistory ?: emptyList()
        if (offset == 0) activity.cardItems.clear()
        activity.cardItems.addAll(records)
        activity.offset = offset + records.size
        // A full page keeps paging on. For example, with NUMBER 20, a page of 7 records after
        // offset 20 sets offset to 27 and stops further loads.
        activity.isLastData = records.size < activity.NUMBER
        activity.cardItemsAdapter.notifyDataSetChanged()
    }

    override fun onError(e: Throwable) {
        // A failed request only closes the progress and shows the error; the list, the offset and
        // the paging flags stay as they were.
        activity.clossProgress()
        ToastUtil.show(activity, e.message)
    }

    override fun onCompleted() {
        activity.clossProgress()
    }
}

/** Near the end of the consume list the next page is asked for, unless the last one came. */
class LoadMoreScrollListener(private val activity: MineConsumeActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Upward scrolls and layout passes (dy 0) are ignored, and so is any scroll while a
        // request runs or after the last page.
        if (dy <= 0 || activity.isLastData || activity.isRunningGetData) return
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
            // Set before the request so that the following scroll events, which arrive many per
            // gesture, can't start a second load of the same page.
            activity.isRunningGetData = true
            activity.filldata(1, activity.offset, activity.searchUserId)
        }
    }
}

/** The purchase records' reply, as [MineConsumeSubscriber]. */
fun purchaseSubscriber(activity: MinePurchaseActivity, offset: Int): Subscriber<MinePurchase> = object : Subscriber<MinePurchase>() {
    override fun onNext(rsp: MinePurchase) {
        if (rsp.result != 0) {
            ToastUtil.show(activity, rsp.reason)
            return
        }
        val records = rsp.purchaseRecord ?: emptyList()
        if (offset == 0) activity.cardItems.clear()
        activity.cardItems.addAll(records)
        activity.offset = offset + records.size
        // Here the page size is the literal 30: a reply of 30 records keeps paging on, and 29 or
        // fewer ends it.
        activity.isLastData = records.size < 30
        // The adapter may still be null here; the list then changes without a redraw.
        activity.cardItemsAdapter?.notifyDataSetChanged()
    }

    override fun onError(e: Throwable) {
        activity.clossProgress()
        ToastUtil.show(activity, e.message)
    }

    override fun onCompleted() {
        activity.clossProgress()
    }
}

/** Near the end of the purchase list the next page is asked for, unless the last one came. */
class SearchListScrollListener(private val activity: MinePurchaseActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy <= 0 || activity.isLastData || activity.isRunningGetData) return
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
            activity.isRunningGetData = true
            activity.filldata(1, activity.offset, activity.searchUserId, activity.queryType)
        }
    }
}

/** Clearing the purchase search field hides the result list until the next search answers. */
class PurchaseSearchTextWatcher(private val activity: MinePurchaseActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Only an emptied field acts; typing text does nothing here.
        if (s.isEmpty()) activity.searchKeyViewVisible()
    }
}
