/*
 * Binds one live-menu section row for a MultiTypeAdapter list, showing an optional icon, a title,
 * a horizontal strip of cards and a "more" button. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder hands the bean to ViewHolder.onBindView. That method builds a fresh adapter
 * from the bean's menuInfos on every bind and registers ProgramCardProvider for the card type. The
 * more button opens TalentAnchorActivity for the section's liveMenuType.
 */
package com.android.braberio.live.provider

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.live.TalentAnchorActivity
import com.android.braberio.live.model.GetNewProgramListInfo
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.view.ChildRecyclerView
import com.android.braberio.view.LiveFindTypeItemDecoration
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class ProgramProvider  : ItemViewBinder<GetNewProgramListInfo.LiveMenusBean, ProgramProvider.ViewHolder>() {



    /**
     * Holds per-position boolean flags; clearCache empties all of them at once.
     */
    private val cacheItem = SparseBooleanArray()

    fun clearCache() {
        cacheItem.clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, item: GetNewProgramListInfo.LiveMenusBean) {
        holder.onBindView(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view  = inflater.inflate(R.layout.item_talent_provider, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(item: GetNewProgramListInfo.LiveMenusBean) {


            // Only type 2 sets an icon here; other types keep whatever drawable the layout or an
            // earlier bind on this recycled holder left.
            when (item.liveMenuType) {
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_item_icon)
                            .setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_talent_new))
                }
            }
            view.findViewById<TextView>(R.id.iv_item_title).text= item.liveMenuDesc

            // A new adapter per bind keeps the strip in step with this bean's menuInfos; the
            // binder is registered before the adapter is attached below, so the strip never asks
            // for a view type that has no binder.
            val subMenuAdapter = MultiTypeAdapter(item.menuInfos)
            subMenuAdapter.c()
            subMenuAdapter.register(GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX::class.java, ProgramCardProvider())
            // The layout manager is replaced on every bind: horizontal, not reversed.
            view.findViewById<ChildRecyclerView>(R.id.rl_card).layoutManager = LinearLayoutManager(view.context, LinearLayout.HORIZONTAL, false)
            // The decoration is added only once per list, so rebinding a recycled holder keeps
            // the 20dp spacing.
            if (view.findViewById<ChildRecyclerView>(R.id.rl_card).itemDecorationCount == 0)
                view.findViewById<ChildRecyclerView>(R.id.rl_card).addItemDecoration( // 分隔符
                        LiveFindTypeItemDecoration(1,CommonUtils.dp2px(view.context,20)))
            view.findViewById<ChildRecyclerView>(R.id.rl_card).adapter = subMenuAdapter
            // Adds edge bounce to the strip; the second argument selects the helper's scroll
            // orientation.
            OverScrollDecoratorHelper.setUpOverScroll(view.findViewById<ChildRecyclerView>(R.id.rl_card), 1)

            // moreService
            view.findViewById<TextView>(R.id.tv_more).setOnClickListener {
                // The lambda captures this bind's item, so a rebind replaces it and the tap always
                // opens the section currently shown.
                view.context.startActivity(TalentAnchorActivity.getLaunchIntent(view.context, item.liveMenuType))
            }
        }
    }
}
