/*
 * Builds the rows of a post detail list: first the post's own content entries, then an optional
 * row of users who liked the post, then the comments. getCount and getItemViewType map each list
 * position onto one of these three lists. getView inflates one of four layouts per view type,
 * caches its child views in a holder kept in the view's tag, and hands it to a bind method that
 * fills it from the matching data object. Picture rows are sized from dimensions parsed out of
 * each picture id, with a fallback that sizes them after download. Clicks leave through a
 * ResultListener, a topic listener, popups and new activities; the data lists are held by
 * reference, so the caller edits them and then calls notifyDataSetChanged.
 */
package com.android.lesdo.adapter.card;

import com.android.braberio.member.MemberDescPopup;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.braberio.member.MemberDescPopup;
import com.android.lesdo.R;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.domain.card.CardContent;
import com.android.lesdo.domain.card.CardEnjoyer;
import com.android.lesdo.domain.card.Cardcomment;
import com.android.braberio.domain.label.Topic;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.interfaces.ResultListener;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ImageOptions;
import com.android.braberio.activity.EnjoylistActivity;
import com.android.lesdo.util.image.GlideRequestFactory;
import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.braberio.mine.ProfileIntents;
import com.braberio.utils.BraberioImage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Row positions span three lists in a fixed order, so every conversion from a position to a data
 * index subtracts the sizes of the lists that come before it.
 */
