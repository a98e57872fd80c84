/*
 * Shows meet cards in a RecyclerView through data binding. submitList swaps in a whole new list
 * and redraws every row. Each holder is inflated with the shared binding component. The card's
 * sign icon asks the hosting MeetMainActivity to open the card's actions.
 */
package com.android.lesdo.meet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.databinding.MeetItemBinding
import com.android.braberio.meet.MeetMainVM
import com.android.lesdo.meet.vo.MeetItem

/**
 * The meet cards, one a page, bound through [MeetItemBinding]; a card's "more" icon opens the
 * option sheet (hide or report) of the meet screen.
 */
class MeetItemAdapter(private val component: DataBindingComponent, private val vm: MeetMainVM) :
        RecyclerView.Adapter<MeetItemAdapter.Holder>() {

    class Holder(val binding: MeetItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<MeetItem> = emptyList()

    fun submitList(list: List<MeetItem>?) {
        /**
         * A null list means no cards, so items is never null.
         */
        items = list ?: emptyList()
        /**
         * The full refresh repaints every row; old and new cards are not diffed.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The inflate overload that takes a component is deprecated, but it still passes the
        // component to the card's binding adapters.
        @Suppress("DEPRECATION")
        val binding = MeetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false, component)
        // The click is wired once per holder rather than per bind, because it does not depend on
        // the card. If the host is not a MeetMainActivity, the safe cast gives null and the tap
        // does nothing.
        binding.signIcon.setOnClickListener {
            (component.fragmentBindingAdapters.activity as? MeetMainActivity)?.launchItemAction()
        }
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.meetItem = items[position]
        // Binding runs at once, so the holder's views show this card before layout instead of on
        // the next frame.
        holder.binding.executePendingBindings()
    }
}
