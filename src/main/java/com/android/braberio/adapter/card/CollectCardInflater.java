/*
 * Card inflater for the collection list, built on BaseCardInflater. It inflates collect_card rows
 * and wraps them in a holder that also looks up the top icon. After the base binding, it shows
 * that icon for cards of type 7 and hides it for all other types.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.lesdo.domain.card.CommonCardItem;

public class CollectCardInflater extends BaseCardInflater<CommonCardItem> {

    public CollectCardInflater(Context context) {
        super(context);
    }

    @Override
    protected CollectCardViewHolder createHolder(int cardType, View convertView) {
        return new CollectCardViewHolder(convertView);
    }

    @Override
    protected View createView(int cardType, ViewGroup parent) {
        // Inflating with a null parent means the root's XML layout params are not applied to the
        // new view.
        return layoutInflater.inflate(R.layout.collect_card,null);
    }

    @Override
    protected void bindItem(BaseCardInflater.ViewHolder viewHolder,  CommonCardItem postData) {
        super.bindItem(viewHolder,postData);
        CollectCardViewHolder vh=(CollectCardViewHolder)viewHolder;
        // Type 7 also makes topContainer visible, but other types hide only topIcon, so
        // topContainer keeps whatever state the layout or an earlier bind gave it.
        if(postData.getType()==7){
            vh.topIcon.setVisibility(View.VISIBLE);
            vh.topContainer.setVisibility(View.VISIBLE);
        }else{
            vh.topIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the top-card icon to the base holder's views; bindItem casts every holder it gets to
     * this type.
     */
    static class CollectCardViewHolder extends BaseCardInflater.ViewHolder {

        public final ImageView topIcon;

        public CollectCardViewHolder(View itemView) {
            super(itemView);
            this.topIcon = (ImageView) itemView.findViewById(R.id.iv_top_card);

        }
    }
}
