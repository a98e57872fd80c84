/*
 * Gift panel for the audience room that keeps its own copy of the gift list, the selected index
 * and the chosen count. The owner fills it with updateGiftUI and receives actions through
 * OnGiftClickListener. The count button builds a number list inside a container the owner
 * supplies, and picking a number sets giftNum. sendGiftServiceSucceed controls the timed "send
 * again" button, and the free-count updates change the price labels and redraw the grid.
 */
package com.android.lesdo.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.live.model.GiftInfo
import com.android.braberio.live.model.LiveCar
import com.android.braberio.live.model.SendGiftBean
import com.android.braberio.live.provider.LiveContinueGiftNumProvider
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.util.ImageLoaderUtils
import com.braberio.libim.copy.Message
import com.android.braberio.im.message.done.RoomGiftMessage
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The audience room's gift panel: the viewer's coins, the gifts in a grid, how many to send (the
 * continue-number list shown in the room's continue group) and the send button. A gift sent as a
 * continuity gift leaves a "send again" button for a few seconds.
 */
class LiveSendGiftLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnGiftClickListener {
        fun getCoinNum(): Int
        fun onGetCoinClick()
        fun onPayLiveCarSucceed(liveCar: LiveCar, payGold: Int)
        fun onDonutProgressClick(gift: GiftInfo.GiftListBean, position: Int)
        fun onSendGiftBtnClick(gift: GiftInfo.GiftListBean, giftNum: Int)
    }

    /** A choice of how many of a gift to send. */
    class ContinueNumBean(val name: String, val des: String?, val num: Int)

    /**
     * The panel's own copy, refilled by updateGiftUI; the grid and selectedGift read only this
     * list.
     */
    private val gifts = ArrayList<GiftInfo.GiftListBean>()
    /**
     * Index into gifts; updateGiftUI keeps it in range, and with an empty list it stays 0 and
     * selectedGift returns null.
     */
    private var selected = 0
    /**
     * Starts at 1 and changes only when a number is picked; it is sent with every send and repeat.
     */
    private var giftNum = 1
    private var listener: OnGiftClickListener? = null
    private var onDoOneTime: (() -> Unit)? = null
    /**
     * The room supplies this container; while it is null the count button does nothing.
     */
    private var relContinueGroup: ViewGroup? = null
    private var liveUserId: String? = null
    /**
     * Shown as the price label of every gift whose isFree is 1.
     */
    private var freeGiftNum = 0
    private var freeGiftGiveNum = 0

    private val tvCoin: TextView
    private val tvCount: TextView
    private val tvContinue: TextView
    private val adapter = GiftAdapter()
    /**
     * One Runnable instance, so removeCallbacks can cancel a pending hide.
     */
    private val hideContinue: Runnable

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.live_send_gift_layout, this, true)
        // Marking the panel clickable makes it consume taps that would otherwise reach the room
        // beneath it.
        isClickable = true
        tvCoin = findViewById(R.id.tv_gift_coin)
        tvCount = findViewById(R.id.tv_gift_count)
        tvContinue = findViewById(R.id.tv_continue_send)
        hideContinue = Runnable { tvContinue.visibility = View.GONE }
        findViewById<RecyclerView>(R.id.rv_gift_list).let {
            // Four gifts per row.
            it.layoutManager = GridLayoutManager(context, 4)
            it.adapter = adapter
        }
        findViewById<View>(R.id.tv_gift_recharge).setOnClickListener { listener?.onGetCoinClick() }
        findViewById<View>(R.id.tv_gift_do_one_time).setOnClickListener { onDoOneTime?.invoke() }
        tvCount.setOnClickListener { showContinueNums() }
        findViewById<View>(R.id.btn_send_gift).setOnClickListener {
            // With no gifts, selectedGift is null and the tap is ignored.
            selectedGift()?.let { gift -> listener?.onSendGiftBtnClick(gift, giftNum) }
        }
        tvContinue.setOnClickListener {
            // The repeat button reports the selected gift with the current count, not the count of
            // the earlier send.
            selectedGift()?.let { gift -> listener?.onDonutProgressClick(gift, giftNum) }
        }
        // Shows "x1" before any number is picked.
        updateCount()
    }

    fun setOnClickListener(listener: OnGiftClickListener) {
        this.listener = listener
    }

    fun setOnClickDoOneTime(onDoOneTime: () -> Unit) {
        this.onDoOneTime = onDoOneTime
    }

    fun setRelContinueGroup(group: View?) {
        // A view that isn't a ViewGroup is stored as null, which turns the count button off.
        relContinueGroup = group as? ViewGroup
    }

    fun setLiveUserId(liveUserId: String?) {
        this.liveUserId = liveUserId
    }

    fun setUserCoinNum(coins: String?) {
        // A null coin count shows as "0".
        tvCoin.text = context.getString(R.string.live_recharge_coins, coins ?: "0")
    }

    fun getFreeGiftNum(): Int = freeGiftNum

    fun getFreeGiftGiveNum(): Int = freeGiftGiveNum

    /** Free gifts left today and free gifts already given to this anchor. */
    fun updataFreeGiftNum(count: Int, giveCount: Int) {
        freeGiftNum = count
        freeGiftGiveNum = giveCount
        adapter.notifyDataSetChanged()
    }

    /** A super-free gift was sent: the free ones it used are gone. */
    fun updataFreeGiftNum(gift: GiftInfo.GiftListBean, message: Message) {
        // The sent count comes from a RoomGiftMessage's continueNum, or 1 for any other content,
        // and is at least 1. Example: superFreeCount 3 with continueNum 5 leaves 0, not -2.
        val sent = ((message.content as? RoomGiftMessage)?.continueNum ?: 1).coerceAtLeast(1)
        gift.superFreeCount = (gift.superFreeCount - sent).coerceAtLeast(0)
        adapter.notifyDataSetChanged()
    }

    /** A random gift was drawn: the panel shows what came out. */
    fun updateRandomGift(sendGiftBean: SendGiftBean, gift: GiftInfo.GiftListBean) {
        // indexOf matches by equals; a gift not in the panel's list leaves the grid as it is.
        val index = gifts.indexOf(gift)
        if (index >= 0) adapter.notifyItemChanged(index)
        // The repeat button's text changes only when the draw result carries a gift name.
        sendGiftBean.giftInfo?.giftName?.let { tvContinue.text = it }
    }

    /** The gift went through: a continuity gift can be sent again for a few seconds. */
    fun sendGiftServiceSucceed(auto: Boolean) {
        // Any pending hide is cancelled first, so an earlier timer can't cut the new 3000 ms
        // window short.
        removeCallbacks(hideContinue)
        if (auto) {
            tvContinue.setText(R.string.live_gift_send_again)
            tvContinue.visibility = View.VISIBLE
            postDelayed(hideContinue, 3000)
        } else {
            tvContinue.visibility = View.GONE
        }
    }

    /** The user's level changed: redraw the gifts (VIP gifts depend on it). */
    fun updateGiftLayout() {
        adapter.notifyDataSetChanged()
    }

    @JvmOverloads
    fun updateGiftUI(position: Int, select: Int, list: List<GiftInfo.GiftListBean>?, random: Boolean = false) {
        gifts.clear()
        list?.let { gifts.addAll(it) }
        // An out-of-range selection falls back to the first gift; e.g. select 7 with 5 gifts gives
        // 0.
        selected = if (select in gifts.indices) select else 0
        // In random mode the do-one-time button is hidden.
        findViewById<View>(R.id.tv_gift_do_one_time).visibility = if (random) View.GONE else View.VISIBLE
        adapter.notifyDataSetChanged()
        initCircleIndiPosition(position)
    }

    fun initCircleIndiPosition(position: Int) {
        // A position outside the list is ignored rather than scrolled to.
        if (position in gifts.indices) findViewById<RecyclerView>(R.id.rv_gift_list).scrollToPosition(position)
    }

    fun closeAllDialog() {
        removeCallbacks(hideContinue)
        // Hides both the repeat button and the number list, and cancels the timer so a late hide
        // is not left pending.
        tvContinue.visibility = View.GONE
        relContinueGroup?.visibility = View.GONE
    }

    private fun selectedGift(): GiftInfo.GiftListBean? = gifts.getOrNull(selected)

    private fun updateCount() {
        // Example: picking 520 shows "x520".
        tvCount.text = "x$giftNum"
    }

    private fun showContinueNums() {
        val group = relContinueGroup ?: return
        // The container is emptied and the list rebuilt on every open, so old lists don't pile up.
        group.removeAllViews()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = MultiTypeAdapter(CONTINUE_NUMS).apply {
            register(ContinueNumBean::class.java, LiveContinueGiftNumProvider { bean ->
                giftNum = bean.num
                updateCount()
                group.visibility = View.GONE
            })
        }
        group.addView(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        group.visibility = View.VISIBLE
    }

    private inner class GiftAdapter : RecyclerView.Adapter<GiftHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_gift, parent, false))

        override fun getItemCount() = gifts.size

        override fun onBindViewHolder(holder: GiftHolder, position: Int) {
            val gift = gifts[position]
            holder.name.text = gift.giftName
            holder.price.text = when {
                // The isFree check comes first. A super-free gift shows its remaining count only
                // while that count is above 0, so 0 falls back to the normal price. Example:
                // superFreeCount 2 shows the free label with 2.
                gift.isFree == 1 -> context.getString(R.string.live_gift_free, freeGiftNum)
                gift.isSuperFree == 1 && gift.superFreeCount > 0 -> context.getString(R.string.live_gift_free, gift.superFreeCount)
                else -> gift.giftPrice.toString()
            }
            ImageLoaderUtils.loadImage(ImageUrlUtil.original(gift.giftPicIdMD5), holder.icon)
            // The selected state drives the cell's highlight through its selected drawable state.
            holder.itemView.isSelected = position == selected
            holder.itemView.setOnClickListener {
                val old = selected
                // The position is read at tap time, and both the old and the new cell are redrawn
                // so only one stays highlighted.
                selected = holder.adapterPosition
                notifyItemChanged(old)
                notifyItemChanged(selected)
            }
        }
    }

    private class GiftHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_gift_icon)
        val name: TextView = view.findViewById(R.id.tv_gift_name)
        val price: TextView = view.findViewById(R.id.tv_gift_price)
    }

    companion object {
        /**
         * Shown in this order, largest first. num is the count that is sent, name is what the list
         * shows, and des is an optional caption, absent for 1.
         */
        private val CONTINUE_NUMS = listOf(
            ContinueNumBean("1314", "一生一世", 1314),
            ContinueNumBean("520", "我爱你", 520),
            ContinueNumBean("188", "要抱抱", 188),
            ContinueNumBean("66", "一切顺利", 66),
            ContinueNumBean("10", "十全十美", 10),
            ContinueNumBean("1", null, 1)
        )
    }
}
