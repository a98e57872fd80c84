/*
 * Baseline RecyclerView card inflater: it inflates common_card into a plain BaseViewHolder and
 * leaves all binding to BaseCardRVInflater. CollectCardRVInflater extends it and overrides both
 * steps.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.braberio.R;
import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater;
import com.android.lesdo.domain.card.CommonCardItem;

public class DefaultCardRVInflater extends BaseCardRVInflater<CommonCardItem, BaseCardRVInflater.BaseViewHolder> {

    public DefaultCardRVInflater(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(BaseCardRVInflater.BaseViewHolder viewHolder, CommonCardItem cardItem) {
        super.bindViewHolder(viewHolder,cardItem);
    }

    @Override
    public BaseCardRVInflater.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout, and the null parent means the root's XML layout
        // params are not applied.
        View convertView = layoutInflater.inflate(R.layout.common_card, null);
        return new BaseCardRVInflater.BaseViewHolder(convertView);
    }
}
