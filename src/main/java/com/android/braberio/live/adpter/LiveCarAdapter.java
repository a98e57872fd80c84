/*
 * Shows one page of a LiveCar.Cars list in an AdapterView, up to six cells per page, with the
 * 1-based page set through setPage. getCount asks colCount how many cells the current page holds.
 * getView turns each cell position into an index into the full list, then binds the car's name,
 * icon, price, discount badge, equipped tag, remaining-days text and the rel_is_continue overlay.
 * selectPostion holds an index into the full list, so a selection stays with the same car when the
 * page changes.
 */
package com.android.braberio.live.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.live.model.LiveCar;
import com.android.lesdo.util.CommonUtils;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;
import java.util.List;

public class LiveCarAdapter extends BaseAdapter {

    private List<LiveCar.Cars> gifts = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Index of the selected car in the full list. The three-argument constructor sets it to -1,
     * which matches no cell.
     */
    private int selectPostion;
    /**
     * 1-based page number. getView offsets positions by (page - 1) * 6, so this must be at least 1
     * before the list is drawn.
     */
    private int page;

    private Context context;


    public LiveCarAdapter(Context context) {

        inflater = LayoutInflater.from(context);
    }

    public LiveCarAdapter(List<LiveCar.Cars> gifts, Context context, int orientation) {
        this.gifts = gifts;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        selectPostion = -1;

    }

    /**
     * 获取每一页的item数量
     */
    private int colCount(int position, final int count) {
        final int pageSize = 6;
        final int lastPageCount;

        // (count - 1) / 6 + 1 is the number of pages, and every page before the last is full.
        // Example: 14 cars give 3 pages, so pages 1 and 2 return 6, and page 3 takes the else
        // branch and returns 14 % 6 = 2.
        if (position < ((count - 1) / 6 + 1) ) {
            return pageSize;
        }else {
            // A remainder of 0 means the last page is full, so 12 cars on page 2 return 6. With no
            // cars the page count works out to 1, so page 1 also returns 6.
            lastPageCount = count % 6;
            return lastPageCount == 0 ? pageSize : lastPageCount;
        }
    }

    private void updateImage(ImageView icon, String iconUrl) {
        BraberioImage.Companion.loadImage(icon, iconUrl, R.drawable.ic_normal_header, R.drawable.ic_normal_header, true);

    }

    @Override
    public int getCount() {
        if (gifts != null) {
            return colCount(page, gifts.size());
        }
        return 0;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the full list by the raw cell position, not the page-adjusted one. Returns the
        // boxed Integer 0 rather than null when the list is empty.
        if (gifts.size() == 0) {
            return 0;
        }
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_car, null);
            holder = new ViewHolder();
            holder.root = convertView.findViewById(R.id.root);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_gift_price = (TextView) convertView.findViewById(R.id.tv_gift_price);
            holder.tv_lose_date = (TextView) convertView.findViewById(R.id.tv_lose_date);
            holder.tv_is_equip = (TextView) convertView.findViewById(R.id.tv_is_equip);
            holder.rel_is_continue = (RelativeLayout) convertView.findViewById(R.id.rel_is_continue);
            holder.iv_sale = (ImageView) convertView.findViewById(R.id.iv_sale);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Turns the cell position into an index into the full list; on page 2, cell 3 is car 9.
        // The overlay shows only on the cell whose index equals selectPostion.
        int mPosition = position + (page - 1) * 6;
        if (selectPostion == mPosition) {
            holder.rel_is_continue.setVisibility(View.VISIBLE);
        } else {
            holder.rel_is_continue.setVisibility(View.INVISIBLE);
        }
        // When the list is empty, each cell is bound from a freshly built Cars. This covers the
        // six cells getCount reports for an empty page 1.
        LiveCar.Cars gift = gifts.size() == 0 ? new LiveCar.Cars() : gifts.get(mPosition);

        // Types 2 and 3 show a badge and tint the price. Type 1 and any other value hide the badge
        // and use the c_7b9299 price colour.
        int discountType = gift.discountType;
        if (discountType == 1) {
            holder.iv_sale.setVisibility(View.GONE);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_7b9299));
        } else if (discountType == 2) {
            holder.iv_sale.setVisibility(View.VISIBLE);
            holder.iv_sale.setImageResource(R.drawable.ic_live_car_vip);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_f26a74));
        } else if (discountType == 3) {
            holder.iv_sale.setVisibility(View.VISIBLE);
            holder.iv_sale.setImageResource(R.drawable.ic_live_car_sale);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_ff8d00));
        } else {
            holder.iv_sale.setVisibility(View.GONE);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_7b9299));
        }

        updateLoseDate(holder.tv_lose_date, gift);
        holder.title.setText(gift.carName);
        String carIconUrl = CommonUtils.getBigImageUrl(gift.carIconMD5);
        updateImage(holder.image, carIconUrl);
        holder.tv_gift_price.setText(gift.carPrice + "乐豆 " + gift.carDays + "天");
        if (gift.isEquip == 1) {
            holder.tv_is_equip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_is_equip.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Hidden when isPossess is 0. Otherwise surplusDays is shown as given: in the title colour
     * when it ends with 天, and in c_f26a74 for any other text.
     */
    private void updateLoseDate(TextView tv_lose_date, LiveCar.Cars gift) {
        if (gift.isPossess == 0) {
            tv_lose_date.setVisibility(View.GONE);
            return;
        }
        tv_lose_date.setVisibility(View.VISIBLE);
        if (gift.surplusDays.endsWith("天")) {
            tv_lose_date.setTextColor(context.getResources().getColor(R.color.title));
        } else {
            tv_lose_date.setTextColor(context.getResources().getColor(R.color.c_f26a74));
        }
        tv_lose_date.setText(gift.surplusDays);
    }

    static class ViewHolder {
        public View root;
        public TextView title;
        public ImageView image;
        public TextView tv_gift_price, tv_lose_date, tv_is_equip;
        public RelativeLayout rel_is_continue;
        public ImageView iv_sale;

    }

}
