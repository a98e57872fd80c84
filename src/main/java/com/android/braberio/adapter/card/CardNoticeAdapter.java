/*
 * Turns a list of CardNotice entries into rows for a list view. getView reuses or inflates a row
 * and caches its child views in a NoticeViewHolder kept as the row's tag. It then fills the
 * avatar, cover image, name, time, title, sex icon and member badge. bindContent builds the
 * message text from an unread dot, a bold prefix chosen by the notice type, and the content; for
 * type 13 it also makes the @name clickable. Tapping the avatar opens the user's profile, except
 * for type 6, where a member-privilege popup appears instead.
 */
package com.android.braberio.adapter.card;

import com.android.braberio.member.MemberDescPopup;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.member.MemberDescPopup;
import com.android.braberio.R;
import com.android.lesdo.domain.card.CardNotice;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ImageLoaderUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.android.lesdo.view.RoundImageView;
import com.braberio.mine.ProfileIntents;

import java.util.ArrayList;

public class CardNoticeAdapter extends BaseAdapter {

    private static final String TAG = CardNoticeAdapter.class.getSimpleName();
    /**
     * The caller's list, held by reference with no copy; getCount, getItem and getView all read it
     * directly, so they see any change the caller makes to it.
     */
    private final ArrayList<CardNotice> notices;
    private final Context context;
    private final DisplayMetrics displayMetrics;


