/*
 * Extends CommonCardInflater so that, after the common binding, a card of type 6 shows the top
 * icon and every other type hides it. The holder it creates adds that icon to the common view
 * holder.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.lesdo.domain.card.CommonCardItem;

public class TopCardInflater<CommoncardItem> extends CommonCardInflater {

    public TopCardInflater(Context context) {
        super(context);
    }

    @Override
    public TopCardViewHolder createHolder(int cardType, View convertView) {
        return new TopCardViewHolder(convertView);
    }

    /**
     * The holder must come from createHolder here; any other holder type throws ClassCastException
     * at the cast.
     */
    @Override
    public void bindItem(BaseCardInflater.ViewHolder holder, CommonCardItem item){
        super.bindItem(holder,item);
        TopCardViewHolder topCardViewHolder=(TopCardViewHolder)holder;
        // Setting GONE for other types matters because holders are reused, and an icon shown for
        // an earlier type-6 card would otherwise stay visible.
        if(item.getType()==6){
            topCardViewHolder.topIcon2.setVisibility(View.VISIBLE);
        }else{
            topCardViewHolder.topIcon2.setVisibility(View.GONE);
        }
    }

    static class TopCardViewHolder extends CommonCardInflater.ViewHolder {

        public final ImageView topIcon2;

        public TopCardViewHolder(View itemView) {
            super(itemView);
            this.topIcon2 = (ImageView) itemView.findViewById(R.id.iv_top_card);
        }
    }

}
