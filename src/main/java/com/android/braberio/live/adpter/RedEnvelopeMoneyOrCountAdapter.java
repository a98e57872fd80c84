/*
 * Drives one grid of the red envelope dialogs. In state 1 it shows moneyList's descriptions; in
 * any other state it shows countList's numbers followed by a unit. checkPosition marks the one
 * highlighted tile and starts at -1, meaning none; the dialog can read or set it. A tap moves the
 * check, redraws every tile, and in state 1 reports a tap on the last tile through the listener.
 */
package com.android.braberio.live.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.live.model.RedEnvelopeConfigInfo;
import com.android.braberio.live.ui.RedEnvelopeAdapterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of a red envelope's send dialogs: its amounts (state 1; the last tile is "custom", which
 * tells the listener) or its numbers of shares (state 3). One tile is checked.
 */
public class RedEnvelopeMoneyOrCountAdapter extends RecyclerView.Adapter<RedEnvelopeMoneyOrCountAdapter.ViewHolder> {
    private static final int STATE_MONEY = 1;
    private final Context mContext;
    private final int state;
    private List<RedEnvelopeConfigInfo.MoneyListBean> moneyList = new ArrayList<>();
    private List<Integer> countList = new ArrayList<>();
    private RedEnvelopeAdapterListener listener;
    private int checkPosition = -1;

    public RedEnvelopeMoneyOrCountAdapter(Context context, int state) {
        this.mContext = context;
        this.state = state;
    }

    /**
     * The list is kept by reference, not copied. The setter doesn't refresh the grid, so call
     * notifyDataSetChanged after replacing or changing the list.
     */
    public void setMoneyList(List<RedEnvelopeConfigInfo.MoneyListBean> moneyList) {
        this.moneyList = moneyList;
    }

    public void setCountList(List<Integer> countList) {
        this.countList = countList;
    }

    public void setRedDialogListener(RedEnvelopeAdapterListener listener) {
        this.listener = listener;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Only the field changes; the grid must be refreshed before the highlight moves.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_envelope_money_or_count, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String text = state == STATE_MONEY ? moneyList.get(position).getMoneyDesc()
                : countList.get(position) + mContext.getString(R.string.red_envelope_count_unit);
        holder.tvTile.setText(text);
        holder.tvTile.setSelected(position == checkPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the position bound earlier may be stale
            // once items shift.
            int at = holder.getAdapterPosition();
            checkPosition = at;
            notifyDataSetChanged();
            // With five amounts, only a tap on index 4 calls onCustomClick. With no listener set,
            // that tap still just checks the tile.
            if (state == STATE_MONEY && at == moneyList.size() - 1 && listener != null) {
                listener.onCustomClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return state == STATE_MONEY ? moneyList.size() : countList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTile;

        ViewHolder(View itemView) {
            super(itemView);
            tvTile = itemView.findViewById(R.id.tv_red_envelope_tile);
        }
    }
}
