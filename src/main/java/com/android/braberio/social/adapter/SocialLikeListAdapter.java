/*
 * A RecyclerView adapter that shows the list of users who liked something. Each row shows the
 * avatar, name, signature, a gender icon, a distance and time line, and a member badge. The first
 * unreadNum rows get the unread background. Row clicks go to an optional OnItemClickListener with
 * the bound position. setFrom and setUnreadNum only change what the next bind draws, so the caller
 * must refresh the list afterwards for rows already on screen to change.
 */
package com.android.braberio.social.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.domain.social.SocialsGetSocialLikeList;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.view.DataItem;

import java.util.List;

import org.json.JSONObject;

/**
 * Like列表的适配器
 */
public class SocialLikeListAdapter extends RecyclerView.Adapter<SocialLikeListAdapter.ListViewHolder> {

    /**
     * setMemberInfo casts this to Activity, so the adapter must be built with an Activity context.
     */
    private final Context mContext;
    private View inflatedView;
    /**
     * Public and never copied, so callers may change the list directly but must then notify the
     * adapter themselves.
     */
    public List<SocialsGetSocialLikeList.LikeListBean> dataItemList;
    /**
     * Rows at positions below this value are drawn as unread. Zero, the default, marks no rows.
     */
    private int unreadNum;
    /**
     * Null until setFrom is called; it is passed unchanged to the member badge's click handler.
     */
    private String from;

    public SocialLikeListAdapter(Context context, int layoutResourceId, List<SocialsGetSocialLikeList.LikeListBean> dataItemList) {
        this.mContext = context;
        this.dataItemList = dataItemList;
    }

