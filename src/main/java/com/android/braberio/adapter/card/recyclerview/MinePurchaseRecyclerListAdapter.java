/*
 * Shows purchase records in a RecyclerView, with one item_purchase row per PurchaseRecordBean and
 * a button that copies the order number to the clipboard. onCreateViewHolder inflates the row and
 * caches its views in PurchaseViewHolder. onBindViewHolder fills in the order number, commodity,
 * amount, time, payment way, serial number and paid status, then attaches the copy listener. The
 * records list is kept by reference.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.domain.card.MinePurchase;

import java.util.ArrayList;

public class MinePurchaseRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MinePurchaseRecyclerListAdapter";
    private static final int DEFAULT_VIEW_TYPE = 0;

    private Context context;
    /**
     * The empty list created here is always replaced by the constructor argument, which may be
     * null.
     */
    private ArrayList<MinePurchase.PurchaseRecordBean> records = new ArrayList<>();

    public MinePurchaseRecyclerListAdapter(Context context, ArrayList<MinePurchase.PurchaseRecordBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items, so binding never runs for it.
        return (records != null && !(records.size() == 0)) ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing only PurchaseViewHolder instances.
        PurchaseViewHolder purchaseViewHolder = (PurchaseViewHolder) holder;
        purchaseViewHolder.orderNumView.setText(records.get(position).getOrderNum());
        purchaseViewHolder.commodityView.setText(records.get(position).getCommodityName());
        purchaseViewHolder.moneyView.setText(records.get(position).getMoney());
        purchaseViewHolder.purchaseTimeView.setText(records.get(position).getPurchaseTime());
        purchaseViewHolder.payWayView.setText(records.get(position).getPayWay());
        purchaseViewHolder.serialView.setText(records.get(position).getSerialNumber());
        purchaseViewHolder.orderNumView.setText(records.get(position).getOrderNum());
        // Only status 0 shows 未支付; every other value, not just 1, shows 已支付.
        if (records.get(position).getOrderStatus() == 0) {
            purchaseViewHolder.statusView.setText("未支付");
        } else {
            purchaseViewHolder.statusView.setText("已支付");
        } //0 未支付,1 已支付
        // The click reads records.get(position) when tapped, using the position captured at bind
        // time, so the row must be rebound after the list changes for the copied number to match
        // what the row shows.
        purchaseViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 复制
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // "Label" is only the clip's description; the text placed on the clipboard is the
                // order number.
                ClipData clipData = ClipData.newPlainText("Label", records.get(position).getOrderNum());
                // This replaces whatever the primary clipboard held before.
                clipboardManager.setPrimaryClip(clipData);

                // 2 toast 提示复制成功
                Toast.makeText(context, "订单号复制成功", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params apply.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_purchase, parent, false);
        return new PurchaseViewHolder(rootView);
    }

    /**
     * Caches the row's text views and copy button so that binding skips findViewById.
     */
    static class PurchaseViewHolder extends RecyclerView.ViewHolder {

        private final TextView orderNumView;
        private final TextView purchaseTimeView;
        private final TextView commodityView;
        private final TextView moneyView;
        private final TextView statusView;
        private final TextView payWayView;
        private final TextView serialView;
        private final Button copyButton;

        public PurchaseViewHolder(View itemView) {
            super(itemView);

            orderNumView = (TextView) itemView.findViewById(R.id.tv_order_numr);
            purchaseTimeView = (TextView) itemView.findViewById(R.id.tv_purchase_time);
            commodityView = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            moneyView = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            statusView = (TextView) itemView.findViewById(R.id.tv_order_status);
            payWayView = (TextView) itemView.findViewById(R.id.tv_pay_way);
            serialView = (TextView) itemView.findViewById(R.id.tv_serial_number);
            copyButton = (Button) itemView.findViewById(R.id.copy);

        }


    }
}
