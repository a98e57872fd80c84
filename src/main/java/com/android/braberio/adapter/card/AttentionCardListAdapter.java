/*
 * Builds the rows of a followed-activity list. Most rows come from a CommonCardItem list, and once
 * setRecommendUsers has supplied users there is one extra row showing up to three suggested users.
 * isRecommendPosition and getCount place that extra row, and getCardView shifts later positions
 * back by one so each card still maps to its own list index. Comment and like cards (types 2 and
 * 3) use a layout inflated here with CommentCardViewHolder, while types 1, 9 and 4 are built by
 * AttentionCardInflater. setViewerInfo chooses whose avatar is shown and which wording is used.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.user.AbstractUser;
import com.android.braberio.domain.user.CommonUser;
import com.android.braberio.domain.user.RecommendUser;
import com.android.braberio.util.AttentionHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ImageOptions;
import com.braberio.mine.ProfileIntents;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关注列表
 */
public class AttentionCardListAdapter extends BaseCardListAdapter<AttentionCardInflater, CommonCardItem> {
    private static final String TAG8 = "AttentionCardListAdapter";
    public static final int MODE_FRIEND = 1;
    public static final int MODE_SELF = 2;
    public static final int MODE_PARTNER = 3;
    /**
     * Stays 0 until setViewerInfo is called. Because 0 is not MODE_FRIEND, such rows show the
     * owner values and get none of the mode-specific action wording.
     */
    private int mode;
    private String ownerId;
    private String ownerPicId;
    private final ArrayList<RecommendUser> recommendUsers = new ArrayList<RecommendUser>();

    public AttentionCardListAdapter(Context context, ArrayList<CommonCardItem> cards) {
        super(cards, context, new AttentionCardInflater(context));
    }

    private boolean isRecommendPosition(int position) {
        // With more than two cards, the recommendation row sits at position 2. Otherwise it comes
        // after the last card. For example, with five cards it is position 2 of 6, and with two
        // cards it is position 2 of 3. With no cards it is the only row, at position 0.
        return recommendUsers.size() > 0 && ((cards.size() > 2) ? position == 2 : position == cards.size());
    }

    public int getCount() {
        if (recommendUsers.size() > 0) {
            // The extra row counts once, however many recommended users there are.
            return cards.size() + 1;
        } else {
            return cards.size();
        }
    }

