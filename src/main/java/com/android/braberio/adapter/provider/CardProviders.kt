/*
 * Binds CommonCardItem rows in a MultiType list by delegating to a card inflater. The inflater is
 * created on the first onCreateViewHolder and reused for later creations and binds. The subclass
 * swaps only the inflater, so recommended cards use TopCardAdapter while the binding path stays
 * the same.
 */
package com.android.braberio.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.braberio.adapter.card.recyclerview.DefaultCardRVInflater
import com.android.braberio.adapter.card.recyclerview.TopCardAdapter
import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater
import com.android.lesdo.domain.card.CommonCardItem
import me.drakeet.multitype.ItemViewBinder

/** A card row of the community lists, drawn by the legacy card inflater (common_card). */
open class NormalCardProvider : ItemViewBinder<CommonCardItem, BaseCardRVInflater.BaseViewHolder>() {
    /**
     * Created lazily because it needs a parent's context; there is one per provider, reused for
     * every holder.
     */
    private var inflater: BaseCardRVInflater<CommonCardItem, BaseCardRVInflater.BaseViewHolder>? = null

    protected open fun createInflater(parent: ViewGroup): BaseCardRVInflater<CommonCardItem, BaseCardRVInflater.BaseViewHolder> =
        DefaultCardRVInflater(parent.context)

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): BaseCardRVInflater.BaseViewHolder {
        val cards = inflater ?: createInflater(parent).also { inflater = it }
        // Hands the provider's MultiType adapter to the inflater each time a holder is created.
        cards.setAdapter(adapter)
        return cards.createViewHolder(parent, 0)
    }

    override fun onBindViewHolder(holder: BaseCardRVInflater.BaseViewHolder, item: CommonCardItem) {
        // Does nothing when null; holders come only from onCreateViewHolder, which sets the
        // inflater first.
        inflater?.bindViewHolder(holder, item)
    }
}

/** A recommended card row: the card with its top mark (TopCardAdapter). */
class RecommendCardProvider : NormalCardProvider() {
    override fun createInflater(parent: ViewGroup): BaseCardRVInflater<CommonCardItem, BaseCardRVInflater.BaseViewHolder> =
        TopCardAdapter<CommonCardItem>(parent.context)
}
