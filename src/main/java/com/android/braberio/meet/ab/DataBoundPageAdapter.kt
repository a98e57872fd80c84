/*
 * A base RecyclerView ListAdapter for data-binding rows that runs item diffing on the app's
 * background executor. Each view holder is set as its own binding's lifecycle owner. The adapter
 * calls markCreated, markAttach and markDetach on a holder as it is created, attached and
 * detached, and markDestroyed on every holder in destory(). Subclasses supply createBinding and
 * bind, and the owner should call destory() once the adapter is no longer used.
 */
package com.android.braberio.meet.ab

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.android.braberio.meet.AppExecutors

abstract class DataBoundPageAdapter<T, V : ViewDataBinding>(appExecutors: AppExecutors, diffCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, DataBoundViewHolder<V>>(AsyncDifferConfig.Builder(diffCallback).setBackgroundThreadExecutor(appExecutors.backgroundExecutor()).build()) {
    /**
     * This keeps every holder the adapter has created and never removes any, so destory() also
     * reaches holders that are recycled or offscreen.
     */
    private val holders = mutableListOf<DataBoundViewHolder<V>>()

    override fun onViewAttachedToWindow(holder: DataBoundViewHolder<V>) {
        super.onViewAttachedToWindow(holder)
        holder.markAttach()
    }

    override fun onViewDetachedFromWindow(holder: DataBoundViewHolder<V>) {
        super.onViewDetachedFromWindow(holder)
        holder.markDetach()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBoundViewHolder<V> {
        //创建视图
        val h = DataBoundViewHolder(createBinding(parent))
        // Because the holder is the binding's lifecycle owner, data observed in the layout follows
        // that holder rather than the screen.
        h.binding.lifecycleOwner = h
        //创建
        h.markCreated()
        holders.add(h)
        return h
    }

    override fun onBindViewHolder(holder: DataBoundViewHolder<V>, position: Int) {
        //绑定视图
        val binding = holder.binding
        // The item is asserted non-null, so a null entry in the submitted list throws here.
        bind(binding, getItem(position)!!, position)
        val context = holder.itemView.context
        // This runs after bind, so the hook sees the binding already filled for this position.
        testForObserver(context, holder)

        //绑定
        holder.binding.executePendingBindings()
    }

    // Hook for subclasses; does nothing by default.
    open fun testForObserver(context: Context, holder: DataBoundViewHolder<V>) {
    }

    /**
     * It does not clear the list, so a second call marks the same holders again.
     */
    fun destory() {
        holders.forEach { it.markDestroyed() }
    }

    protected abstract fun createBinding(parent: ViewGroup): V

    protected abstract fun bind(binding: V, item: T, position: Int)
}