    public Object getItem(int i) {
        // Maps the index straight to the card with no recommendation offset. getCardView applies
        // the offset before calling this.
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getCardView(int position, View convertView, ViewGroup parent) {
        if (isRecommendPosition(position)) {
            // Inflated fresh on every call and never recycled. Its three slots are filled from the
            // first three entries of recommendUsers.
            View recommendView = LayoutInflater.from(context).inflate(R.layout.item_friends_attention, null);
            // Binds three fixed slots; a slot without a user is hidden by bindRecommendItem.
            bindRecommendItem(recommendView.findViewById(R.id.item_one), 0);
            bindRecommendItem(recommendView.findViewById(R.id.item_two), 1);
            bindRecommendItem(recommendView.findViewById(R.id.item_three), 2);
            return recommendView;
        }

        final CommonCardItem item;
        // Positions after the recommendation row at 2 move back one. With five cards, position 3
        // reads card 2 and position 5 reads card 4. Positions 0 and 1 are read unchanged.
        if (recommendUsers.size() > 0 && cards.size() > 2 && position > 1) {
            item = (CommonCardItem) getItem(position - 1);
        } else {
            item = (CommonCardItem) getItem(position);
        }

        final int type = item.getType();
        // The cast requires each item's user to be a CommonUser, otherwise it throws
        // ClassCastException.
        AbstractUser user = (CommonUser) item.getUser();
        String avatarId;
        String userNick;
        // In friend mode the avatar and its picture id come from the card's user. In the other
        // modes they come from the values given to setViewerInfo.
        if (mode != MODE_FRIEND) {
            avatarId = ownerId;
            userNick = ownerPicId;
        } else {
            avatarId = user.getUserId();
            userNick = user.getUserPicId();
        }

        final String pieceId = item.getPostedSetId();
        final String itemName;
        // Only the first picture id is shown. A card with no pictures passes an empty id to the
        // image loaders below.
        if (item.getPicIdList().size() > 0) {
            itemName = item.getPicIdList().get(0);
        } else {
            itemName = "";
        }
        final String username = user.getUserName();
        final String time = item.getPostedTime();
        final String distance = item.getDistance();
        final String titlStr = item.getTitle();
        final String content = CommonUtils.getContentText(item.getContent());

        if (type == 2
                || type == 3) {
            final CommentCardViewHolder holder;

            // Rows of other layouts may be handed back for reuse, so an existing view is reused
            // only when its tag is this holder class.
            if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof CommentCardViewHolder) {
                holder = (CommentCardViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.attention_enjoycomment_card, parent, false);
                holder = new CommentCardViewHolder(convertView);
                convertView.setTag(holder);
            }
            if (CommonUtils.isPlaceholderPic(userNick, "0_0_0") || CommonUtils.isPlaceholderPic(userNick, "0_0_0")) {
                holder.avatar.setImageResource(R.drawable.default_user_icon);
            } else {
                ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.buildAvatarUrl(userNick), holder.avatar, ImageOptions.getInstance(context).options);
            }
            //更改内容配图
            if (TextUtils.isEmpty(pieceId)) {
                // Cards without a posted set id load the first picture through BraberioImage, with
                // default_user_icon as the fallback. Other cards go through the shared image
                // loader.
                BraberioImage.Companion.loadImage(holder.contentPic, itemName, R.drawable.default_user_icon,0,false);
            } else {
                if (CommonUtils.isPlaceholderPic(itemName, "0_0_0") || CommonUtils.isPlaceholderPic(itemName, "0_0_0")) {
                    holder.contentPic.setImageResource(R.drawable.default_user_icon);
                } else {
                    ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.buildPicUrl(itemName), holder.contentPic, ImageOptions.getInstance(context).options);
                }
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.logLong(TAG8, "onclick  icon  start  profile");
                    openProfile(avatarId);
                }
            });
            // The VIP badge is shown only in friend mode. Any failure while building the badge URL
            // is logged and leaves the badge visible without a new image.
            if ((mode == MODE_FRIEND) && user.isVip()) {
                holder.vipIcon.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("vipTypePicId", user.getVipTypePicId());
                    jsonObject.put("vipTypePicIdMD5", user.getVipTypePicIdMD5());
                    ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.buildPicUrl(ApiRequestHelper.getInstance(null).getPicIdWithMd5(jsonObject, "vipTypePicId")), holder.vipIcon, ImageOptions.createDefaultOptions());
                } catch (Exception e) {
                    DebugLog.logErrorTag(TAG8, e.toString());
                }
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // Type 2 (comment) shows the content text and type 3 (like) hides it. In friend mode
            // the actor's name comes first; in self and partner modes a fixed phrase comes first
            // and the user name follows.
            if (type == 2) {
                holder.contentText.setText(content);
                holder.contentText.setVisibility(View.VISIBLE);

                if (mode == MODE_FRIEND) {
                    holder.nameText.setText(username);
                    holder.actionText.setText("评论了她");
                } else if (mode == MODE_SELF) {
                    holder.nameText.setText("我评论了");
                    holder.actionText.setText(username);
                } else if (mode == MODE_PARTNER) {
                    holder.nameText.setText("她评论了");
                    holder.actionText.setText(username);
                }
            } else if (type == 3) {
                holder.contentText.setVisibility(View.GONE);
                if (mode == MODE_FRIEND) {
                    holder.nameText.setText(username);
                    holder.actionText.setText("赞了");
                } else if (mode == MODE_SELF) {
                    holder.nameText.setText("我赞了");
                    holder.actionText.setText(username);
                } else if (mode == MODE_PARTNER) {
                    holder.nameText.setText("她赞了");
                    holder.actionText.setText(username);
                }
            } else if (type == 4) {
                holder.contentText.setText(content);
                holder.contentText.setVisibility(View.VISIBLE);
                if (mode == MODE_FRIEND) {
                    holder.nameText.setText(username);
                    holder.actionText.setText("有了新续帖");
                }
            }
            DebugLog.logLong(TAG8, "username " + username);

            holder.actionText.setVisibility(View.VISIBLE);
            // The time text gets a separator appended so that the distance text reads after it.
            holder.timeText.setText(time + " . ");
            holder.distanceText.setText(distance);
            holder.titleText.setText(titlStr);
            return convertView;
        }
        // Only when no view is passed in is a new row made and bound by the inflater. A passed-in
        // view keeps what it already shows. In both cases the click listener is replaced so it
        // opens this row's item.
        if (type == 1
                || type == 9
                || type == 4) {
            // Without a view to recycle the row is made and bound by the card inflater, as
            // onCreateViewHolder and onBindViewHolder do.
            if (convertView == null) {
                BaseCardInflater.ViewHolder cardHolder = inflater.createHolder(0, inflater.createView(0, parent));
                inflater.bindItem(cardHolder, item);
                convertView = cardHolder.itemView;
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(CardInfoSupportEmojiActivity.buildIntentFromCommonItem(context,item,false,
                            context.getString(R.string.planet_friendcircle_title)));
                }
            });
            return convertView;
        }
        // Any other type returns convertView unchanged, which can be null.
        return convertView;
    }

    /**
     * Protected, so subclasses can open a profile in another way. It receives the owner id in
     * non-friend modes.
     */
    protected void openProfile(String userId) {
        ProfileIntents.openProfile(context, userId);
    }

    static class CommentCardViewHolder {
        public final RelativeLayout lineTwo;
        public final TextView actionText;
        public final TextView contentText;
        public final TextView titleText;
        public final TextView distanceText;
        public final TextView nameText;
        public final ImageView contentPic;
        public final TextView timeText;
        public final ImageView avatar;
        public final ImageView vipIcon;

        public CommentCardViewHolder(View root) {
            avatar = (ImageView) root.findViewById(R.id.iv_img_head_icon);
            contentPic = (ImageView) root.findViewById(R.id.iv_img_content);
            vipIcon = (ImageView) root.findViewById(R.id.iv_isvip);
            nameText = (TextView) root.findViewById(R.id.tv_name);
            timeText = (TextView) root.findViewById(R.id.tv_time);
            distanceText = ((TextView) root.findViewById(R.id.card_distence));
            titleText = (TextView) root.findViewById(R.id.tv_post_title);
            contentText = (TextView) root.findViewById(R.id.tv_content_text);
            actionText = (TextView) root.findViewById(R.id.card_enjoy_comment);
            lineTwo = (RelativeLayout) root.findViewById(R.id.rel_line_two);
        }

    }


    /**
     * 朋友圈关注推荐
     *
     * @param view
     */
    public View bindRecommendItem(View view, int p) {
        TextView nameText;
        TextView introduction;
        ImageView headPic;
        ImageView isAttention;
        headPic = (ImageView) view.findViewById(R.id.iv_headpic);
        nameText = (TextView) view.findViewById(R.id.tv_nickname);
        introduction = (TextView) view.findViewById(R.id.tv_thought);
        isAttention = (ImageView) view.findViewById(R.id.iv_follow);
        // Slot indexes past the end of recommendUsers are hidden, so with one recommended user
        // only the first slot is visible.
        if (p >= recommendUsers.size()) {
            view.setVisibility(View.GONE);
            return view;
        }
        // Any exception is caught and only reported with a message dialog.
        try {
            RecommendUser recommendUser = recommendUsers.get(p);
            ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.buildHeadPicUrl(recommendUser.getHeadPicIdMds(), recommendUser.getHeadPicId()), headPic, ImageOptions.createDefaultOptions());
            nameText.setText(recommendUser.getUserName());
            // A follow value of 0 shows the green plus icon. Any other value shows the grey
            // followed icon.
            if (recommendUser.getIsFollow() == 0) {
                isAttention.setBackgroundResource(R.drawable.bg_green_rectangle_solid_r3);
                isAttention.setImageResource(R.drawable.moment_rem_puls);
            } else {
                isAttention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3);
                isAttention.setImageResource(R.drawable.moment_rem_yes);
            }
            introduction.setText(recommendUser.getIntroduction());

            headPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileIntents.openProfile(context, recommendUser.getUserId(), "朋友圈关注推荐");
                }
            });
            isAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an unfollowed user triggers the request. The state is then set to 1
                    // locally and the icon is swapped, so later taps send nothing. The state is
                    // not rolled back if the request fails.
                    if (recommendUser.getIsFollow() == 0) {
                        AttentionHelper.attentionUser(context, recommendUser.getUserId());
                        recommendUser.setIsFollow(1);
                        isAttention.setImageResource(R.drawable.moment_rem_yes);
                        isAttention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.noopMessage(context, context.getString(R.string.social_friend_remoment_data_error));
        }

        return view;
    }

    public void setRecommendUsers(List<RecommendUser> atts) {
        // The given list is copied into the adapter's own list. An empty list removes the
        // recommendation row on the next redraw.
        recommendUsers.clear();
        recommendUsers.addAll(atts);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so it should be called before rows are bound or be followed by
     * notifyDataSetChanged.
     */
    public void setViewerInfo(int mode, String userId, String userPicId) {
        this.mode = mode;
        ownerId = userId;
        ownerPicId = userPicId;
    }

}
