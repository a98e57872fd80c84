/*
 * Binds a list of DataItem users to rows of R.layout.item_attention, showing avatar, name,
 * signature, orientation icon, VIP badge, member icon, an unread background and, depending on the
 * list type, a follow-state label or a distance and time line. The setters for label, list type,
 * unread boundary and showFocus change how rows are drawn, and each takes effect on the next
 * getView call. Each row's follow-state view carries its DataItem as its tag and shares the
 * listener passed to the constructor. The rows live in the public items field, which add, getItem
 * and clear edit directly.
 */
package com.android.braberio.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.view.DataItem;

import java.util.List;

import org.json.JSONObject;

public class AttentionListAdapter extends ArrayAdapter<DataItem> {
    private final Context context;
    public List<DataItem> items;
    private String label;
    private int listType;
    /**
     * Number of leading rows drawn with the unread background; each row whose position is below
     * this value gets it.
     */
    private int unreadBoundary;
    private boolean showFocus;
    private View.OnClickListener clickListener;

    public AttentionListAdapter(final Context context, List<DataItem> items, View.OnClickListener listener) {
        // Resource id 0 is passed because getView inflates its own layout instead of letting
        // ArrayAdapter do so.
        super(context, 0, items);

        this.context = context;
        this.items = items;
        this.items = items;
        this.clickListener = listener;
    }

