/*
 * Adapts a list of CommonCardItem entries for search results, with an optional text banner as the
 * first row. While showHeader is set, position 0 reports the HEADER view type, gets a
 * BannerViewHolder inflated from ll_search_banner, and shows headerText. Every other row is passed
 * to the base adapter with its position shifted down by one, so the card data still starts at
 * index 0. Card view creation is also left to the base class.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

/**
 * 搜索列表适配器
 */

public class SearchCardRecyclerListAdapter extends BaseCardRecyclerListAdapter<TopCardAdapter,CommonCardItem> {
    private static final String TAG = "SearchCardRecyclerListAdapter";
    /**
     * Read on each getItemViewType and onBindViewHolder call; setHeader only stores it, so rows
     * already bound keep their look until they are bound again.
     */
    private boolean showHeader;
    private String headerText;

    public SearchCardRecyclerListAdapter(Context context,ArrayList<CommonCardItem> list) {
        super(list,context,new TopCardAdapter<>(context));
    }

    public void setFrom(String from){
    }

    /**
     * Banner显示
     * @param showHeader 显示标志
     * @param text 显示的text
     */
    public void setHeader(boolean showHeader, String text){
        this.showHeader = showHeader;
        this.headerText = text;
    }

    /**
     * 返回itemView 类型
     * @param position
     * @return    0 {@link BannerViewHolder}
     *            1 卡片
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while showHeader is true.
        if (showHeader && position == 0){
            return SearchCardType.HEADER.ordinal();
        }else {
            return SearchCardType.CARD.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder viewholder = ((BannerViewHolder) holder);
            viewholder.bannerImage.setVisibility(View.VISIBLE);
            viewholder.bannerText.setVisibility(View.VISIBLE);
            viewholder.bannerText.setText(headerText);
        }else {
            //有header时，header 占用一位
            if (showHeader){
                // Example: with the header shown, adapter position 3 binds the card at index 2.
                super.onBindViewHolder(holder, position - 1);
            }else {
                super.onBindViewHolder(holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the HEADER ordinal goes to the base class.
        if (viewType == SearchCardType.HEADER.ordinal()){
            View inflate = View.inflate(context, R.layout.ll_search_banner, null);
            return new BannerViewHolder(inflate);
        }else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * 头部Banner使用的Holder
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder{
        private final ImageView bannerImage;
        private final TextView bannerText;
        public BannerViewHolder(View inflate) {
            super(inflate);
            bannerImage = (ImageView) inflate.findViewById(R.id.iv_banner);
            bannerText = (TextView) inflate.findViewById(R.id.textView);
        }
    }

    /**
     * The ordinals serve as view type numbers, so reordering these constants changes which number
     * means header.
     */
    public enum SearchCardType {
        HEADER,
        CARD;
    }


}