    private void getUserInfo(DataItem dataItem, ImageView vipIconIV) {
        // 是否覆盖VIP金标
        String isVip = "";

        String vipTypePicId = "";
        String vipTypePicIdMD5 = "";
        String vipUserTypeName = "";
        try {
            isVip = dataItem.mBaseInfo.getIsVip();// 是否金标Vip标志
            vipUserTypeName = dataItem.mBaseInfo.getVipUserTypeName();// vip昵称
            vipTypePicId = dataItem.mBaseInfo.getIsVivipTypePicId();
            vipTypePicIdMD5 = dataItem.mBaseInfo.getVipTypePicIdMD5();
            JSONObject userObject = new JSONObject();
            userObject.put("vipTypePicId", vipTypePicId);
            userObject.put("vipTypePicIdMD5", vipTypePicIdMD5);
            if (!TextUtils.isEmpty(vipUserTypeName) && Integer.parseInt(isVip) == 1) {
                vipIconIV.setVisibility(View.VISIBLE);
                String iconUrl = ApiRequestHelper.getInstance(null).getPicIdWithMd5(userObject, "vipTypePicId");
                String avatarl = CommonUtils.buildImageUrl(iconUrl);
                ImageOptions.getInstance(mContext).imageLoader.displayImage(avatarl, vipIconIV, ImageOptions.createDefaultOptions());
            } else {
                vipIconIV.setVisibility(View.GONE); // 是否金标Vip标志
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    // 是否是会员
    private void setMemberInfo(SocialsGetSocialLikeList.LikeListBean dataItem, MemberImageView iv_isMember, String from) {
        // An isMember of 0 shows the non-member badge with no click. Any other value shows the
        // member badge and links it to the member center, using the context as an Activity.
        if (dataItem.isMember == 0) {
            iv_isMember.applyVipLevel(false, dataItem.isMaxVip,
                    dataItem.memberLevel);
        } else {
            iv_isMember.applyVipLevel(true, dataItem.isMaxVip,
                    dataItem.memberLevel);
            iv_isMember.bindClickToMemberCenter(from, (Activity) mContext);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder never reads from it.
        return dataItemList == null ? 0 : dataItemList.size();
    }

    public void setFrom(String from) {
        this.from = from;
    }


    /** item的点击事件 **/
    public interface  OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private ListViewHolder holder;

    /**
     *  设置未读数
     */
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int i) {
        // The position is stored on the view so that the shared click logic below reports the
        // position of this bind.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks are dropped while no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });

        SocialsGetSocialLikeList.LikeListBean item = dataItemList.get(i);
        holder.name.setText(item.uName);
        holder.sign.setText(item.uSign);
        String uHeadMD5 = item.uHeadMD5;//人的头像
        ImageOptions.getInstance(mContext).imageLoader.displayImage(CommonUtils.buildAvatarUrl(uHeadMD5), holder.icon,
                ImageOptions.getInstance(mContext).options);

        // 设置性别的图标
        if (TextUtils.equals("1", item.uSex + "")) {
            holder.sexual.setImageResource(R.drawable.sex_list_t);
        } else if (TextUtils.equals("2", item.uSex + "")) {
            holder.sexual.setImageResource(R.drawable.sex_list_p);
        }else if (TextUtils.equals("3", item.uSex + "")) {
            holder.sexual.setImageResource(R.drawable.sex_list_h);
        }else if (TextUtils.equals("4", item.uSex + "")) {
            holder.sexual.setImageResource(R.drawable.sex_list_bi);
        }else if (TextUtils.equals("5", item.uSex + "")) {
            holder.sexual.setImageResource(R.drawable.sex_list_ser);
        } else {
            // 未选择
            holder.sexual.setImageResource(R.drawable.sex_unselect);
        }

        //设置距离 和 时间
        StringBuilder distance_time= new StringBuilder();

        // Both parts present gives "distance · time", for example "1km" and "5 min" give "1km · 5
        // min". With one part present, only that part is shown. With neither, the text is empty
        // but the view still stays visible.
        if(!TextUtils.isEmpty(item.distanceDesc) && !TextUtils.isEmpty(item.lastTime)){
            distance_time.append(item.distanceDesc);
            distance_time.append(" · ");
            distance_time.append(item.lastTime);
        }else if(!TextUtils.isEmpty(item.distanceDesc)){
            distance_time.append(item.distanceDesc);
        }else if(!TextUtils.isEmpty(item.lastTime)){
            distance_time.append(item.lastTime);
        }
        holder.tv_distance_and_time.setVisibility(View.VISIBLE);
        holder.tv_distance_and_time.setText(distance_time.toString());

        setMemberInfo(item,holder.iv_isMember,from);

        //如果在未读数目 列表中，需要对其进行设置
        if(i < unreadNum){
            holder.iv_unread.setVisibility(View.GONE);
            holder.rel_main.setBackgroundColor(mContext.getResources().getColor(R.color.unreadbg));
        }else{
            holder.iv_unread.setVisibility(View.GONE);
            holder.rel_main.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // A new row is inflated only when the RecyclerView has no spare row to reuse;
        // onBindViewHolder then fills in its data.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflatedView = inflater.inflate(R.layout.like_list_item, null);
        holder = new ListViewHolder(inflatedView);
        return holder;
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binding does not repeat
     * findViewById.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView vipIcon;
        final ImageView sexual;
        final TextView sign ;
        final View rel_main ;
        final TextView tv_distance_and_time;
        final MemberImageView iv_isMember;
        final ImageView iv_unread;

        public ListViewHolder(View itemView) {
            super(itemView);

            tv_distance_and_time  = itemView.findViewById(R.id.tv_distance_and_time);
            icon =  itemView.findViewById(R.id.iconIV);
            iv_isMember =  itemView.findViewById(R.id.iv_isMember);
            name =  itemView.findViewById(R.id.nameTV);
            vipIcon =  itemView.findViewById(R.id.vipIconIV);
            rel_main =  itemView.findViewById(R.id.rel_main);
            sexual =  itemView.findViewById(R.id.data_list_sexual);
            sign =  itemView.findViewById(R.id.indivSignTV);
            iv_unread =  itemView.findViewById(R.id.iv_unread);
        }

    }

}
