/*
 * Shows a list of other users as conversation rows, drawing each DataItem's name, online status, a
 * joined summary line, signature, avatar, sexual icon, VIP icon and member badge. The adapter
 * keeps the caller's list in dataItems and reads and changes that same list directly. Every
 * notifyDataSetChanged first removes users whose online status is 3, except the current user, and
 * then refreshes the list. Rows above unreadPosition get a different background. The page tag is
 * passed on to the member badge's click handler.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.util.UserSession;
import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.utilcode.util.LogUtils;
import com.android.lesdo.view.DataItem;
import com.braberio.utils.BraberioImage;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ConversationAdapter extends ArrayAdapter<DataItem> {

    /**
     * The same list object given to the superclass; add, clear, getItem, filtering and getView all
     * work on it, so changes here are seen by whoever passed it in.
     */
    public List<DataItem> dataItems;
    private final Context context;
    /**
     * Number of leading rows drawn with the unread background; it stays 0, so no row is
     * highlighted, until setUnreadPosition is called.
     */
    private int unreadPosition;
    /**
     * Passed to the member badge's click handler so the member center knows which page opened it.
     */
    private String pageTag;

    public ConversationAdapter(Context context, int layoutResourceId,
                               List<DataItem> dataItems) {
        super(context, layoutResourceId, dataItems);
        this.context = context;
        this.dataItems = dataItems;
    }

    /**
     * 过滤隐藏用户
     */
    private void filterHiddenUsers() {
        // Uses an Iterator so entries can be removed safely while walking the list.
        String currentUserId = UserSession.getInstance(null).userId;
        if (dataItems != null) {
            Iterator<DataItem> iterator = dataItems.iterator();
            while (iterator.hasNext()) {
                DataItem userInfo = iterator.next();
                boolean isSameUser = currentUserId != null && currentUserId.equals(userInfo.mBaseInfo.userID);
                // Status 3 is the hidden state; a hidden entry is kept only when its user ID
                // equals the logged-in user's ID, so users always still see their own row.
                if (userInfo.mSocialInfo.getOnLineStatus() == 3 && !isSameUser) {
                    iterator.remove();
                }
            }
        }
        LogUtils.e("filterHideUser finish dataItemList size = " + dataItems.size());
    }

    // 用分隔符拼接非空字段，跳过"不填写"
    private String joinNonEmpty(String[] source, String separator) {
        // Joins the entries with separator and skips the "不填写" placeholder and empty entries once
        // text has been collected. For example, {"5 min", "2 km", "", "Gemini", "不填写"} with " . "
        // gives "5 min . 2 km . Gemini".
        String result = "";

        for (int i = 0; i < source.length; i++) {
            if (i == 0) {
                if (!"不填写".equals(source[i])) {
                    result = source[i];
                }
            } else {
                if (!"不填写".equals(source[i])) {
                    // While nothing has been collected yet, the entry becomes the start of the
                    // result, so an empty first field never leaves a leading separator.
                    if (TextUtils.isEmpty(result)) {
                        result = source[i];
                    } else {
                        if (!TextUtils.isEmpty(source[i])) {
                            result = result + separator + source[i];
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void add(DataItem object) {
        // Appends to the shared list without notifying; callers must call notifyDataSetChanged to
        // redraw.
        dataItems.add(object);
    }

    @Override
    public void clear() {
        dataItems.clear();
    }

    @Override
    public DataItem getItem(int position) {
        return dataItems.get(position);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * 显示vip标记
     */
    private void showVipIcon(DataItem dataItem, ImageView vipView) {
        try {
            String isVip = dataItem.mBaseInfo.getIsVip();
            String vipName = dataItem.mBaseInfo.getVipUserTypeName();


            String vipTypePicId = dataItem.mBaseInfo.getIsVivipTypePicId();
            String vipTypePicIdMD5 = dataItem.mBaseInfo.getVipTypePicIdMD5();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vipTypePicId", vipTypePicId);
            jsonObject.put("vipTypePicIdMD5", vipTypePicIdMD5);
            // Because of short-circuiting, isVip is parsed only when a VIP name exists; the icon
            // is shown only when both conditions hold.
            if (!TextUtils.isEmpty(vipName)
                    && Integer.parseInt(isVip) == 1) {
                vipView.setVisibility(View.VISIBLE);
                // The JSON object carries the picture id and its MD5 under the keys the helper
                // expects, and "vipTypePicId" names the field to resolve into the icon address.
                String vipIconUrl = ApiRequestHelper.getInstance(null).getPicIdWithMd5(jsonObject, "vipTypePicId");
                ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.toImageUrl(vipIconUrl), vipView,
                        ImageOptions.createDefaultOptions());
            } else {
                vipView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric isVip, is only printed, and the view keeps
            // whatever visibility it had from its last binding.
            e.printStackTrace();
        }
    }

    private void bindMemberBadge(DataItem item, MemberImageView memberView, String pageTag) {
        // Members get the full badge plus a click that opens the member center; non-members get
        // the inactive badge and no click is bound here.
        if (item.mBaseInfo.isMember()) {
            memberView.applyVipLevel(true, item.mBaseInfo.isMaxVip, item.mBaseInfo.memberLevel);
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            memberView.bindClickToMemberCenter(pageTag, (Activity) this.context);
            return;
        }

        memberView.applyVipLevel(false, item.mBaseInfo.isMaxVip, item.mBaseInfo.memberLevel);
    }

    private int resolveStatusIndex(String status, int fallbackIndex) {
        // Status strings are 1-based: "3" becomes index 2 before lookup. "0" gives -1, which falls
        // back to fallbackIndex - 1, the last role. A null or non-numeric status throws
        // NumberFormatException.
        int statusIndex = Integer.parseInt(status) - 1;
        if (statusIndex < 0) {
            return fallbackIndex - 1;
        }
        return ApiRequestHelper.getInstance(null).identity(statusIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder viewHolder;
        // Standard view-holder reuse: a new row is inflated only when no recycled view is
        // available, and its holder is stored in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.conversion_list_item, null);
            viewHolder = new ConversationViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConversationViewHolder) convertView.getTag();
        }

        DataItem item = dataItems.get(position);
        viewHolder.nameView.setText(item.mBaseInfo.name);
        // Visibility is reset first because a recycled row may have been hidden by the final
        // branch.
        viewHolder.onlineStatusView.setVisibility(View.VISIBLE);
        // 1 and 2 pick the day and week online icons, and 3 picks the hidden icon. After
        // filtering, 3 can only appear on the current user's row.
        if (item.mSocialInfo.getOnLineStatus() == 1) {
            viewHolder.onlineStatusView.setImageResource(R.drawable.list_online_day);
        } else if (item.mSocialInfo.getOnLineStatus() == 2) {
            viewHolder.onlineStatusView.setImageResource(R.drawable.list_online_week);
        } else if (item.mSocialInfo.getOnLineStatus() == 3) {
            viewHolder.onlineStatusView.setImageResource(R.drawable.ic_member_status_hide);
        } else {
            viewHolder.onlineStatusView.setVisibility(View.GONE);
        }

        String latestTime = item.mSocialInfo.latestTime;
        String distance = item.mSocialInfo.distance;
        String old = item.mBaseInfo.age;
        String star = item.mBaseInfo.constellation;
        // The constellation arrives as a numeric code and is replaced by its display text; a
        // non-numeric code throws here.
        if (!TextUtils.isEmpty(star)) {
            int cons = Integer.parseInt(star);
            star = CommonUtils.getConstellation(cons).text;
        }

        String[] roles = context.getResources().getStringArray(R.array.status);
        int fallbackIndex = roles.length;
        // The roles array length is the fallback, so an out-of-range low status maps to the last
        // role.
        int status = resolveStatusIndex(item.mBaseInfo.status, fallbackIndex);
        String[] values = new String[5];
        values[0] = latestTime;
        values[1] = distance;
        values[2] = old;
        values[3] = star;
        values[4] = roles[status];

        // Fields are joined in this order: time, distance, age, constellation, role.
        String content = joinNonEmpty(values, " . ");
        viewHolder.contentView.setText(content);
        String sign = item.mBaseInfo.sign;
        viewHolder.signView.setText(sign);
        String path = item.mBaseInfo.getUserPid();

        // The avatar is loaded from the thumbnail form of the user's picture id, with the default
        // avatar used as placeholder and on error.
        String compress = ImageUrlUtil.thumbnail(path);

        LogUtils.e("md5 = " + path + ", url = " + compress);
        BraberioImage.Companion.loadImage(
                viewHolder.avatarView,
                compress,
                R.drawable.braberio_avatar,
                R.drawable.braberio_avatar,
                true
        );

        // Codes "1" to "5" each select a sexual icon; any other value, including null, shows the
        // unselected icon.
        if (TextUtils.equals("1", item.mBaseInfo.sexual)) {
            viewHolder.sexView.setImageResource(R.drawable.sex_list_t);
        } else if (TextUtils.equals("2", item.mBaseInfo.sexual)) {
            viewHolder.sexView.setImageResource(R.drawable.sex_list_p);
        } else if (TextUtils.equals("3", item.mBaseInfo.sexual)) {
            viewHolder.sexView.setImageResource(R.drawable.sex_list_h);
        } else if (TextUtils.equals("4", item.mBaseInfo.sexual)) {
            viewHolder.sexView.setImageResource(R.drawable.sex_list_bi);
        } else if (TextUtils.equals("5", item.mBaseInfo.sexual)) {
            viewHolder.sexView.setImageResource(R.drawable.sex_list_ser);
        } else {
            viewHolder.sexView.setImageResource(R.drawable.sex_unselect);
        }
        // 显示vip 标签显示
        showVipIcon(item, viewHolder.vipIconView);
        bindMemberBadge(item, viewHolder.memberView, pageTag);

        // Rows before unreadPosition get the unread background color and the rest get white. The
        // unread marker is hidden in both cases.
        if (position < unreadPosition) {
            viewHolder.unreadView.setVisibility(View.GONE);
            viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.unreadbg));
        } else {
            viewHolder.unreadView.setVisibility(View.GONE);
            viewHolder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    public void setUnreadPosition(int unreadPosition) {
        this.unreadPosition = unreadPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        // Filtering runs before every refresh and removes items from the shared list itself, not
        // just from the display.
        filterHiddenUsers();
        super.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows.
     */
    static class ConversationViewHolder {
        final ImageView avatarView;
        final MemberImageView memberView;
        final TextView nameView;
        final ImageView vipIconView;
        final ImageView onlineStatusView;
        final ImageView sexView;
        final TextView contentView;
        final TextView signView;
        final ImageView unreadView;
        final View rootView;

        public ConversationViewHolder(View view) {
            this.avatarView = view.findViewById(R.id.avatar);
            this.memberView = view.findViewById(R.id.iv_isMember);
            this.nameView = view.findViewById(R.id.nameTV);
            this.vipIconView = view.findViewById(R.id.vipIconIV);
            this.rootView = view.findViewById(R.id.rel_main);
            this.sexView = view.findViewById(R.id.data_list_sexual);
            this.onlineStatusView = view.findViewById(R.id.onLineStatusIV);
            this.contentView = view.findViewById(R.id.contentTV);
            this.signView = view.findViewById(R.id.signTV);
            this.unreadView = view.findViewById(R.id.iv_unread);
        }
    }
}