public class CardAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Post content entries fill the first positions, one row each. The entry's getType picks the
     * main-card layout or the continuation layout.
     */
    private final ArrayList<CardContent> contents;
    /**
     * Comments come after the content rows and after the enjoy row, if that row exists.
     */
    private final ArrayList<Cardcomment> comments;
    /**
     * Only whether this list is empty decides if the single enjoy row exists, and at most its
     * first eight entries are drawn.
     */
    private final ArrayList<CardEnjoyer> enjoyers;
    private ResultListener actionListener;
    /**
     * Every picture id of the post. The whole list goes to the gallery when a content picture is
     * tapped.
     */
    private final ArrayList<String> picIds;
    private final static String TAG = CardAdapter.class.getSimpleName();
    /**
     * The four view types must stay 0 through 3. getViewTypeCount returns 4, and ListView expects
     * every type to be below that count to choose a recycling pool.
     */
    public static final int VIEW_TYPE_VIDEO = 0;
    public static final int VIEW_TYPE_CONTINUE = 1;
    public static final int VIEW_TYPE_COMMENT = 2;
    public static final int VIEW_TYPE_ENJOY = 3;

    /**
     * Decides whether continuation rows show their delete control. It is read at bind time.
     */
    private boolean showDelete;
    private TopicClickListener topicListener;
    /**
     * Only the first topic is ever shown, on the main card.
     */
    private final ArrayList<Topic> topics;
    /**
     * Post id set through setPostInfo and passed to the enjoy list screen.
     */
    private String postedSetId;
    private final DisplayMetrics metrics;
    /**
     * Count shown as text in the enjoy row. It is set apart from the enjoyers list, so the number
     * shown need not equal the number of avatars drawn.
     */
    private int enjoyCount;

    /**
     * Shown under the main card. Null or empty hides it.
     */
    private String subtitle;
    /**
     * Last parent passed to getView, used as the anchor for the anonymous popup. The popup
     * therefore needs getView to have run at least once.
     */
    View listParent;

    /**
     * Callback for taps on the topic label of the main card.
     */
    public interface TopicClickListener{
        /**
         * 点击话题标签
         * @param type 哪个标签，目前是只有一个，默认传0
         */
        public void onTopicClick(int type);
    }

    /**
     * The context must be an Activity. It is cast here to read the display metrics, and later to
     * bind the member badge; any other Context throws ClassCastException. The lists are stored by
     * reference, not copied.
     */
    public CardAdapter(Context context, ArrayList<CardContent> contentList, ArrayList<CardEnjoyer> enjoyList, ArrayList<Cardcomment> commentList, ArrayList<Topic> topics, ArrayList<String> picIds,
                       ResultListener ac) {
        super();
        this.context = context;
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.contents = contentList;
        this.comments = commentList;
        this.enjoyers = enjoyList;
        this.actionListener = ac;
        this.topics = topics;
        this.picIds = picIds;
    }

    /**
     * Same as the other constructor, plus the topic listener, which can also be set later with
     * setTopicListener.
     */
    public CardAdapter(Context context, ArrayList<CardContent> contentList, ArrayList<CardEnjoyer> enjoyList, ArrayList<Cardcomment> commentList, ArrayList<Topic> topics, ArrayList<String> picIds,
                       ResultListener ac, TopicClickListener topicListener) {
        this(context, contentList, enjoyList, commentList, topics, picIds, ac);
        this.topicListener = topicListener;
    }

    @Override
    public int getCount() {
        // The count is the content rows, then one enjoy row only when there are enjoyers, then the
        // comments. With 2 contents, 3 enjoyers and 5 comments this returns 8: positions 0 and 1
        // are content, 2 is the enjoy row, and 3 to 7 are comments.
        int count = 0;
        if (hasEnjoyers()) {
            count = contents.size() + 1 + comments.size();
        } else {
            count = comments.size() + contents.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The position order here must agree with getCount and with the offset in bindComment. A
        // content entry of type 1 gets the main-card layout and any other type gets a continuation
        // layout. When there are enjoyers, the position right after the content is the enjoy row.
        if (position < contents.size()) {
            if (contents.get(position).getType() == 1) {
                return VIEW_TYPE_VIDEO;
            } else {
                return VIEW_TYPE_CONTINUE;
            }
        } else if (hasEnjoyers() && position == contents.size()) {
            return VIEW_TYPE_ENJOY;
        } else {
            return VIEW_TYPE_COMMENT;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored on every call so that showAnonymousTip has an anchor view.
        listParent = parent;
        int typeNum = getItemViewType(position);
        View view = convertView;
        // A recycled view is reused as it is. ListView only hands back a view of the same type,
        // and the holder cast in bindView relies on that.
        if (view == null) {
            view = createView(typeNum);
        }
        bindView(typeNum, view, position);
        return view;
    }

    /**
     * Inflates the layout for a view type and stores its holder as the tag, so bindView can reach
     * the child views without looking them up again. An unknown type returns null.
     */
    public View createView(int type) {
        View view = null;
        if (type == VIEW_TYPE_VIDEO) {
            view = View.inflate(context, R.layout.cardinfo_main_support_emoji, null);
            VideoHolder holder = new VideoHolder(view);
            view.setTag(holder);
        } else if (type == VIEW_TYPE_CONTINUE) {
            view = View.inflate(context, R.layout.cardinfo_continue, null);
            ContinueHolder holder = new ContinueHolder(view);
            view.setTag(holder);
        } else if (type == VIEW_TYPE_COMMENT) {
            view = View.inflate(context, R.layout.cardinfo_comment, null);
            CommentHolder holder = new CommentHolder(view);
            view.setTag(holder);
        } else if (type == VIEW_TYPE_ENJOY) {
            view = View.inflate(context, R.layout.enjoy_love_card, null);
            EnjoyHolder holder = new EnjoyHolder(view);
            view.setTag(holder);
        }
        return view;
    }

    /**
     * Casts the tag to the holder that createView stored for the same type. The type must
     * therefore come from getItemViewType for this position.
     */
    private void bindView(int type, View view, int position) {
        if (type == VIEW_TYPE_VIDEO) {
            VideoHolder holder = (VideoHolder) view.getTag();
            bindMainCard(holder, position);
        } else if (type == VIEW_TYPE_CONTINUE) {
            ContinueHolder holder = (ContinueHolder) view.getTag();
            bindContinue(holder, position);
        } else if (type == VIEW_TYPE_COMMENT) {
            CommentHolder holder = (CommentHolder) view.getTag();
            bindComment(holder, position);
        } else if (type == VIEW_TYPE_ENJOY) {
            bindEnjoy((EnjoyHolder) view.getTag());
        }
    }

    /**
     * Decides whether the enjoy row is part of the list. getCount, getItemViewType and bindComment
     * all depend on it, so enjoyers must not change without a following notifyDataSetChanged.
     */
    public boolean hasEnjoyers() {
        return enjoyers.size() != 0;
    }

    /**
     * Views of the main-card layout, looked up once per inflated view.
     */
    public static class VideoHolder {
        public final View root;
        public final TextView topicText;
        public final RelativeLayout videoLayout;
        public final ImageView videoImage;
        public final TextView titleText;
        public final TextView subtitleText;
        public final LinearLayout picLayout;

        public VideoHolder(View view) {
            this.root = view;
            topicText = (TextView) view.findViewById(R.id.cardinfo_topic);
            videoLayout = (RelativeLayout) view.findViewById(R.id.rel_card_video);
            videoImage = (ImageView) view.findViewById(R.id.iv_card_video);
            titleText = (TextView) view.findViewById(R.id.card_comment_bottom);
            subtitleText = (TextView) view.findViewById(R.id.cardinfo_upbottom);
            picLayout = (LinearLayout) view.findViewById(R.id.ll_comment_image_list);
        }
    }

    /**
     * Views of a continuation row. The content text uses the same id as the main card's title.
     */
    public static class ContinueHolder {
        public final ImageView icon;
        public final TextView timeText;
        public final TextView distanceText;
        public final TextView contentText;
        public final LinearLayout picLayout;
        public final TextView deleteText;

        public ContinueHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.card_icon_continue);
            timeText = (TextView) view.findViewById(R.id.cardinfo_time);
            distanceText = (TextView) view.findViewById(R.id.card_distence);
            contentText = (TextView) view.findViewById(R.id.card_comment_bottom);
            picLayout = (LinearLayout) view.findViewById(R.id.ll_comment_image_list);
            deleteText = (TextView) view.findViewById(R.id.card_continue_delete);
        }
    }

    /**
     * Views of a comment row, including the nested block that shows the comment being replied to.
     */
    public static class CommentHolder {
        public final ImageView avatar;
        public final ImageView vipIcon;
        public final MemberImageView memberImage;
        public final ImageView replyButton;
        public final TextView nameText;
        public final ImageView sexIcon;
        public final TextView timeText;
        public final TextView distanceText;
        public final TextView contentText;
        public final LinearLayout picLayout;
        public final TextView replyText;
        public final TextView followText;
        public final RelativeLayout replyLayout;

        public CommentHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.card_avatar);
            vipIcon = (ImageView) view.findViewById(R.id.iv_isvip);
            memberImage = (MemberImageView) view.findViewById(R.id.iv_isMember);
            replyButton = (ImageView) view.findViewById(R.id.card_comment_rely);
            nameText = (TextView) view.findViewById(R.id.cardinfo_username);
            sexIcon = (ImageView) view.findViewById(R.id.card_usersex);
            timeText = (TextView) view.findViewById(R.id.cardinfo_time);
            distanceText = (TextView) view.findViewById(R.id.card_distence);
            contentText = (TextView) view.findViewById(R.id.card_comment_bottom);
            picLayout = (LinearLayout) view.findViewById(R.id.ll_comment_image_list);
            replyText = (TextView) view.findViewById(R.id.card_comment_top);
            followText = (TextView) view.findViewById(R.id.card_isfollow);
            replyLayout= (RelativeLayout) view.findViewById(R.id.card_comment_rel_top);
        }
    }

    /**
     * Views of the enjoy row. The eight avatar slots are found again on each bind by
     * findEnjoyImages.
     */
    public static class EnjoyHolder {
        public final View root;
        public final TextView enjoyNumText;

        public EnjoyHolder(View view) {
            this.root = view;
            enjoyNumText = (TextView) view.findViewById(R.id.enjoy_like_num);
        }
    }

    public void bindComment(final CommentHolder holder, int position) {
        // Converts the list position into a comment index by skipping the content rows, and also
        // the enjoy row if it is present. With 2 contents and some enjoyers, position 5 becomes
        // comment 2.
        int commentPosition = position - contents.size() - (hasEnjoyers() ? 1 : 0);
        final Cardcomment cardcomment = comments.get(commentPosition);
        final String userId = cardcomment.getCommenterpid();
        final String commenterName = cardcomment.getCommentername();
        final String commentersex = cardcomment.getCommentersex();
        final String commentTime = cardcomment.getCommentTime();
        final String distance = cardcomment.getDistance();
        // Trimming means text made only of spaces counts as empty, which hides the content view
        // below.
        final String content = cardcomment.getContent().trim();
        final List<String> pics = cardcomment.getPics();
        final String commentUserId = cardcomment.getCommentUserId();
        final String commentId = cardcomment.getCommentId();
        final String replyUserId = cardcomment.getReplyUserId();
        final String replyUserName = cardcomment.getReplyUserName();
        final String replyContent = cardcomment.getReplyContent().trim();
        cardcomment.isLight();
        final boolean commentUserIsVip = cardcomment.isCommentUserIsVip();
        final boolean postedOwner = cardcomment.isPostedOwner();
        cardcomment.isEnjoyed();
        // Posted so that the avatar has been measured. The URL asks for a square image as wide as
        // the view, and that width would be 0 before layout.
        holder.avatar.post(new Runnable() {
            @Override
            public void run() {
                String circleImageUrl = ImageUrlUtil.squareSize(userId, holder.avatar.getMeasuredWidth());
                BraberioImage.Companion.loadImage(holder.avatar, circleImageUrl, R.drawable.braberio_avatar, R.drawable.braberio_avatar, true);
            }
        });
        // Anonymous comments, flagged 1, show the member popup instead of opening the commenter's
        // profile. The name text below applies the same rule.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cardcomment.getIsAnonymous()==1){
                    showAnonymousTip(context.getString(R.string.statistics_member_from_annoycomment));
                }else {
                    openProfile(commentUserId,true);
                }
            }
        });

        if (commentUserIsVip) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // Members get the level badge plus a click through to the member center. Non-members get
        // the badge applied with false and no click binding.
        if (cardcomment.isMember()){
            holder.memberImage.applyVipLevel(true, cardcomment.commentUserIsMaxVip, cardcomment.commentUserMemberLevel);
            holder.memberImage.bindClickToMemberCenter(context.getString(R.string.statistics_member_from_commentcard), (Activity) context);
        }else {
            holder.memberImage.applyVipLevel(false, cardcomment.commentUserIsMaxVip, cardcomment.commentUserMemberLevel);
        }
        // An empty name hides the name view, but the owner suffix appended further down still goes
        // onto its text.
        if (TextUtils.isEmpty(commenterName)) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(commenterName);
            holder.nameText.setVisibility(View.VISIBLE);
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cardcomment.getIsAnonymous()==1){
                    showAnonymousTip(context.getString(R.string.statistics_member_from_annoycomment));
                }else {
                    openProfile(commentUserId,true);
                }
            }
        });
        holder.timeText.setText(commentTime);
        holder.distanceText.setText(distance);
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            // Newlines become <br/> before Html.fromHtml, because HTML parsing would otherwise
            // fold them into spaces.
            holder.contentText.setText(Html.fromHtml(content.replace("\n", "<br/>")));
            holder.contentText.setVisibility(View.VISIBLE);
        }
        // The sized layout is tried first. The plain loader runs only if showPicsSized throws
        // synchronously; failures inside its posted runnable are caught and logged there instead.
        try {
            showPicsSized(holder.picLayout, pics, true);
        } catch (Exception e) {
            DebugLog.logCrash(Log.getStackTraceString(e));
            showPicsPlain(holder.picLayout, pics, true);
        }
        bindSex(holder.sexIcon,commentersex);
        //有被回复内容
        if (!TextUtils.isEmpty(replyUserId) && !TextUtils.isEmpty(cardcomment.getReplyContent())) {
            // The reply block shows only when both the replied user id and the raw reply text are
            // non-empty. The name plus a colon forms one span that is both clickable and styled,
            // and the reply text is appended after it. As a result, only the name part opens a
            // profile, or the popup for an anonymous reply.
            SpannableString spannableString = new SpannableString(replyUserName + ": ");
            spannableString.setSpan(new NoUnderLineClickableSpan() {
                @Override
                public void onClick(View v) {
                    if(cardcomment.getReplyIsAnonymous()==1){
                        showAnonymousTip(context.getString(R.string.statistics_member_from_annoycomment));
                    }else {
                        openProfile(replyUserId,true);
                    }
                }
            }, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(this.context, R.style.TextAppearance_comment), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.replyText.setText(spannableString);
            holder.replyText.append(replyContent);
            // Without a movement method the clickable span would not receive taps.
            holder.replyText.setMovementMethod(LinkMovementClickMethod.getInstance());
            holder.replyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }


        // Runs after the setText above, so the suffix lands at the end of the commenter's name.
        if (postedOwner) {
            holder.nameText.append("(楼主)");
        }

        // Both listeners report the list position, not the comment index. The last argument is
        // false for the reply button and true for a tap on the comment text.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSubmit(position, commentUserId, commenterName, commentId, false);
                }
            }
        });
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSubmit(position, commentUserId, commenterName, commentId, true);
                }
            }
        });

    }

    public void bindContinue(final ContinueHolder holder, int position) {
        // Content rows occupy the first positions, so the position indexes contents directly.
        final CardContent continueContent = contents.get(position);
        final String time = continueContent.getTime();
        final String distance = continueContent.getDistance();
        final String content = continueContent.getContent().trim();
        final ArrayList<String> pics = continueContent.getPics();
        final String contentId = continueContent.get_id();
        holder.timeText.setText(time);
        holder.distanceText.setText(distance);
        // Delete shows only after setShowDelete(true). The click handler is attached either way
        // but can only be reached while the control is visible.
        if (!showDelete) {
            holder.deleteText.setVisibility(View.GONE);
        } else {
            holder.deleteText.setVisibility(View.VISIBLE);
        }
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. isMian is false here because this row is a
                // continuation.
                confirmDelete(context, false, position, contentId);
            }
        });
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(Html.fromHtml(content.replace("\n", "<br/>")));
            holder.contentText.setLinksClickable(true);
            // LinkMovementMethod makes links from the HTML tappable. The click listener below
            // still reports taps on the rest of the text, with empty ids.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSubmit(position, "", "", "", true);
                }
            }
        });
        // Content pictures pass false, so tapping one opens the gallery with all picIds.
        try {
            showPicsSized(holder.picLayout, pics, false);
        } catch (Exception e) {
            DebugLog.logCrash(Log.getStackTraceString(e));
            showPicsPlain(holder.picLayout, pics, false);
        }
    }

    public void bindMainCard(final VideoHolder viewHolder, int position) {
        // The pictures, video and text come from this content entry. The topic and subtitle come
        // from adapter-wide state set outside getView.
        final CardContent mainCard = contents.get(position);
        final String content = mainCard.getContent().trim();
        final ArrayList<String> pics = mainCard.getPics();
        final String videoPicUrl = mainCard.getVideoPicUrl();
        final String videoUrl = mainCard.getVideoUrl();
        bindTopic(viewHolder.topicText);
        bindVideo(viewHolder, videoUrl, videoPicUrl);
        if (TextUtils.isEmpty(subtitle)) {
            viewHolder.subtitleText.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleText.setText(subtitle);
            viewHolder.subtitleText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content)) {
            viewHolder.titleText.setVisibility(View.GONE);
        } else {
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(Html.fromHtml(content.replace("\n", "<br/>")));
            viewHolder.titleText.setLinksClickable(true);
            viewHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Reports a tap on the text with empty user and comment ids and true, the same way
        // continuation rows do.
        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onSubmit(position, "", "", "", true);
                }
            }
        });
        try {
            showPicsSized(viewHolder.picLayout, pics, false);
        } catch (Exception e) {
            DebugLog.logCrash(Log.getStackTraceString(e));
            showPicsPlain(viewHolder.picLayout, pics, false);
        }
    }

    /**绑定话题标签
     * @param topicText 标签视图
     */
    private void bindTopic(TextView topicText){
        // Only the first topic is drawn, and its click always reports index 0.
        if(topics.size()==0){
            topicText.setVisibility(View.GONE);
        }else {
            topicText.setVisibility(View.VISIBLE);
            topicText.setText("# "+topics.get(0).getTopicName()+" #");//加上任性的空格
            topicText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(topicListener!=null){
                        topicListener.onTopicClick(0);
                    }
                }
            });
        }
    }

    /**
     * 绑定视频
     *
     * @param viewHolder 缓存
     * @param videoUrl   视频地址
     * @param videoPic   视频图片
     */
    private void bindVideo(VideoHolder viewHolder, final String videoUrl, String videoPic) {
        // An empty video URL hides the video block. Otherwise the preview image is loaded and a
        // tap passes the URL to onVideoTapped.
        if (TextUtils.isEmpty(videoUrl)) {
            viewHolder.videoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
            ImageOptions.getInstance(context).imageLoader.displayImage(videoPic, viewHolder.videoImage);
            viewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onVideoTapped(videoUrl);
                }
            });
        }
    }

    /**
     * Fallback picture list that needs no size data in the id. Each picture loads at its original
     * size, and its height is set once the image arrives.
     */
    private void showPicsPlain(LinearLayout imageList, List<String> pids, final boolean isComment) {
        int size = pids.size();
        if (size == 0) {
            imageList.setVisibility(View.GONE);
        } else {
            imageList.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous row's pictures, so they are removed before
            // the new ones are added.
            imageList.removeAllViews();
            for (int i = 0; i < size; i++) {
                final String url = pids.get(i);
                View view = View.inflate(context, R.layout.show_cardinfo_pic_item, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        startBigImage(url, isComment);
                    }
                });
                GlideRequestFactory.create(imageView.getContext())
                        .load(CommonUtils.toUrl(url))
                        .override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                // The height keeps the image's aspect ratio at the view's inner
                                // width. An inner width of 300 and an image 600 by 400 give a
                                // ratio of 0.5 and a height of 200, plus top and bottom padding.
                                int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();

                                float ratio = (float) width / resource.getIntrinsicWidth();
                                int scaledHeight = Math.round(resource.getIntrinsicHeight() * ratio);

                                lp.height = scaledHeight + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                imageView.setLayoutParams(lp);

                                // Returning false lets Glide still set the drawable on the view.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves the failure to Glide, which shows the
                                // error drawable set below.
                                return false;
                            }
                        })
                        .error(R.drawable.social_default_image)
                        .into(imageView);

                imageList.addView(view);
            }
        }
    }

    /**
     * Sets each picture's height before download, using the width and height encoded in its id,
     * then loads a copy scaled to the view width. It declares Exception so that callers can fall
     * back to showPicsPlain.
     */
    private void showPicsSized(final LinearLayout imageList, List<String> pids, final boolean isComment) throws Exception {
        int size = pids.size();
        if (size == 0) {
            imageList.setVisibility(View.GONE);
        } else {
            imageList.setVisibility(View.VISIBLE);
            imageList.removeAllViews();
            for (int i = 0; i < size; i++) {
                final String url = pids.get(i);
                View view = View.inflate(context, R.layout.show_cardinfo_pic_item, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        startBigImage(url, isComment);
                    }
                });
                // Added before posting, so the runnable runs after layout and sees the real width.
                imageList.addView(view);
                imageView.post(new Runnable() {
                    public void run() {
                        try {
                            // the picture id carries its size as "<name>_<width>_<height>"
                            String[] split = url.split(",");
                            // When the id contains a comma, only the part before the first comma
                            // carries the sizes; otherwise the whole id is used. For name_640_480
                            // in a view with an inner width of 320, the ratio is 0.5 and the
                            // height becomes 240 plus padding.
                            String sizeString = (split.length >= 2) ? split[0] : url;
                            String[] infos = sizeString.split("_");
                            float widthPic = Float.parseFloat(infos[1]);
                            float heightPic = Float.parseFloat(infos[2]);
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float ratio = (float) width / widthPic;
                            int scaleHeight = Math.round(heightPic * ratio);
                            lp.height = scaleHeight + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            imageView.setLayoutParams(lp);
                        } catch (Exception e) {
                            // A malformed id only skips the resizing. The image is still loaded
                            // below.
                            DebugLog.logCrash(Log.getStackTraceString(e));
                        }
                        // The URL is built for the view's measured width, which is known here
                        // because the runnable runs after layout.
                        String scaledUrl = ImageUrlUtil.scaleWidth(url, imageView.getMeasuredWidth());
                        BraberioImage.Companion.loadImage(imageView, scaledUrl, 0, R.drawable.social_default_image, true);
                    }
                });
            }
        }
    }

    /**
     * The popup is anchored on listParent, which getView sets. The from string is passed through
     * to the popup unchanged.
     */
    private void showAnonymousTip(String from){
        MemberDescPopup popup=new MemberDescPopup(context,from);
        popup.setIcon(R.drawable.ic_member_des_anynonmous).setDescription("匿名评论的会员特权");
        popup.showAtLocation(listParent, Gravity.CENTER, 0, 0);
    }
    private void onVideoTapped(String videoUrl) {}

    /**
     * A content picture opens the gallery with all picIds, while a comment picture opens it with
     * only itself. In both cases currentpid carries the tapped id alongside the list.
     */
    public void startBigImage(String pid, boolean isComment) {
        DebugLog.logLong(TAG, "startCardBigImageActivity " + pid);
        Intent i = new Intent(context, SocialCardPhotoShowActivity.class);
        if (!isComment) {
            i.putExtra("size", picIds.size());
            i.putStringArrayListExtra("pids", picIds);
        } else {
            i.putExtra("size", 1);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(pid);
            i.putStringArrayListExtra("pids", arrayList);
        }
        i.putExtra("currentpid", pid);
        i.putExtra("isMain", false);
        context.startActivity(i);
    }

    /**
     * Opens the like list for the given post id and records an analytics event for that action.
     */
    protected void openEnjoyList(String postedId) {
        Intent intent = new Intent(context, EnjoylistActivity.class);
        intent.putExtra("postedSetId", postedId);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.statistics_cardinfo_enjoylist));
    }

    /**
     * The label passed on is one of two fixed strings chosen by fromComment. Every call from this
     * adapter passes true.
     */
    public void openProfile(String profileId, boolean fromComment){
        ProfileIntents.openProfile(context, profileId,fromComment?"评论头像":"帖子详情页头像");
    }

    /**
     * Rebinds the list so that the count text in the enjoy row updates.
     */
    public void setEnjoyCount(int count) {
        this.enjoyCount = count;
        notifyDataSetChanged();
    }

    /**
     * Only the post id and the subtitle are kept. The subtitle takes effect the next time the main
     * card is bound.
     */
    public void setPostInfo(final String postedId, final CommonUser postUser, String address, final String postTime, String subtitle) {
        this.postedSetId = postedId;
        this.subtitle = subtitle;
    }

    /**
     * Does not notify the list, so rows already on screen change only when they are rebound.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setTopicListener(TopicClickListener topicListener){
        this.topicListener=topicListener;
    }

    public void bindEnjoy(EnjoyHolder holder) {
        // This local list holds the eight avatar slots and shadows the field. this.enjoyers is the
        // data.
        ArrayList<ImageView> enjoyers = findEnjoyImages(holder.root);
        int enjoyersToShow = this.enjoyers.size();
        // Only the first eight likers fit the fixed slots.
        if (enjoyersToShow > 8) {
            enjoyersToShow = 8;
        }
        for (int i = 0; i < enjoyersToShow; i++) {
            String picId = this.enjoyers.get(i).getUserPicId();
            enjoyers.get(i).setVisibility(View.VISIBLE);
            DebugLog.logLong("CALOAD", "enjoyer pic = " + picId);
            final int index = i;
            // Posted so that each slot is measured before the square image URL is built from its
            // width. The index is copied into a final local for the runnable.
            enjoyers.get(i).post(new Runnable() {
                public void run() {
                    String squareUrl = ImageUrlUtil.squareSize(picId, enjoyers.get(index).getMeasuredWidth());
                    DebugLog.logLong("CALOAD", "enjoyer load image url = " + squareUrl);
                    BraberioImage.Companion.loadImage(enjoyers.get(index), squareUrl, R.drawable.braberio_avatar, R.drawable.braberio_avatar, true);
                }
            });
        }
        // The count comes from setEnjoyCount, not from the list size. Zero hides the text.
        if (enjoyCount == 0) {
            holder.enjoyNumText.setVisibility(View.GONE);
        } else {
            holder.enjoyNumText.setVisibility(View.VISIBLE);
            holder.enjoyNumText.setText("有" + enjoyCount + context.getString(R.string.cardinfo_enjoy_list_title));
        }
        holder.root.findViewById(R.id.ll_enjoylist).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openEnjoyList(postedSetId);
            }
        });
    }

    /**
     * The order of the ids decides which slot shows which liker: entry i of enjoyers goes into the
     * i-th slot.
     */
    private ArrayList<ImageView> findEnjoyImages(View root) {
        ArrayList<ImageView> images = new ArrayList<>();
        images.add((ImageView) root.findViewById(R.id.card_enjoy_1));
        images.add((ImageView) root.findViewById(R.id.card_enjoy_2));
        images.add((ImageView) root.findViewById(R.id.card_enjoy_3));
        images.add((ImageView) root.findViewById(R.id.card_enjoy_4));
        images.add((ImageView) root.findViewById(R.id.card_enjoy_5));
        images.add((ImageView) root.findViewById(R.id.card_enjoy_6));
        images.add((ImageView) root.findViewById(R.id.card_enjoy_7));
        images.add((ImageView) root.findViewById(R.id.card_enjoy_8));
        return images;
    }


    //显示性别
    public void bindSex(ImageView sexView, String sex) {
        // An empty value hides the icon. Codes 1 to 5 each pick their own icon, and any other
        // non-empty value shows the unselected icon.
        if (TextUtils.isEmpty(sex)) {
            sexView.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("1", sex)) {
                sexView.setImageResource(R.drawable.sex_list_t);
            } else if (TextUtils.equals("2", sex)) {
                sexView.setImageResource(R.drawable.sex_list_p);
            } else if (TextUtils.equals("3", sex)) {
                sexView.setImageResource(R.drawable.sex_list_h);
            } else if (TextUtils.equals("4", sex)) {
                sexView.setImageResource(R.drawable.sex_list_bi);
            } else if (TextUtils.equals("5", sex)) {
                sexView.setImageResource(R.drawable.sex_list_ser);
            } else {
                sexView.setImageResource(R.drawable.sex_unselect);
            }
            sexView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the confirm button acts. It passes isMian, the position and the content id to
     * actionListener.onLogin, using the adapter's own context rather than the context argument.
     * Cancel just closes the dialog.
     */
    public void confirmDelete(Context context, final boolean isMian, final int pos, final String contentId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        AlertDialog dialog = dialogBuilder
                .setMessage("删除后不可恢复，确认将这篇续贴删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionListener.onLogin(CardAdapter.this.context, isMian, pos, contentId);
                    }
                }).create();
        dialog.show();
    }
}
