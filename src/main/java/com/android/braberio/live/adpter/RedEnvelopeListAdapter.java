/*
 * Lists red envelopes in a RecyclerView; each row shows the sender's avatar, name and title, a
 * description and a snatch button. Rows with isAllow 0 are greyed, and their holders are kept in
 * myViewHolderList. Each notifyData call rewrites those holders' remaining-seconds text from
 * System.currentTimeMillis and each envelope's start time. It switches a row to the snatchable
 * look once its start is reached. Taps on a row or its button go to the OnRedItemClickListener set
 * by the host, which the click handlers call directly, so it has to be set before rows can be
 * tapped.
 */
package com.android.braberio.live.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import android.annotation.SuppressLint;

import com.android.braberio.R;
import com.android.braberio.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeListAdapter extends RecyclerView.Adapter<RedEnvelopeListAdapter.ViewHolder> {
    // 红包列表
    protected List<LiveRedEnvelopeListInfo.DataBean> redEnvelopeLists = new ArrayList<>();
    private Context mContext;
    private int checkPosition;
    /**
     * Holds only holders bound to a row with getIsAllow() == 0. A holder rebound to a snatchable
     * row (getIsAllow() == 1) is removed, so no countdown is written onto that row.
     */
    public final List<ViewHolder> myViewHolderList = new ArrayList<>();
    private int count;
    private OnRedItemClickListener onRedItemClickListener;
    private ViewGroup.MarginLayoutParams params;
    /**
     * Runs one countdown step for each tracked holder, and each step reads the clock again. It
     * writes to views, so it belongs on the main thread.
     */
    public void notifyData(){
        AppLog.logInfo("###  notifyData");
        for (int i=0;i<myViewHolderList.size();i++) {
            setTimeAndSettingLayout(i);
        }
    }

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

    private OnRedItemNotifyDataClickListener onRedItemnotifyDataClickListener;
    public void setOnRedItemNotifyDataClickListener(OnRedItemNotifyDataClickListener onRedItemnotifyDataClickListener) {
        this.onRedItemnotifyDataClickListener = onRedItemnotifyDataClickListener;
    }

    public List<LiveRedEnvelopeListInfo.DataBean> getRedEnvelopeLists() {
        return redEnvelopeLists;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller has to trigger
     * a refresh. Tracked holders keep indexes into whichever list is current when notifyData runs.
     */
    public void setRedEnvelopeLists(List<LiveRedEnvelopeListInfo.DataBean> redEnvelopeLists) {
        this.redEnvelopeLists = redEnvelopeLists;
    }

    public RedEnvelopeListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建ViewHolder对象
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_envelopes_list, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * isAllow 1 shows the snatchable style and stops the holder's countdown updates. isAllow 0
     * shows the greyed style and registers the holder for them. Any other value changes neither
     * style nor tracking.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind reads the row from redEnvelopeLists by position. The avatar URL is built from
        // the MD5 picture id by CommonUtils.getUserPicUrl.
        ImageOptions.getInstance(mContext).imageLoader
                .displayImage(CommonUtils.getUserPicUrl(redEnvelopeLists.get(position).getUserPicIdMD5()), holder.ivHead, ImageOptions.createDefaultOptions());
        holder.tvFir.setText((String.format("%s  %s", redEnvelopeLists.get(position).getUserName(), redEnvelopeLists.get(position).getTitle())));
        if (redEnvelopeLists.get(position).getIsAllow() == 1) {
            // 抢到所有的红包可以抢
            holder.constraintLayout.setBackgroundResource(R.drawable.bg_snatch_reachable_list);
            holder.ivSnatch.setImageResource(R.drawable.icon_snatch_list);
            holder.tvSec.setText(redEnvelopeLists.get(position).getBonusDesc());
            // Restores the 64dp header size that the greyed branch replaces with MATCH_PARENT,
            // because this holder may have last shown a greyed row.
            setLayoutParamsPadding(holder.ivHead);
            myViewHolderList.remove(holder);

        } else if (redEnvelopeLists.get(position).getIsAllow() == 0){
            // 抢到所有的红包时间未到所以置灰
            holder.constraintLayout.setBackgroundResource(R.drawable.bg_snatch_unreachable_list);
            holder.ivSnatch.setImageResource(R.drawable.red_time_button);
            holder.tv_timeTextView.setVisibility(View.VISIBLE);
            long timeText =  redEnvelopeLists.get(position).getStartTime();
            CommonUtils.formatTime(timeText);
            holder.tvSec.setText(redEnvelopeLists.get(position).getBonusDesc());
            // In the greyed style the avatar fills the row height, is 39dp wide and has no
            // margins. The snatch button gets margins of -1, 7, 13 and 7 in raw pixels, not dp.
            params = (ConstraintLayout.LayoutParams) holder.ivHead.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = (int) CommonUtils.dpToPx(mContext.getResources(), 39F);
            params.setMargins(0, 0, 0, 0);
            holder.ivHead.setLayoutParams(params);

            params = (ViewGroup.MarginLayoutParams) holder.ivSnatch.getLayoutParams();
            int marginLeft = -1;
            params.setMargins(marginLeft, 7, 13, 7);
            holder.ivSnatch.setLayoutParams(params);
            // Records which list index this holder now shows, so setTimeAndSettingLayout reads the
            // right envelope after the holder is recycled onto another greyed row.
            holder.setDataPosition(position);

            // The contains check keeps a holder from being tracked twice when it is rebound to
            // another greyed row.
            if (!myViewHolderList.contains(holder)) {
                myViewHolderList.add(holder);
            }

        }

        // The button and the whole row report the same envelope, looked up by the position
        // captured at bind time. So the list must still reach that index when the tap happens.
        holder.ivSnatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (redEnvelopeLists.get(position)!=null)
                onRedItemClickListener.onRedItemClick(redEnvelopeLists.get(position));
            }
        });

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (redEnvelopeLists.get(position)!=null)
                onRedItemClickListener.onRedItemClick(redEnvelopeLists.get(position));
            }
        });

    }

    /**
     * 当我的红包列表的抢到红包可以抢， 需要让抢到头像的图标显示全
     * @param ivHead
     */
    private void setLayoutParamsPadding( ImageView ivHead) {
        // Reuses the shared params field, sizing the avatar 64dp tall and 39dp wide, with 2dp
        // margins on the left, top and bottom and none on the right.
        params = (ConstraintLayout.LayoutParams) ivHead.getLayoutParams();
        params.height = (int) CommonUtils.dpToPx(mContext.getResources(), 64F);
        params.width = (int) CommonUtils.dpToPx(mContext.getResources(), 39F);
        int marginLeft = (int) CommonUtils.dpToPx(mContext.getResources(), 2F);
        params.setMargins(marginLeft, marginLeft, 0, marginLeft);
        ivHead.setLayoutParams(params);
    }

    /**
     * 设置时间倒计时，并且修改view视图
     * @param i
     */
    @SuppressLint("SetTextI18n")
    private void setTimeAndSettingLayout(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        // A holder can outlive a shorter list after setRedEnvelopeLists, so an index past the end
        // is skipped rather than read.
        if (myViewHolderList.get(i).position >= redEnvelopeLists.size()) {
            return;
        }
        long startTime = redEnvelopeLists.get(myViewHolderList.get(i).position).getStartTime();
        // startTime is compared with System.currentTimeMillis, so it is in epoch milliseconds. The
        // countdown runs only while the start is in the future and the row is still isAllow 0.
        // Example: 12,900 ms before the start, integer division shows 12s.
        if (startTime > currentTimeMillis && redEnvelopeLists.get(myViewHolderList.get(i).position).getIsAllow() ==0){
            long timeText = startTime-currentTimeMillis;
            String set = (timeText / 1000)+"s";
            myViewHolderList.get(i).
                    tv_timeTextView.setText(set);
        }else {
            myViewHolderList.get(i).tv_timeTextView.setVisibility(View.GONE);
            myViewHolderList.get(i).ivSnatch.setImageResource(R.drawable.icon_snatch_list);
            myViewHolderList.get(i).constraintLayout.setBackgroundResource(R.drawable.bg_snatch_reachable_list);
            setLayoutParamsPadding(myViewHolderList.get(i).ivHead);
        }
    }

    @Override
    public int getItemCount() {
        // 条目数
        return  redEnvelopeLists.size()==0?0:redEnvelopeLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead,ivSnatch;
        public TextView tv_timeTextView;
        public TextView tvFir;
        public TextView tvSec;
        public ConstraintLayout constraintLayout;
        /**
         * Index into redEnvelopeLists last set by setDataPosition; only greyed binds update it.
         */
        private int position;// 数据角标标

        public ViewHolder(final View itemView) {
            super(itemView);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvFir = itemView.findViewById(R.id.tv_fir);
            tvSec = itemView.findViewById(R.id.tv_sec);
            ivSnatch = itemView.findViewById(R.id.iv_red_envelope_list_snatch);
            tv_timeTextView = itemView.findViewById(R.id.tv_timeTextView);
        }
            private void setDataPosition(int position) {
                this.position = position;
        }
    }
    /**
     * Receives the tapped envelope's DataBean.
     */
    public interface OnRedItemClickListener {
        void onRedItemClick(LiveRedEnvelopeListInfo.DataBean dataBean);
    }
    public interface OnRedItemNotifyDataClickListener {
        void notifyData();
    }
}
