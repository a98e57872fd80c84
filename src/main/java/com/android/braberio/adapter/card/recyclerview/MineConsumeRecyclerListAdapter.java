/*
 * Shows gift-sending history in a RecyclerView, with one item_consume row per SendGiftHistoryBean.
 * onCreateViewHolder inflates the row and caches its seven text views in ConsumeViewHolder.
 * onBindViewHolder copies the record's gift name, id, price, receiver id, amount, sender id and
 * send time into those views. The records list passed in is kept by reference, so changes to it
 * show only after the caller notifies the adapter.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.domain.card.MineConsume;

import java.util.ArrayList;

public class MineConsumeRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MineConsumeRecyclerListAdapter";
    private static final int DEFAULT_VIEW_TYPE = 0;

    private Context context;
    /**
     * The empty list created here is always replaced by the constructor argument, which may be
     * null.
     */
    private ArrayList<MineConsume.SendGiftHistoryBean> records = new ArrayList<>();

    public MineConsumeRecyclerListAdapter(Context context, ArrayList<MineConsume.SendGiftHistoryBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items, so binding never runs for it. Example: null
        // gives 0, and a list of three records gives 3.
        return (records != null && !(records.size() == 0)) ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing only ConsumeViewHolder instances.
        ConsumeViewHolder consumeViewHolder = (ConsumeViewHolder) holder;
        // Each getter's value goes straight to setText; if a getter returned an int, TextView
        // would treat it as a string resource id instead of showing the number.
        consumeViewHolder.giftNameView.setText(records.get(position).getGiftName());
        consumeViewHolder.giftIdView.setText(records.get(position).getGiftId());
        consumeViewHolder.giftPriceView.setText(records.get(position).getGiftPrice());
        consumeViewHolder.receiveUserView.setText(records.get(position).getReceiveUserId());
        consumeViewHolder.amountView.setText(records.get(position).getGiftAmount());
        consumeViewHolder.sendUserView.setText(records.get(position).getSendUserId());
        consumeViewHolder.sendTimeView.setText(records.get(position).getSendTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params apply.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_consume, parent, false);
        return new ConsumeViewHolder(rootView);
    }

    /**
     * Caches the seven text views of one item_consume row so that binding skips findViewById.
     */
    static class ConsumeViewHolder extends RecyclerView.ViewHolder {

        private final TextView giftNameView;
        private final TextView giftIdView;
        private final TextView giftPriceView;
        private final TextView receiveUserView;
        private final TextView amountView;
        private final TextView sendUserView;
        private final TextView sendTimeView;

        public ConsumeViewHolder(View itemView) {
            super(itemView);
            giftNameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
            giftIdView = (TextView) itemView.findViewById(R.id.tv_gift_id);
            giftPriceView = (TextView) itemView.findViewById(R.id.tv_gift_price);
            receiveUserView = (TextView) itemView.findViewById(R.id.tv_receive_userId);
            amountView = (TextView) itemView.findViewById(R.id.tv_gift_amount);
            sendUserView = (TextView) itemView.findViewById(R.id.tv_send_userId);
            sendTimeView = (TextView) itemView.findViewById(R.id.tv_send_time);

        }

    }
}