    /**
     * context must be an Activity: it is cast here to read the display metrics, and getView casts
     * it again when binding the member badge; any other Context throws ClassCastException.
     */
    public CardNoticeAdapter(Context context, ArrayList<CardNotice> notices) {
        this.notices = notices;
        this.context = context;
        this.displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
    
    /**
     * Builds the whole message as one SpannableStringBuilder: an optional red dot, a bold prefix
     * picked by notice_type, then the content. The final setText replaces anything set on
     * contentView earlier in this method. Example: an unread type 4 notice with content "ok"
     * yields the dot, a space, bold "回复了你：", then "ok".
     */
    private void bindContent(final NoticeViewHolder viewHolder, final CardNotice notice, int notice_type) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!notice.isRead()) {
            // 未读提醒最前面显示小红点
            SpannableString spanString = new SpannableString("  ");

            Resources rs = context.getResources();
            Drawable drawable = rs.getDrawable(R.drawable.shape_circle_red);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); //此处必须设置图片大小，否则不显示

            ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The image covers only the first of the two spaces, so the second stays as a gap
            // between the dot and the prefix.
            spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(spanString);
        }

        // 按通知类型设置加粗的前缀，14 和 100 保留系统消息前缀
        String headString = "系统消息：";
        // Set only for type 13; it holds the exact "@name：" text that is searched for later so
        // that part can be coloured and made clickable.
        String needAtAgainSomeOne = "";
        // Types 2 and 10 share the comment prefix and 4 and 12 share the reply prefix; any type
        // not listed gets no prefix at all.
        switch (notice_type) {
            case 1:
                viewHolder.contentView.setText(notice.getContent());
                headString = "";
                break;
            case 2:
            case 10:
                headString = "评论了你：";
                break;
            case 3:
                headString = "赞了你";
                break;
            case 4:
            case 12:
                headString = "回复了你：";
                break;
            case 5:
                headString = "有新的续帖：";
                break;
            case 6:
                headString = "匿名评论了你：";
                break;
            case 11:
                headString = "喜欢了你";
                break;
            case 13:
                // The @name sits inside the prefix, so it is also inside the builder when it is
                // searched for below. Example: with name "amy" the prefix is "回复了@amy：" and the
                // text to find is "@amy：".
                needAtAgainSomeOne = "@" + notice.getReplySomeoneUname() + "：";
                headString = "回复了@" + notice.getReplySomeoneUname() + "：";
                break;
            case 14:
            case 100:
                break;
            default:
                headString = "";
                break;
        }
        // With an empty prefix the bold span covers zero characters and the builder gains no text.
        SpannableString headSpanString = new SpannableString(headString);
        headSpanString.setSpan(new StyleSpan(Typeface.BOLD), 0, headSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(headSpanString);
        builder.append(notice.getContent());

        //再次对中间文字的 @xxx 进行特殊处理点击
        if (!TextUtils.isEmpty(needAtAgainSomeOne)) {
            ForegroundColorSpan purpleSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.green_lignt));
            // The prefix is appended before the content, so the first match lies in the prefix.
            // Example: unread notice, name "amy": the builder starts with two spaces, then "回复了",
            // so index is 2 + 3 = 5 and the span runs from 5 to 10.
            int index = builder.toString().indexOf(needAtAgainSomeOne);

            builder.setSpan(purpleSpan, index, index + needAtAgainSomeOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping the coloured @name opens the profile of the replied-to user id, not the
            // notice sender's.
            NoUnderLineClickableSpan clickableSpan=  new NoUnderLineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 打开被@用户的资料页
                    ProfileIntents.openProfile(CardNoticeAdapter.this.context, notice.getReplySomeoneUid());
                }
            };
            builder.setSpan(clickableSpan, index, index + needAtAgainSomeOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView does not pass taps to the clickable span. It
            // is set only on this path and never reset, so a reused row keeps it.
            viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        viewHolder.contentView.setText(builder);
    }

    /**
     * Shows a MemberDescPopup centred on the window that holds anchorView, with the
     * anonymous-comment icon and text, built with the statistics_member_from_annoycomment string.
     */
    private void showAnonymousMemberPopup(View anchorView) {
        MemberDescPopup popup=new MemberDescPopup(context,context.getString(R.string.statistics_member_from_annoycomment));
        popup
                .setIcon(R.drawable.ic_member_des_anynonmous)
                .setDescription("匿名评论的会员特权")
        ;
        popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Codes "1" through "5" each pick their own icon, and any other non-empty code picks the
     * unselected icon. null or empty hides the view. The VISIBLE call after the chain brings back
     * a view that a reused row had hidden.
     */
    public void setSexIcon(ImageView sexIm, String sex) {
        if (TextUtils.isEmpty(sex)) {
            sexIm.setVisibility(View.GONE);
        }
        else {
            if (TextUtils.equals("1", sex)) {
                sexIm.setImageResource(R.drawable.sex_list_t );
            }
            else if (TextUtils.equals("2",sex )) {
                sexIm.setImageResource(R.drawable.sex_list_p );
            }
            else if (TextUtils.equals("3", sex)) {
                sexIm.setImageResource(R.drawable.sex_list_h);
            }
            else if (TextUtils.equals("4", sex)) {
                sexIm.setImageResource(R.drawable.sex_list_bi);
            }
            else if (TextUtils.equals("5", sex)) {
                sexIm.setImageResource(R.drawable.sex_list_ser);
            }
            else {
                sexIm.setImageResource(R.drawable.sex_unselect);
            }

            sexIm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder noticeViewHolder;
        // A row is inflated when there is nothing to reuse, or when the reused view has no holder
        // tag; otherwise the cached holder skips repeated findViewById calls.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_notice_card, parent, false);
            noticeViewHolder = new NoticeViewHolder(convertView);
            convertView.setTag(noticeViewHolder);
        } else {
            noticeViewHolder = (NoticeViewHolder) convertView.getTag();
        }

        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final CardNotice entity = notices.get(position);
        // getUser() is cast to CommonUser, so a notice holding another user type throws
        // ClassCastException, and a null user fails on the next line.
        final CommonUser user = (CommonUser) entity.getUser();

        String uicon = user.getUserPicId();
        entity.getPostedSetId();
        String userAttribute = user.getUserAttribute();
        final int type = entity.getType();

        // An avatar id equal to "0_0_0" shows the bundled default icon; any other value is turned
        // into an avatar URL and loaded.
        if (CommonUtils.isSame(uicon, "0_0_0") || CommonUtils.isSame(uicon, "0_0_0")) {
            noticeViewHolder.avatarView.setImageResource(R.drawable.default_user_icon);
        } else {
            ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.getAvatarUrl(uicon), noticeViewHolder.avatarView, ImageOptions.getInstance(context).options);
        }

        // 互动消息显示社交图片
        if (isInteractiveType(entity.getType())) {
            // Types 10 to 14 take the cover from the notice's social-image MD5; every other type
            // uses the post picture in the else branch.
            ImageLoaderUtils.INSTANCE.loadImage(noticeViewHolder.coverView, CommonUtils.getImageUrlByMd5(entity.getSocialImgMD5()), R.drawable.ic_notice_normal_image);
        } else {
            String communityImage = entity.getPicId();
            // A post picture is loaded only when one is set; otherwise the
            // default icon is shown.
            if (!TextUtils.isEmpty(communityImage) && !CommonUtils.isSame(communityImage, "0_0_0")) {
                // The 7f corner radius is set only on this branch, before the post picture is
                // loaded.
                noticeViewHolder.coverView.setRectAdius(7f);
                ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.getPictureUrl(communityImage), noticeViewHolder.coverView, ImageOptions.getInstance(context).options);
            } else {
                noticeViewHolder.coverView.setImageResource(R.drawable.default_user_icon);
            }
        }

        // A new listener is set on every bind so it captures this row's type and user rather than
        // those of the row that was last shown in the reused view.
        noticeViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logLong(TAG, "onclick  icon  start  profile");
                if (type == 6) {
                    // 匿名评论显示会员特权弹窗
                    showAnonymousMemberPopup(v);
                } else {
                    ProfileIntents.openProfile(context, user.getUserId(), "社区消息通知界面");
                }
            }
        });

        noticeViewHolder.nameView.setText(user.getUserName());
        String timestr = CommonUtils.formatRemindTime(entity.getRemindTime());
        noticeViewHolder.timeView.setText(timestr);
        // Interactive types show the post title as it is; all other types put "来自：" in front of
        // it.
        if (isInteractiveType(entity.getType())) {
            noticeViewHolder.titleView.setText(entity.getPostedTitle());
        } else {
            noticeViewHolder.titleView.setText("来自：" + entity.getPostedTitle());
        }

        bindContent(noticeViewHolder, entity, type);
        setSexIcon(noticeViewHolder.sexView, userAttribute);
        // Members get VIP styling plus a click binding to the member center, which uses the
        // noticecard statistics string and context cast to Activity; non-members only get the
        // non-member styling.
        if (user.isMember()) {
            noticeViewHolder.memberView.applyVipLevel(true,user.isMaxVip,user.memberLevel);
            noticeViewHolder.memberView.bindClickToMemberCenter(this.context.getString(R.string.statistics_member_from_noticecard), (Activity) context);
        }else{
            noticeViewHolder.memberView.applyVipLevel(false,user.isMaxVip,user.memberLevel);
        }


        return convertView;
    }

    /**
     * Types 10 through 14 count as interactive; getView uses this test both for the cover source
     * and for the title format. Example: 13 gives true, while 6 and 100 give false.
     */
    private boolean isInteractiveType(int type) {
        return (type == 10 ||
                type == 11 ||
                type == 12 ||
                type == 13 ||
                type == 14
        );
    }

    /**
     * Holds each row's child views, found once when the row is inflated and reused on every later
     * bind.
     */
    private class NoticeViewHolder {
        public final ImageView avatarView;
        public final RoundImageView coverView;
        public final ImageView sexView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView contentView;
        public final TextView titleView;
        public final MemberImageView memberView;

        public NoticeViewHolder(View itemView) {
            this.avatarView = (ImageView) itemView.findViewById(R.id.avatarView);
            this.coverView = (RoundImageView) itemView.findViewById(R.id.iv_card_icon);
            this.sexView = (ImageView) itemView.findViewById(R.id.card_usersex);
            this.nameView = (TextView) itemView.findViewById(R.id.nameText);
            this.timeView = (TextView) itemView.findViewById(R.id.timeText);
            this.contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_card_title);
            this.memberView = (MemberImageView) itemView.findViewById(R.id.iv_isMember);
        }
    }
}
