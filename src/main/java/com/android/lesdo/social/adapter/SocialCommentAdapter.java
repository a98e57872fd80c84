/*
 * Shows social-post comments in a RecyclerView, one social_item_common row per comment bean.
 * onCreateViewHolder inflates the row and CommonentViewHodler caches its child views;
 * onBindViewHolder fills the avatar, name, time and HTML content and, when present, a reply line
 * whose name prefix can be tapped. Taps on the avatar, the name or the reply prefix go through
 * startProfileActivity, which picks the own-profile or guest-profile screen. A tap elsewhere on
 * the row goes to the OnItemClickListener set through setOnItemClickListener.
 */
package com.android.lesdo.social.adapter;

import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.social.SocialsDetail;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.NoUnderLineClickableSpan;

import java.util.ArrayList;

public class SocialCommentAdapter extends RecyclerView.Adapter<SocialCommentAdapter.CommonentViewHodler> {
    /**
     * The constructor stores the caller's list itself, so later changes to it show once the
     * adapter is notified; a null list gives zero rows.
     */
    private final ArrayList<SocialsDetail.CommentListBean> socialComment;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public SocialCommentAdapter(Context context, ArrayList<SocialsDetail.CommentListBean> socialscommentListBeen) {
        this.socialComment = socialscommentListBeen;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return socialComment == null ? 0 : socialComment.size();
    }

    /**
     * Returns the default type for every position, so all rows share the one layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 启动用户详情Activity
     *
     * @param uid
     */
    public void startProfileActivity(String uid, boolean isZoom) {
        // Opens the own-profile screen when uid equals the session user id, otherwise the guest
        // profile screen with the target id; every call in this adapter passes isZoom as true.
        Intent intent = null;
        //判断是不是我的资料
        if (TextUtils.equals(uid, UserSession.getInstance(null).userId)) {
            intent = new Intent(mContext, ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(mContext, ProfileGuestAdvancedActivity.class);
            intent.putExtra("from", mContext.getResources().getString(R.string.statistics_userinfo_from_cardinfo));
            intent.putExtra("targetid", uid);
            // Reuses the from key, so this label replaces the one put two lines above and only the
            // isZoom label reaches the activity.
            intent.putExtra("from", isZoom ? "评论头像" : "帖子详情页头像");
        }
        mContext.startActivity(intent);

    }

    @Override
    public void onBindViewHolder(CommonentViewHodler holder, int position) {
        // The position is stored in the tag and read back at click time, and the listener field is
        // checked then, so a listener set after binding still gets clicks.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        final SocialsDetail.CommentListBean socialscommentListBean = socialComment.get(position);
        final String headkey = socialscommentListBean.uHeadMD5;
        final String name = socialscommentListBean.uName;
        String time = socialscommentListBean.timeDesc;
        String content = socialscommentListBean.commentContent;
        final String userid = socialscommentListBean.uId;
        final String commentId = socialscommentListBean.commentId;
        final String replyuserId = socialscommentListBean.replyUserId;
        final String nickName = socialscommentListBean.replyUserName;
        String replyContent = socialscommentListBean.replyContent;
        // The avatar is loaded on every bind because a recycled holder may still show the previous
        // row's image.
        ImageLoaderManager.getInstance(mContext).imageLoader.displayImage(CommonUtils.getHeadUrl(headkey),
                holder.card_icon, ImageLoaderManager.getInstance(mContext).getDisplayOptions(R.drawable.default_loading));

        holder.card_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProfileActivity(userid, true);
            }
        });
        // Visibility is set in both branches because the holder may carry the state of an earlier
        // row.
        if (TextUtils.isEmpty(name)) {
            holder.card_username.setVisibility(View.GONE);
        } else {
            holder.card_username.setText(name);
            holder.card_username.setVisibility(View.VISIBLE);
        }
        //点击用户名称
        holder.card_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProfileActivity(userid, true);
            }
        });
        holder.card_time.setText(time);
        //设置评论内容
        if (TextUtils.isEmpty(content)) {
            holder.tv_commoncard_content.setVisibility(View.GONE);
        } else {
            // Html.fromHtml treats raw newlines as spaces, so they become br tags first; e.g. hi,
            // newline, there shows on two lines.
            String Content = content.replace("\n", "<br/>");
            holder.tv_commoncard_content.setText(Html.fromHtml(Content));
            holder.tv_commoncard_content.setVisibility(View.VISIBLE);
        }
        //设置最新评论
        if (TextUtils.isEmpty(replyuserId) ||
                TextUtils.isEmpty(socialscommentListBean.replyContent)) {
            // The reply row is shown only when both the reply user id and the reply content are
            // non-empty.
            holder.rel_commoncard_last.setVisibility(View.GONE);
        } else {
            //点击用户名称
            String Content = nickName + ": ";
            // Only the name prefix gets the clickable and styled spans, e.g. a reply name Amy
            // gives the prefix "Amy: " with spans covering 0 to 5.
            SpannableString spannableString = new SpannableString(Content);
            // Tapping the prefix opens the profile of the user named in the reply, not that of the
            // comment author.
            spannableString.setSpan(new NoUnderLineClickableSpan() {
                @Override
                public void onClick(View view) {
                    //跳转到用户详情
                    startProfileActivity(replyuserId, true);
                }
            }, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.TextAppearance_comment_social), 0, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_commoncard_last_content.setText(spannableString);
            // Appending after setText keeps the spans on the prefix and adds the reply text
            // without them.
            holder.tv_commoncard_last_content.append(replyContent);
            holder.tv_commoncard_last_content.setMovementMethod(LinkMovementClickMethod.getInstance());
            holder.rel_commoncard_last.setVisibility(View.VISIBLE);
        }

    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    @Override
    public CommonentViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.social_item_common, parent, false);
        return new CommonentViewHodler(view);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    static class CommonentViewHodler extends RecyclerView.ViewHolder {
        public final ImageView card_icon;
        public final MemberImageView iv_isMember;
        public final ImageView card_comment_rely;
        public final TextView card_username;
        public final ImageView card_usersex;
        public final TextView card_time;
        public final TextView tv_commoncard_content;
        public final TextView tv_commoncard_last_content;
        public final TextView card_isfollow;
        public final RelativeLayout rel_commoncard_last;

        public CommonentViewHodler(View view) {
            super(view);

            this.card_icon = (ImageView) view.findViewById(R.id.card_icon);
            this.iv_isMember = (MemberImageView) view.findViewById(R.id.iv_isMember);
            this.card_comment_rely = (ImageView) view.findViewById(R.id.card_comment_rely);
            this.card_username = (TextView) view.findViewById(R.id.card_username);
            this.card_usersex = (ImageView) view.findViewById(R.id.card_usersex);
            this.card_time = (TextView) view.findViewById(R.id.card_time);
            this.tv_commoncard_content = (TextView) view.findViewById(R.id.tv_commoncard_content);
            this.tv_commoncard_last_content = (TextView) view.findViewById(R.id.tv_commoncard_last_content);
            this.card_isfollow = (TextView) view.findViewById(R.id.card_isfollow);
            this.rel_commoncard_last = (RelativeLayout) view.findViewById(R.id.rel_commoncard_last);
        }
    }

    /**
     * Receives the clicked row view and the position stored in its tag at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