    /**
     * Shows the badge only when the type name is non-empty and isVip parses to 1, loading the
     * picture from a URL built from the pic id and its MD5 packed into param. If isVip is null or
     * not a number, parseInt throws, the exception is caught and printed, and the badge keeps
     * whatever visibility the recycled row had.
     */
    private void loadVipBadge(DataItem item, ImageView vipBadge){
        try {
            String isVip = item.mBaseInfo.getIsVip();
            String vipTypePicIdName = item.mBaseInfo.getVipUserTypeName();
            String vipTypePicId = item.mBaseInfo.getIsVivipTypePicId();
            String vipTypePicIdMD5 = item.mBaseInfo.getVipTypePicIdMD5();
            JSONObject param = new JSONObject();
            param.put("vipTypePicId",vipTypePicId);
            param.put("vipTypePicIdMD5",vipTypePicIdMD5);
            if(!TextUtils.isEmpty(vipTypePicIdName) && Integer.parseInt(isVip) == 1) {
                vipBadge.setVisibility(View.VISIBLE);
                String vipTypePicUrl = CommonUtils.buildPicUrl(ApiRequestHelper.getInstance(null).getPicIdWithMd5(param, "vipTypePicId" ));
                ImageOptions.getInstance(context).imageLoader.displayImage(vipTypePicUrl,vipBadge,ImageOptions.createDefaultOptions());
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Members get the member style and a click that opens the member center for userId; the cast
     * requires context to be an Activity. Non-members get applyVipLevel with false.
     */
    private void bindMember(DataItem item, MemberImageView memberImageView, String userId){
        if(item.mBaseInfo.isMember()){
            memberImageView.applyVipLevel(true,item.mBaseInfo.isMaxVip,item.mBaseInfo.memberLevel);
            memberImageView.bindClickToMemberCenter(userId, (Activity) context);
        } else {
            memberImageView.applyVipLevel(false,item.mBaseInfo.isMaxVip,item.mBaseInfo.memberLevel);
        }
    }

    @Override
    public void add(final DataItem item) {
        items.add(item);
    }

    @Override
    public DataItem getItem(final int index) {
        return items.get(index);
    }

    @Override
    public void clear() {
        items.clear();
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setListType(int type){
        listType = type;
    }
    public void setUnreadBoundary(int unreadBoundary) {
        this.unreadBoundary = unreadBoundary;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // A new row is inflated only when no recycled view is supplied, and its ViewHolder is
        // stored as the tag so later binds skip findViewById.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.item_attention, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DataItem item = items.get(position);
        holder.nameView.setText(item.mBaseInfo.name);

        holder.signView.setText(item.mBaseInfo.sign);
        String userId = item.mBaseInfo.getUserPid();
        String url = CommonUtils.getAvatarUrl(userId);
        ImageOptions.getInstance(context).imageLoader.displayImage(url, holder.avatar, ImageOptions.getInstance(context).options);
        // Maps sexual codes "1" through "5" to their icons; any other value, null included, shows
        // the unselected icon.
        if (TextUtils.equals("1", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_t);
        } else if (TextUtils.equals("2", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_p);
        } else if (TextUtils.equals("3", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_h);
        } else if (TextUtils.equals("4", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_bi);
        } else if (TextUtils.equals("5", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_ser);
        } else {
            holder.sexIcon.setImageResource(R.drawable.sex_unselect);
        }

        loadVipBadge(item,holder.vipIcon);
        // bindMember receives the label field set by setLabel as its id, not the row's own user
        // id.
        bindMember(item, holder.memberIcon, label);

        // With unreadBoundary 3, rows 0, 1 and 2 get the unread background and row 3 onward gets
        // white; the unread icon is hidden in both branches. The background is set on every bind
        // so recycled rows never keep the previous row's color.
        if (position < unreadBoundary) {
            holder.unreadIcon.setVisibility(View.GONE);
            holder.rowView.setBackgroundColor(context.getResources().getColor(R.color.unreadbg));
        } else {
            holder.unreadIcon.setVisibility(View.GONE);
            holder.rowView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The follow label appears only for list type 3 with showFocus on: focusType 1 shows the
        // already-followed text, focusType 3 the mutual text, and every other case hides it.
        if (listType == 3 && item.mBaseInfo.focusType == 1 && showFocus) {
            holder.focusState.setVisibility(View.VISIBLE);
            holder.focusState.setText(context.getResources().getText(R.string.already_focused));
        } else if (listType == 3 && item.mBaseInfo.focusType == 3 && showFocus) {
            holder.focusState.setVisibility(View.VISIBLE);
            holder.focusState.setText(context.getResources().getText(R.string.foucus_each_other));
        } else {
            holder.focusState.setVisibility(View.GONE);
        }

        // For list type 6, distance and latest time are joined with " · ", so "2km" and "10 min"
        // give "2km · 10 min". With only one value, that value is shown alone; with neither, the
        // view stays visible with empty text.
        if (listType == 6) {
            StringBuilder distanceTime = new StringBuilder();
            if (!TextUtils.isEmpty(item.mSocialInfo.distance) && !TextUtils.isEmpty(item.mSocialInfo.latestTime)) {
                distanceTime.append(item.mSocialInfo.distance);
                distanceTime.append(" · ");
                distanceTime.append(item.mSocialInfo.latestTime);
            } else if (!TextUtils.isEmpty(item.mSocialInfo.distance)) {
                distanceTime.append(item.mSocialInfo.distance);
            } else if (!TextUtils.isEmpty(item.mSocialInfo.latestTime)) {
                distanceTime.append(item.mSocialInfo.latestTime);
            }
            holder.distanceTime.setVisibility(View.VISIBLE);
            holder.distanceTime.setText(distanceTime.toString());
        } else {
            holder.distanceTime.setVisibility(View.GONE);
        }
        // The tag lets the shared click listener find the tapped row's DataItem through getTag.
        holder.focusState.setTag(item);
        holder.focusState.setOnClickListener(clickListener);
        return v;
    }

    public void setShowFocus(boolean showFocus) {
        this.showFocus = showFocus;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without new lookups.
     */
    private static class ViewHolder {
        final ImageView avatar;
        final MemberImageView memberIcon;
        final TextView nameView;
        final ImageView vipIcon;
        final View rowView;
        final ImageView sexIcon;
        final TextView signView;
        final ImageView unreadIcon;
        final TextView focusState,distanceTime;

        public ViewHolder(final View view) {
            avatar = (ImageView) view.findViewById(R.id.avatarIV);
            memberIcon = (MemberImageView) view.findViewById(R.id.iv_isMember);
            nameView = (TextView) view.findViewById(R.id.nameTV);
            vipIcon = (ImageView) view.findViewById(R.id.vipIconIV);
            rowView = (View) view.findViewById(R.id.rel_main);
            sexIcon = (ImageView) view.findViewById(R.id.data_list_sexual);
            signView = (TextView) view.findViewById(R.id.tv_signName);
            unreadIcon = (ImageView) view.findViewById(R.id.iv_unread);
            focusState = (TextView) view.findViewById(R.id.tv_attention_state);
            distanceTime = (TextView) view.findViewById(R.id.tv_distance_and_time);
        }
    }
}
