/*
 * Shows a list of coin products in a RecyclerView and tracks which one the user tapped. Each row
 * is bound from a RechargeListBean: coin count, price text ending in 元, an optional discount label
 * with its image, and a filled or outline price style depending on whether it is the selected
 * product. A tap stores that row's product as the selection, tells an optional listener the tapped
 * position, and refreshes every row so that only the selected one shows the check mark.
 * setGoogleData appends products to the list passed to the constructor.
 */
package com.android.braberio.googleplay.Adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.googleplay.model.GoogleRechargeListInfo;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.CommonUtils;

import java.util.ArrayList;

public class GoogleProductListAdapter extends RecyclerView.Adapter<com.android.braberio.googleplay.Adapter.GoogleProductListAdapter.GoogleProductViewHolder> {
    ArrayList<GoogleRechargeListInfo.RechargeListBean> productInfos;
    Activity activity;
    /**
     * Optional; when it is null, taps still change the selection but no callback runs.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Null until the first tap, so every row starts in the outline style; the selection persists
     * across rebinds and data appends.
     */
    private GoogleRechargeListInfo.RechargeListBean googleSelectProduct;

    public GoogleProductListAdapter(Activity activity, ArrayList<GoogleRechargeListInfo.RechargeListBean> productInfos) {
        this.activity = activity;
        this.productInfos = productInfos;
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 either way, so the count is just the list size.
        return productInfos.size() != 0 ? productInfos.size() : 0;
    }

    @Override
    public void onBindViewHolder(GoogleProductViewHolder holder, final int position) {
        // Stores the bind-time position on the row view; the click handler reads it back as the
        // position reported to the listener.
        holder.view.setTag(position);
        final GoogleRechargeListInfo.RechargeListBean product = productInfos.get(position);
        if (product == null) {
            throw new RuntimeException("返回的product info为null");
        }
        // The selected row is found by comparing itunsGoodId with == against the stored product's
        // itunsGoodId.
        if (googleSelectProduct != null && googleSelectProduct.itunsGoodId == product.itunsGoodId) {
            holder.tv_price.setBackgroundResource(R.drawable.shape_green_fill_round2);
            holder.tv_price.setTextColor(activity.getResources().getColor(R.color.white));
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.tv_price.setBackgroundResource(R.drawable.shape_green_round2);
            holder.tv_price.setTextColor(activity.getResources().getColor(R.color.green));
            holder.iv_check.setVisibility(View.GONE);
        }

        // A null or empty discount hides both the discount text and the price_down image.
        if (TextUtils.isEmpty(product.coinDiscount)) {
            holder.tv_coinDiscount.setVisibility(View.GONE);
            holder.price_down.setVisibility(View.GONE);
        } else {
            holder.tv_coinDiscount.setVisibility(View.VISIBLE);
            holder.price_down.setVisibility(View.VISIBLE);
            holder.tv_coinDiscount.setText(product.coinDiscount);
        }
        ImageLoaderManager.getInstance(activity).loader.displayImage(CommonUtils.getImageUrl(product.picIdMD5), holder.price_down, ImageLoaderManager.getDisplayOptions());
        holder.tv_coin.setText("" + product.coinNum);
        // money is printed as a float, so 6.0 becomes 6.0元.
        holder.tv_price.setText((float) product.money + "元");
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取position
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
                // Set after the listener call, so the listener runs before the new selection is
                // drawn; notifyDataSetChanged rebinds all rows to move the highlight.
                googleSelectProduct = product;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public GoogleProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new com.android.braberio.googleplay.Adapter.GoogleProductListAdapter.GoogleProductViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_coin_productlist, null));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each product
     * twice.
     */
    public void setGoogleData(ArrayList<GoogleRechargeListInfo.RechargeListBean> list) {
        productInfos.addAll(list);
        notifyDataSetChanged();
    }


    class GoogleProductViewHolder extends RecyclerView.ViewHolder {
        TextView tv_coin, tv_price, tv_coinDiscount;
        ImageView iv_check, price_down;
        View view;

        public GoogleProductViewHolder(View view) {
            super(view);
            this.view = view;
            tv_coin = (TextView) view.findViewById(R.id.tv_coin);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_coinDiscount = (TextView) view.findViewById(R.id.tv_coinDiscount);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            price_down = (ImageView) view.findViewById(R.id.price_down);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
