/*
 * Shows the outcome of a red-envelope snatch in a RecyclerView, one row per DataBean, with the
 * user's round avatar, name, time text and amount text. Rows come from the list passed to
 * setDataBeans, and each bind reads from it by position.
 */
package com.android.braberio.live.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.live.model.LiveRedEnvelopeListInfo;
import com.android.braberio.live.model.LiveRedEnvelopeSnatchResultInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 列表展示
 */
public class RedEnvelopeSnatchResultAdapter extends RecyclerView.Adapter<RedEnvelopeSnatchResultAdapter.ViewHolder> {
    private Context mContext;
    private List<LiveRedEnvelopeSnatchResultInfo.DataBean> dataBeans;
    private int checkPosition;
    private int count;
    private OnRedItemClickListener onRedItemClickListener;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public OnRedItemClickListener getOnRedItemClickListener() {
        return onRedItemClickListener;
    }

    public void setOnRedItemClickListener(OnRedItemClickListener onRedItemClickListener) {
        this.onRedItemClickListener = onRedItemClickListener;
    }

    public List<LiveRedEnvelopeSnatchResultInfo.DataBean> getDataBeans() {
        return dataBeans;
    }

    /**
     * Only swaps the reference. The RecyclerView shows the new rows once the caller notifies the
     * adapter.
     */
    public void setDataBeans(List<LiveRedEnvelopeSnatchResultInfo.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public RedEnvelopeSnatchResultAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建ViewHolder对象
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snatch_red_result, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The avatar URL is built from the user's MD5 picture id and loaded with the default image
        // options into the circular view.
        ImageOptions.getInstance(mContext).imageLoader
                .displayImage(CommonUtils.getUserPicUrl(dataBeans.get(position).getUserPicIdMD5()), holder.civHead, ImageOptions.createDefaultOptions());
        holder.tvFir.setText(dataBeans.get(position).getUserName());
        holder.tvSec.setText(dataBeans.get(position).getTimeDesc());
        // All three texts arrive already formatted in the DataBean, so no formatting happens here.
        holder.tvMoney.setText(dataBeans.get(position).getGetDobiDesc());

    }

    @Override
    public int getItemCount() {
        // 条目数
        return dataBeans == null ? 0 : dataBeans.size();
    }

    /**
     * Looks up the four row views once, when the holder is created. civHead is a CircleImageView
     * from the hdodenhof library.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civHead;
        public TextView tvFir;
        public TextView tvSec;
        public TextView tvMoney;

        public ViewHolder(final View itemView) {
            super(itemView);
            civHead = itemView.findViewById(R.id.circleImageView);
            tvFir = itemView.findViewById(R.id.tv_snatch_user_name);
            tvSec = itemView.findViewById(R.id.tv_snatch_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);

        }
    }

    /**
     * Takes a LiveRedEnvelopeListInfo.DataBean, the envelope-list type, not a snatch result bean.
     */
    public interface OnRedItemClickListener {
        void onRedItemClick(LiveRedEnvelopeListInfo.DataBean dataBean);
    }
}
