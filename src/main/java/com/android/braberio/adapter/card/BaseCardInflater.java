/*
 * Binds one feed card's data into a reused holder. It fills in the avatar and badges, the title
 * and content, a video cover or one to nine pictures, the counters, and the click handlers that
 * open a profile, a topic, the photo viewer or the detail screen, or send a like. bindItem is the
 * entry point and calls its steps in a fixed order. The inflater keeps state shared by every bind:
 * the context used for intents, strings and image loaders, the adapter that is notified after a
 * like, the source string handed to the member badge, and the anchor view for the top-post popup.
 * Images come from three loaders: universal image loader for the avatar, VIP icon and video cover,
 * Glide for a single picture, and BraberioImage for grid cells.
 */
package com.android.braberio.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.member.MemberDescPopup;
import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.braberio.activity.TopicActivity;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.Topic;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.braberio.util.TopicNavigator;
import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.util.image.cache.CacheKeyUtils;
import com.android.lesdo.view.ElipsisAllContentTextView;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.android.lesdo.view.like.LikeButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.braberio.mine.ProfileIntents;
import com.braberio.statistics.event.EventTracker;
import com.braberio.utils.BraberioImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base binder for feed cards. Subclasses supply the views and holders, and this class fills in the
 * avatar, badges, text, media grid and like or comment actions. Every listener is set again on
 * each bind, because RecyclerView reuses holders across different cards.
 */
public abstract class BaseCardInflater<Card extends CommonCardItem> {

    /**
     * Action codes passed to trackEvent, which maps each one to an analytics event string.
     * ACTION_ENJOY is sent after a like tap, and ACTION_COMMENT is sent on every opening of the
     * card detail, whether from the comment button or from the card itself.
     */
    private static final int ACTION_ENJOY = 1;
    private static final int ACTION_COMMENT = 2;

    /**
     * Subclasses inflate the card layout for a resource id. The holder looks up every view by id
     * in that layout, so a view the layout lacks becomes null. The bind steps check for null only
     * on topicView, browseNumView, continueNumView, enjoyButton, commentButton and headNameView,
     * so every other holder view must exist in the layout.
     */
    protected abstract View createView(int layoutRes, ViewGroup container);

    /**
     * Receives the view built by createView for the same layout id. A subclass may return a
     * ViewHolder subclass that adds its own views.
     */
    protected abstract ViewHolder createHolder(int layoutRes, View itemview);

    /**
     * Used for every intent, string lookup and image loader call. bindUserBadges casts it to
     * Activity when the card's user is a member.
     */
    final Context context;
    protected final LayoutInflater layoutInflater;
    /**
     * Set through setAdapter. When it is null, a successful like updates only the tapped holder's
     * views and does not refresh the whole list.
     */
    protected RecyclerView.Adapter adapter;
    /**
     * Handed to the member badge's click binding in bindUserBadges. It stays null until setSource
     * is called.
     */
    protected String source;
    private static final String TAG = "BaseCardInflater";
    /**
     * The popup for the top-post icon is shown over this view, so setAnchorView must be called
     * before that icon can be tapped.
     */
    protected View anchorView;
    private float screenWidth;


    /**
     * The inflater comes from the context's LAYOUT_INFLATER_SERVICE. The screen width is read once
     * here in pixels, so it keeps its value if the display later changes.
     */
    public BaseCardInflater(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Each view is looked up once when the holder is created and is then reused for every card
     * bound to it. Because cells and rows are reused, each bind must set the visibility of every
     * media view again, and resetPics and bindPicLayout do this.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView avatar;

        public final ImageView vipIcon;

        public final MemberImageView memberIcon;

        public final LikeButton enjoyButton;
        public final ImageView commentButton;

        public final TextView userName;
        public final TextView postedTime;
        public final TextView distance;



        public final ImageView topPostedIcon;

        public final TextView titleView;
        public final ElipsisAllContentTextView contentView;

        public final TextView enjoyNumView;
        public final TextView commentNumView;
        public final TextView browseNumView;

        public final TextView topLabelView;
        public final View updateView;

        //多图动态的
        public final View picLine1;
        public final View picLine2;
        public final View picLine3;

        /**
         * gridPic1 to gridPic9 are the cells for picture indexes 0 to 8. loadGridImage and
         * bindPicClicks both use this mapping, so the two must change together.
         */
        public final ImageView videoView;
        public final ImageView onlyPicView;
        public final ImageView gridPic1;
        public final ImageView gridPic2;
        public final ImageView gridPic3;
        public final ImageView gridPic4;
        public final ImageView gridPic5;
        public final ImageView gridPic6;
        public final ImageView gridPic7;
        public final ImageView gridPic8;
        public final ImageView gridPic9;

        public final TextView topicView;

        /**
         * bindTextInfo shows or hides these two views together, and it touches continueIcon only
         * when continueNumView exists.
         */
        public final TextView continueNumView;
        public final ImageView continueIcon;

        /**
         * Holds all media. When there is no video it is hidden for zero pictures and shown
         * otherwise, and when there is a video it is always shown.
         */
        public final View picsContainer;
        public final View cardOneView;
        public final View lineTwoView;

        public final View videoContainer;
        public final View topContainer;
        public final View headNameView;
        public final View bottomDivider;

        /**
         * The lookups read only ids, so building a holder costs no image loading and sets no
         * listeners.
         */
        public ViewHolder(View view) {
            super(view);

            avatar = view.findViewById(R.id.card_avatar);
            vipIcon = view.findViewById(R.id.iv_isvip);
            memberIcon = view.findViewById(R.id.iv_isMember);
            enjoyButton = view.findViewById(R.id.iv_card_enjoy);
            commentButton = view.findViewById(R.id.iv_card_comment);
            userName = view.findViewById(R.id.card_user_name);
            postedTime = view.findViewById(R.id.card_posted_time);
            distance = view.findViewById(R.id.card_distence);
            topPostedIcon = view.findViewById(R.id.iv_topPosted);
            titleView = view.findViewById(R.id.card_title);
            contentView = view.findViewById(R.id.card_content);
            enjoyNumView = view.findViewById(R.id.card_like_num);
            commentNumView = view.findViewById(R.id.card_comment_num);
            browseNumView = view.findViewById(R.id.card_browe_num);
            topLabelView = view.findViewById(R.id.card_top);
            updateView = view.findViewById(R.id.ll_update);

            //多图动态
            picLine1 = view.findViewById(R.id.ll_card_pic_line1);
            picLine2 = view.findViewById(R.id.ll_card_pic_line2);
            picLine3 = view.findViewById(R.id.ll_card_pic_line3);
            videoView = view.findViewById(R.id.iv_card_video);
            onlyPicView = view.findViewById(R.id.iv_commoncard_only_one);
            gridPic1 = view.findViewById(R.id.iv_commoncard_griditem1);
            gridPic2 = view.findViewById(R.id.iv_commoncard_griditem2);
            gridPic3 = view.findViewById(R.id.iv_commoncard_griditem3);
            gridPic4 = view.findViewById(R.id.iv_commoncard_griditem4);
            gridPic5 = view.findViewById(R.id.iv_commoncard_griditem5);
            gridPic6 = view.findViewById(R.id.iv_commoncard_griditem6);
            gridPic7 = view.findViewById(R.id.iv_commoncard_griditem7);
            gridPic8 = view.findViewById(R.id.iv_commoncard_griditem8);
            gridPic9 = view.findViewById(R.id.iv_commoncard_griditem9);
            topicView = view.findViewById(R.id.card_topic);

            continueNumView = view.findViewById(R.id.tv_card_continue_num);
            continueIcon = view.findViewById(R.id.iv_card_continue_num);

            picsContainer = view.findViewById(R.id.ll_pics);
            cardOneView = view.findViewById(R.id.rel_card_one);
            lineTwoView = view.findViewById(R.id.rel_line_two);
            videoContainer = view.findViewById(R.id.rel_card_video);
            topContainer = view.findViewById(R.id.ll_top);
            headNameView = view.findViewById(R.id.head_name);
            bottomDivider = view.findViewById(R.id.view_bottom_divider);


        }
    }

    /**
     * Media visibility is settled before the picture click listeners are attached. All listeners
     * are rebound here so that a recycled holder never keeps a listener that captured the previous
     * card.
     */
    protected void bindItem(ViewHolder holder, final Card item) {


        // 1)avatar
        CommonUser user = (CommonUser) item.getUser();
        // The item's user is cast to CommonUser and used by the avatar, badge and click steps. A
        // card with no user throws on its first use inside bindAvatar.
        bindAvatar(user, item, holder);

        // 2)image
        bindMedia(item, holder);

        // 3)empty
        bindEmpty(item, holder);

        // 5)click listener
        bindPicClicks(item, holder);

        // 6)avatar & userName listener
        bindUserClicks(holder, user);

        // 7)text info
        bindTextInfo(user, item, holder);

        // 8)bind actions
        bindActions(item, holder);

        // 9)headname
        bindHeadClick(item, holder);

    }

    /**
     * Called last in bindItem, and only when the layout has a head name view. The listener it sets
     * replaces any listener the holder kept from an earlier card.
     */
    private void bindHeadClick(final Card item, ViewHolder holder) {
        if (holder.headNameView != null) {
            holder.headNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Runs in this order: badges and name, posted time and distance, title and content visibility,
     * content text, topic, browse count, continue count, and the top-post icon. Title and content
     * are checked separately, so a card may show either one alone.
     */
    protected void bindTextInfo(CommonUser user, CommonCardItem item, ViewHolder holder) {
        String cardTitle;
        DebugLog.logLong(TAG, "showTextInfo ");
        bindUserBadges(user, item, holder);
        // A trailing space is appended to the posted time text.
        holder.postedTime.setText(item.getPostedTime() + " ");
        holder.distance.setText(item.getDistance());
        // The top container depends only on the title. A card with content but no title hides the
        // top container while still showing line two.
        cardTitle = item.getTitle();
        String cardContent = item.getContent();

        if (TextUtils.isEmpty(cardTitle)) {
            holder.topContainer.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.topContainer.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
        }

        // An empty or null content hides both the second line and the content view. bindContent
        // still runs afterwards and clears the text.
        if (TextUtils.isEmpty(cardContent)) {
            AppLog.logInfo(TAG, "rel_line_two is gone ");
            holder.lineTwoView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
        } else {
            AppLog.logInfo(TAG, "rel_line_two is visible ");
            holder.lineTwoView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.VISIBLE);
        }


        if (TextUtils.isEmpty(cardTitle)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(cardTitle);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        // Called whatever the content is. bindContent itself blanks the view before it decides
        // whether to set new text.
        bindContent(item, holder);

        //3)topic info
        if (holder.topicView != null) {
            bindTopic(item, holder);
        }
        //4) browse number
        if (holder.browseNumView != null) {
            String browseNum;
            // View counts above 999 are shown as "999+". For example, 1500 is displayed as "999+".
            if (item.getBrowseNum() > 999) {
                browseNum = "999+";
            } else {
                browseNum = String.valueOf(item.getBrowseNum());
            }
            holder.browseNumView.setText(browseNum);
        }

        //5) continue num
        int continueNum = item.getContinueNum();
        if (holder.continueNumView != null) {
            // The continue count and its icon are shown only when the count is non-zero. This
            // holds whenever the layout has a continueNumView at all.
            if (continueNum == 0) {
                holder.continueNumView.setVisibility(View.GONE);
                holder.continueIcon.setVisibility(View.GONE);
            } else {
                holder.continueNumView.setVisibility(View.VISIBLE);
                holder.continueIcon.setVisibility(View.VISIBLE);

                holder.continueNumView.setText(continueNum + "");
            }
        }

        //6) 会员置顶图标显示
        if (item.getIsTopPosted() == 1) {
            // Only the value 1 shows the icon, and any other value hides it. The listener is set
            // only in this branch, so a hidden icon may keep an earlier card's listener, but a
            // GONE view cannot be tapped.
            holder.topPostedIcon.setVisibility(View.VISIBLE);
            holder.topPostedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new popup is built on each tap. It is tagged with the member statistics
                    // string from resources and shown centered over anchorView.
                    MemberDescPopup popup = new MemberDescPopup(context, context.getString(R.string.statistics_member_from_topcard));
                    popup.setIcon(R.drawable.ic_member_des_topposted)
                            .setDescription("会员帖子展示特权");
                    popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }
            });
        } else {
            holder.topPostedIcon.setVisibility(View.GONE);
        }


    }

    /**
     * Reads the card's parallel arrays of topic ids and names. The topic view is shown, with the
     * first name, only when that first name is non-empty.
     */
    private void bindTopic(CommonCardItem item, ViewHolder holder) {
        String[] topicInfo = item.getTopicIds();
        String[] topicNames = item.getTopicNames();
        // A missing or empty topic list hides the topic view. Only the first topic is ever shown.
        if (topicNames == null || topicNames.length == 0) {
            holder.topicView.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(topicNames[0])) {
            holder.topicView.setVisibility(View.GONE);
        } else {
            holder.topicView.setText(topicNames[0]);
            holder.topicView.setVisibility(View.VISIBLE);
            final Topic topic = new Topic();
            // The topic ids must parallel the topic names, and the first id must parse as a long.
            // Otherwise this line throws while the card is being bound.
            topic.set_id(Long.parseLong(topicInfo[0]));
            topic.setTopicName(topicNames[0]);

            // The listener captures the topic built for this card, so a reused holder opens the
            // topic of the card bound most recently.
            holder.topicView.setOnClickListener(v -> openTopic(topic, v));
        }
    }

    /**
     * The item argument is not read. The avatar depends only on the user's pic id.
     */
    protected void bindAvatar(CommonUser user, CommonCardItem item, ViewHolder holder) {
        String avatarPid = user.getUserPicId();
        // An avatar pic id ending in "_0" or "0_" is treated as having no uploaded picture, and
        // the bundled default icon is shown instead of loading a URL.
        if (!(CommonUtils.endsWithSuffix(avatarPid, "_0")) && !(CommonUtils.endsWithSuffix(avatarPid, "0_"))) {
            // toPicUrl turns the pic id into a URL, and the shared loader and options from
            // ImageOptions load it into the avatar view.
            ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.toPicUrl(avatarPid), holder.avatar, ImageOptions.getInstance(context).options);
        } else {
            holder.avatar.setImageResource(R.drawable.default_user_icon);
        }

    }

    private void bindEmpty(CommonCardItem item, ViewHolder holder) {
    }

    /**
     * A non-empty video id takes priority over pictures, and the picture list is then not read.
     * With no video id, bindPics runs, and resetPics inside it hides the video container when
     * there is at least one picture.
     */
    protected void bindMedia(CommonCardItem item, ViewHolder holder) {
        String videoId = item.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            bindPics(item, holder);
        } else {
            //如果包含视频，则展示视频。
            holder.picsContainer.setVisibility(View.VISIBLE);
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.onlyPicView.setVisibility(View.GONE);
            holder.picLine1.setVisibility(View.GONE);
            holder.picLine2.setVisibility(View.GONE);
            holder.picLine3.setVisibility(View.GONE);

            // load picture here...
            ImageOptions.getInstance(context).imageLoader.displayImage(item.getVideoPicUrl(), holder.videoView,
                    new ImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    //nothing
                }

                @Override
                public void onLoadingStarted(String s, View view) {
                    // When loading starts, the previous card's cover is cleared and a grey
                    // background is shown. A failed or cancelled load keeps that grey background
                    // because both callbacks do nothing.
                    holder.videoView.setImageDrawable(null);
                    holder.videoView.setBackgroundResource(R.color.d2d5d7);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Once the bitmap arrives, the background behind the cover turns black.
                    holder.videoView.setBackgroundResource(R.color.black);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    //nothing
                }
            });

        }

    }

    /**
     * The card's picture list must not be null, because its size is read at once. An empty list
     * gives a count of 0, and bindPicVisibility then hides the media container.
     */
    protected void bindPics(CommonCardItem item, ViewHolder holder) {
        ArrayList<String> picIdList = item.getPicIdList();
        int picCount = picIdList.size();
        // There are only nine grid cells, so a card with 12 pictures is laid out as 9. The full
        // list still goes to the viewer and to bindGridImages.
        picCount = picCount > 9 ? 9 : picCount;
        // Visibility is set before layout, because bindPicVisibility resets every cell first and
        // bindPicLayout only chooses rows and loads images.
        bindPicVisibility(holder, picCount);

        bindPicLayout(holder, picIdList, picCount);

    }

    /**
     * picCount is already clamped to the range 0 to 9, and at most one of the four branches below
     * runs for any count. A count of 0 matches none of them, so nothing is loaded.
     */
    protected void bindPicLayout(ViewHolder holder, ArrayList<String> picIdList, int picCount) {
        if (picCount == 1) {
            // These are the view's own layout params, cast to LinearLayout.LayoutParams, so the
            // single picture view must sit directly inside a LinearLayout or this cast throws.
            LinearLayout.LayoutParams onlyParam = (LinearLayout.LayoutParams) holder.onlyPicView.getLayoutParams();
            holder.picsContainer.setVisibility(View.VISIBLE);
            holder.picLine1.setVisibility(View.GONE);
            holder.picLine2.setVisibility(View.GONE);
            holder.picLine3.setVisibility(View.GONE);
            holder.onlyPicView.setVisibility(View.VISIBLE);

            // Both sizes start at 228dp. The override below reads this array while the request is
            // being built, before any load finishes. The listener's later writes into the array
            // therefore do not change this request's override.
            final int[] sizes = new int[]{(int) CommonUtils.dpToPx(context.getResources(), 228),
                    (int) CommonUtils.dpToPx(context.getResources(), 228)};

            // Only the first pid is used. A failed load shows social_default_image, and every
            // result is drawn with rounded corners of 20 pixels.
            Glide
                    .with(holder.onlyPicView.getContext())
                    .load(CommonUtils.toImageUrl(picIdList.get(0)))
                    .error(R.drawable.social_default_image)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A square image gets a 228dp by 228dp box.
                            if (resource.getIntrinsicWidth() == resource.getIntrinsicHeight()) {
                                //正方形
                                holder.onlyPicView.setAdjustViewBounds(true);
                                // Square images fit inside the box, which keeps their edges whole.
                                holder.onlyPicView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                onlyParam.width = (int) CommonUtils.dpToPx(context.getResources(), 228);
                                onlyParam.height = (int) CommonUtils.dpToPx(context.getResources(), 228);
                            } else if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                                // Landscape images also fit inside the box, and the box height
                                // then follows the image's aspect ratio.
                                holder.onlyPicView.setAdjustViewBounds(true);
                                holder.onlyPicView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                //横图
                                onlyParam.width = (int) CommonUtils.dpToPx(context.getResources(), 256);
                                // Landscape images get a fixed 256dp width, and the height keeps
                                // the aspect ratio. For example, a 1200x800 image gives a height
                                // of 256dp*800/1200, about 170dp in pixels, truncated by integer
                                // division.
                                onlyParam.height = onlyParam.width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                            } else {
                                //竖图，高宽比超过1.47时裁剪为固定250dp高度
                                if (resource.getIntrinsicHeight() > 1.47 * resource.getIntrinsicWidth()) {
                                    // A very tall image would overflow the 250dp cap, so it is
                                    // cropped to fill the box instead of being scaled to fit.
                                    holder.onlyPicView.setAdjustViewBounds(false);
                                    holder.onlyPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    holder.onlyPicView.setAdjustViewBounds(true);
                                    holder.onlyPicView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }

                                // Portrait images get a 170dp width. For 600x1200 the ratio is
                                // 2.0, above 1.47, so the height is fixed at 250dp. For 800x1000
                                // the ratio is 1.25, so the height is 170dp*1000/800, about 212dp
                                // after integer truncation.
                                onlyParam.width = (int) CommonUtils.dpToPx(context.getResources(), 170);
                                onlyParam.height = (resource.getIntrinsicHeight() > 1.47 * resource.getIntrinsicWidth()) ? (int) CommonUtils.dpToPx(context.getResources(), 250) :
                                        onlyParam.width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                            }
                            sizes[0] = onlyParam.width;
                            sizes[1] = onlyParam.height;
                            // The params object is the view's own instance, so the new size takes
                            // effect once it is reassigned here after the drawable's real
                            // dimensions are known.
                            holder.onlyPicView.setLayoutParams(onlyParam);
                            // Returning false lets Glide still set the drawable into the target
                            // after the params change.
                            return false;
                        }
                    })
                    .override(sizes[0], sizes[1])
                    .transform(new MultiTransformation(new RoundedCorners(20)))
                    .into(holder.onlyPicView);
        }

        // Row rules: 2 or 3 pictures use one row, 4 to 6 use two rows, and 7 to 9 use three rows.
        // A count of 0 was already handled in bindPicVisibility, which hides the whole container.
        if (1 < picCount && picCount < 4) {
            // Two or three pictures show only row one. With two pictures, the third cell stays
            // INVISIBLE from resetPics.
            holder.picsContainer.setVisibility(View.VISIBLE);
            holder.picLine1.setVisibility(View.VISIBLE);
            holder.picLine2.setVisibility(View.GONE);
            holder.picLine3.setVisibility(View.GONE);
            holder.onlyPicView.setVisibility(View.GONE);
            // This receives the unclamped list. loadGridImage drops indexes above 8 through its
            // default branch.
            bindGridImages(holder, picIdList);
        }

        // Four to six pictures show rows one and two, and row three is hidden.
        if (3 < picCount && picCount < 7) {
            holder.picsContainer.setVisibility(View.VISIBLE);
            holder.picLine1.setVisibility(View.VISIBLE);
            holder.picLine2.setVisibility(View.VISIBLE);
            holder.picLine3.setVisibility(View.GONE);
            holder.onlyPicView.setVisibility(View.GONE);
            bindGridImages(holder, picIdList);
        }

        // Seven or more pictures show all three rows. Because of the clamp, 9 is the largest value
        // that reaches this branch.
        if (6 < picCount) {
            holder.picsContainer.setVisibility(View.VISIBLE);
            holder.picLine1.setVisibility(View.VISIBLE);
            holder.picLine2.setVisibility(View.VISIBLE);
            holder.picLine3.setVisibility(View.VISIBLE);
            holder.onlyPicView.setVisibility(View.GONE);
            bindGridImages(holder, picIdList);
        }
    }

    /**
     * Both the avatar and the name open the same profile. Each listener captures this bind's user,
     * so a reused holder always opens the user of its current card.
     */
    private void bindUserClicks(ViewHolder holder, CommonUser user) {
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportUserClick(user);
            }
        });

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportUserClick(user);
            }
        });
    }

    private void reportUserClick(CommonUser user) {
        // Opens the profile by user id and tags it with the community statistics string from
        // resources.
        ProfileIntents.openProfile(context, user.getUserId(), context.getResources().getString(R.string.statistics_userinfo_from_community));
    }

    /**
     * With no pictures, the container is hidden and the method returns before resetPics runs.
     * Otherwise everything is reset first, so cells from a previously bound card with more
     * pictures do not stay visible.
     */
    protected void bindPicVisibility(ViewHolder holder, int noPics) {
        if (noPics == 0) {
            holder.picsContainer.setVisibility(View.GONE);
            return;
        }
        resetPics(holder);
        // Grid cells are made INVISIBLE, not GONE, when unused. An empty slot in a partly filled
        // row therefore keeps its space, and the other cells keep the same width.
        switch (noPics) {
            // For five pictures, cells 1 to 5 become visible and cell 6 stays INVISIBLE from
            // resetPics. Row two then holds two pictures and one blank slot of equal width, and
            // bindPicLayout hides row three.
            case 1:
                setVisible(holder.onlyPicView, true);
                break;
            case 2:
                // From two pictures upward, the single picture view is hidden again even though
                // resetPics already hid it.
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                break;
            case 3:
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                setVisibleOrHidden(holder.gridPic3, true);
                break;
            case 4:
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                setVisibleOrHidden(holder.gridPic3, true);
                setVisibleOrHidden(holder.gridPic4, true);
                break;
            case 5:
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                setVisibleOrHidden(holder.gridPic3, true);
                setVisibleOrHidden(holder.gridPic4, true);
                setVisibleOrHidden(holder.gridPic5, true);
                break;
            case 6:
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                setVisibleOrHidden(holder.gridPic3, true);
                setVisibleOrHidden(holder.gridPic4, true);
                setVisibleOrHidden(holder.gridPic5, true);
                setVisibleOrHidden(holder.gridPic6, true);
                break;
            case 7:
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                setVisibleOrHidden(holder.gridPic3, true);
                setVisibleOrHidden(holder.gridPic4, true);
                setVisibleOrHidden(holder.gridPic5, true);
                setVisibleOrHidden(holder.gridPic6, true);
                setVisibleOrHidden(holder.gridPic7, true);
                break;
            case 8:
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                setVisibleOrHidden(holder.gridPic3, true);
                setVisibleOrHidden(holder.gridPic4, true);
                setVisibleOrHidden(holder.gridPic5, true);
                setVisibleOrHidden(holder.gridPic6, true);
                setVisibleOrHidden(holder.gridPic7, true);
                setVisibleOrHidden(holder.gridPic8, true);
                break;
            case 9:
                setVisible(holder.onlyPicView, false);
                setVisibleOrHidden(holder.gridPic1, true);
                setVisibleOrHidden(holder.gridPic2, true);
                setVisibleOrHidden(holder.gridPic3, true);
                setVisibleOrHidden(holder.gridPic4, true);
                setVisibleOrHidden(holder.gridPic5, true);
                setVisibleOrHidden(holder.gridPic6, true);
                setVisibleOrHidden(holder.gridPic7, true);
                setVisibleOrHidden(holder.gridPic8, true);
                setVisibleOrHidden(holder.gridPic9, true);
                break;
            // Values above 9 cannot arrive because bindPics clamps the count.
            default:
                break;
        }
    }

    /**
     * Each listener reads the picture list when it is tapped, not when it is bound. The viewer
     * therefore gets whatever list the card holds at that moment.
     */
    private void bindPicClicks(final CommonCardItem item, ViewHolder holder) {
        holder.onlyPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picIdList = item.getPicIdList();
                // Each cell opens the viewer at its own index. That index must be below the list
                // size, because openPhotoViewer calls get(cur) on it.
                openPhotoViewer(picIdList, 0);
                trackImageClick();
            }

        });

        // The grid cells map to indexes 0 to 8 in order. Only visible cells can be tapped, and
        // bindPicVisibility shows a cell only when its index is below the picture count.
        holder.gridPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 0);
                trackImageClick();
            }
        });

        holder.gridPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 1);
                trackImageClick();
            }
        });

        holder.gridPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 2);
                trackImageClick();
            }
        });

        holder.gridPic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 3);
                trackImageClick();
            }
        });

        holder.gridPic5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 4);
                trackImageClick();
            }
        });

        holder.gridPic6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 5);
                trackImageClick();
            }
        });

        holder.gridPic7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 6);
                trackImageClick();
            }
        });

        holder.gridPic8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 7);
                trackImageClick();
            }
        });

        holder.gridPic9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(item.getPicIdList(), 8);
                trackImageClick();
            }
        });
    }

    /**
     * The index, size, full pid list and current pid are all passed to the photo activity. If cur
     * is not a valid index, get(cur) throws before the activity starts.
     */
    protected void openPhotoViewer(final ArrayList<String> picIdList, int cur) {
        // The intent carries the start index, the list size, the full pid list and the pid at that
        // index.
        final Intent intent = new Intent(context, SocialCardPhotoShowActivity.class);
        intent.putExtra("index", cur);
        intent.putExtra("size", picIdList.size());
        intent.putStringArrayListExtra("pids", picIdList);
        intent.putExtra("currentpid", picIdList.get(cur));
        // This flag is always false for cards opened from this binder.
        intent.putExtra("isMain", false);
        context.startActivity(intent);
    }

    /**
     * The liked state and both counts are read from the card on every bind. Liked and unliked
     * counts both cap at 999+, through setEnjoyCount and setCount.
     */
    private void bindActions(final Card item, final ViewHolder holder) {
        int enjoyCount = item.getEnjoyNum();
        int commentCount = item.getCommentNum();

        if (holder.enjoyButton != null) {
            // The button's liked state is set directly here without animating. The animation plays
            // only after a successful like in enjoyCard.
            holder.enjoyButton.setLiked(item.isEnjoy());
            if (item.isEnjoy()) {
                setEnjoyCount(holder.enjoyNumView, enjoyCount);
            } else {
                setCount(holder.enjoyNumView, enjoyCount);
            }
            holder.enjoyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.logMile("帖子 喜欢 click " + item.toString());
                    enjoyCard(item, v, holder);
                    // The analytics event is sent on every tap, before the like request answers,
                    // even when the card is already liked.
                    trackEvent(ACTION_ENJOY);
                }
            });
        }

        // The comment count is set whether or not the layout has a comment button, so
        // commentNumView must exist.
        setCount(holder.commentNumView, commentCount);
        if (holder.commentButton != null) {
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCardDetail(item);
                }
            });
        }

        // A tap anywhere on the card opens the same detail screen as the comment button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardDetail(item);
            }
        });
    }

    /**
     * Records the card click by posted set id, opens the detail screen with a fixed source label
     * and the flag true, and then sends the ACTION_COMMENT analytics event.
     */
    private void openCardDetail(Card item) {
        DebugLog.logMile("帖子 恢复click " + item.toString());
        EventTracker.INSTANCE.trackCardClick(item.getPostedSetId());
        context.startActivity(CardInfoSupportEmojiActivity.buildIntentFromCommonItem(context, item, true, "社区热门"));
        trackEvent(ACTION_COMMENT);
    }

    private void openTopic(Topic topic, View view) {
        // Always opens the topic in MODE_FIRST. The tapped view is not used.
        TopicNavigator.INSTANCE.openTopic(context, topic, TopicActivity.MODE_FIRST);
    }

    /**
     * If the card is already liked, the method shows a toast and returns without sending any
     * request.
     */
    protected void enjoyCard(final Card item, View v, final ViewHolder holder) {
        if (item.isEnjoy()) {
            DialogUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.enjoyed_again));
            return;
        }

        // The request carries the card owner's id and the posted set id. Its callbacks write to
        // the card and holder captured at tap time.
        ImageUploadHelper.getInstance().likeCard(context, item.getUserId(),
                item.getPostedSetId(), new ImageUploadHelper.ApiCallback() {
                    @Override
                    public void onJsonResult(JSONObject jsonObject) {

                        // When the response carries "1009" or "1002" under this key, the method
                        // returns and leaves the local count and liked state unchanged.
                        String msg = jsonObject.optString("1009");
                        if (TextUtils.equals(msg, "1009") || TextUtils.equals(msg, "1002")) {
                            return;
                        }
                        String result = jsonObject.optString("true");
                        // Only a literal "true" result increments the count and marks the card
                        // liked. After that, the adapter refreshes the list and the button
                        // animation plays.
                        if (TextUtils.equals(result, "true")) {
                            // The count rises by one locally instead of being read from the
                            // response. For example, 41 becomes 42 and is shown as "42".
                            item.setEnjoyNum(item.getEnjoyNum() + 1);
                            item.setIsEnjoy(true);
                            holder.enjoyNumView.setText(item.getEnjoyNum() + "");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            holder.enjoyButton.setLiked(true);
                            holder.enjoyButton.startAnim();

                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    // On this failure callback, the local count is left as it was and the card
                    // stays unliked. The adapter is then notified so the card redraws.
                    @Override
                    public void onRequestFailed() {
                        // unenjoy here
                        item.setIsEnjoy(false);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Maps an action code to its string resource and sends it to the analytics agent, logging it
     * first.
     */
    public void trackEvent(int action) {
        String event = null;

        switch (action) {
            case ACTION_ENJOY:
                event = context.getString(R.string.statistics_card_enjoy);
                break;
            case ACTION_COMMENT:
                event = context.getString(R.string.statistics_card_comment);
                break;
            default:
                break;
        }
        DebugLog.logMile("BaseCardInflater " + event);
        MobclickAgent.onEvent(context, event);
    }

    /**
     * Sent on every picture tap, whichever cell or single picture was tapped.
     */
    public void trackImageClick() {
        MobclickAgent.onEvent(context, context.getString(R.string.statistics_card_image));
    }

    /**
     * Kept so that like callbacks can refresh the whole list.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Must be called before member cards are bound, because bindUserBadges reads it when it binds
     * the badge click.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Any count over 999 is capped to the text "999+".
     */
    protected void setCount(TextView view, int count) {
        // For example, 999 shows "999" and 1000 shows "999+". Negative counts are shown as they
        // are.
        String text = count > 999 ? "999+" : String.valueOf(count);
        view.setText(text);
    }

    /**
     * Formats exactly as setCount does and is used only when the card is already liked.
     */
    protected void setEnjoyCount(TextView view, int count) {
        String text = count > 999 ? "999+" : String.valueOf(count);
        view.setText(text);
    }

    /**
     * The video container and the single picture are set to GONE, and the nine cells to INVISIBLE.
     * The three row views are left as they are, because bindPicLayout sets them for the current
     * count.
     */
    public void resetPics(ViewHolder holder) {
        setVisible(holder.videoContainer, false);
        setVisible(holder.onlyPicView, false);
        setVisibleOrHidden(holder.gridPic1, false);
        setVisibleOrHidden(holder.gridPic2, false);
        setVisibleOrHidden(holder.gridPic3, false);
        setVisibleOrHidden(holder.gridPic4, false);
        setVisibleOrHidden(holder.gridPic5, false);
        setVisibleOrHidden(holder.gridPic6, false);
        setVisibleOrHidden(holder.gridPic7, false);
        setVisibleOrHidden(holder.gridPic8, false);
        setVisibleOrHidden(holder.gridPic9, false);
    }


    /**
     * Sets the VIP icon, the member badge and the user name. The name is set last, after both
     * badges.
     */
    protected void bindUserBadges(CommonUser user, CommonCardItem item, ViewHolder holder) {
        //1) isVip
        if (user.isVip()) {
            //show vip icon
            holder.vipIcon.setVisibility(View.VISIBLE);
            try {
                // The VIP icon id is resolved from its pic id and MD5 pair. Any exception during
                // this step is only logged, and the icon stays visible with whatever image it
                // already had.
                JSONObject vipIconInfo = new JSONObject();
                vipIconInfo.put("vipTypePicId", user.getVipTypePicId());
                vipIconInfo.put("vipTypePicIdMD5", user.getVipTypePicIdMD5());

                // getPicIdWithMd5 reads the "vipTypePicId" key of the object built above, and
                // vipPicUrl turns the result into the URL to load.
                ImageOptions.getInstance(context).imageLoader.displayImage(
                        CommonUtils.vipPicUrl(ApiRequestHelper.getInstance(null).
                                getPicIdWithMd5(vipIconInfo, "vipTypePicId")),
                        holder.vipIcon, ImageOptions.createDefaultOptions()
                );
            } catch (Exception e) {
                DebugLog.logErrorTag(TAG, e.toString());
            }
        } else {
            //hide vip icon
            holder.vipIcon.setVisibility(View.GONE);
        }
        if (user.isMember()) {
            Log.e("icon", item.toString());
            // The card's isMaxVip flag and memberLevel are passed in both branches, and only the
            // first argument tells the badge whether the user is a member.
            holder.memberIcon.applyVipLevel(true, item.isMaxVip, item.memberLevel);
            // The member badge click needs an Activity, so when the user is a member this cast
            // requires the inflater to have been built with an Activity context.
            holder.memberIcon.bindClickToMemberCenter(source, (Activity) context);
        } else {
            holder.memberIcon.applyVipLevel(false, item.isMaxVip, item.memberLevel);
        }
        holder.userName.setText(user.getUserName());
    }


    /**
     * The load is posted so it runs after layout, when the view's measured width is known. That
     * width is then used to request a scaled URL.
     */
    protected void loadImage(final String url, final ImageView img) {
        img.post(new Runnable() {
            @Override
            public void run() {
                // The URL is scaled to the view's measured width at the time the posted runnable
                // runs.
                final String imgUrl = ImageUrlUtil.scaleFit(url, img.getMeasuredWidth());
                // The cache key is derived from the scaled URL, so two URLs that differ only in
                // what CacheKeyUtils removes count as the same image.
                String cacheKey = CacheKeyUtils.removeUptParam(imgUrl);
                // A null cache key is replaced with "" so that the equals check below cannot
                // throw.
                if (cacheKey == null) {
                    cacheKey = "";
                }
                // The last loaded cache key is stored on the view itself. A recycled cell that is
                // asked for the same image again skips the reload and avoids a flicker.
                final String tag = (String) img.getTag(R.id.iv_commoncard_griditem1);
                DebugLog.logLong(TAG, "load image url = " + imgUrl);
                DebugLog.logLong(TAG, "tag = " + tag);
                DebugLog.logLong(TAG, "tagCache = " + cacheKey);

                if (!cacheKey.equals(tag)) {
                    DebugLog.logLong(TAG, "real load image url " );
                    // The tag is written before the load starts. A second request for the same key
                    // on the same view is skipped even if the first load is still running or has
                    // failed.
                    img.setTag(R.id.iv_commoncard_griditem1, cacheKey);
                    // The same default drawable is given for both drawable arguments, so the
                    // default image appears for both of these.
                    BraberioImage.Companion.loadWithFallback(
                            img,
                            imgUrl,
                            R.drawable.social_default_image,
                            R.drawable.social_default_image,
                            6,
                            null, null, null);

                }
            }
        });
    }

    /**
     * Must be set before a top-post icon is tapped, since the popup is positioned on this view.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * GONE removes the view from layout entirely.
     */
    public void setVisible(View v,boolean visible){
        // GONE removes the view from layout entirely, unlike setVisibleOrHidden.
        if(visible){
            v.setVisibility(View.VISIBLE);
        }else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space while hiding it.
     */
    public void setVisibleOrHidden(View v,boolean visible){
        // Used for grid cells so that a blank slot keeps the row's spacing.
        if(visible){
            v.setVisibility(View.VISIBLE);
        }else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    protected void bindContent(CommonCardItem item, ViewHolder holder) {
        final String cardContent = item.getContent();
        // The text is cleared first so a recycled holder never shows the previous card's content.
        // If the content trims down to nothing, the view stays blank.
        holder.contentView.setText("");
        if (!TextUtils.isEmpty(cardContent)) {
            // The displayed text is the content after formatContent, and a result that is empty
            // returns early with the view left blank.
            String contentStr = CommonUtils.formatContent(cardContent);
            if (TextUtils.isEmpty(contentStr)) return;
            // NORMAL buffer type sets the string as plain text.
            holder.contentView.setText(contentStr, TextView.BufferType.NORMAL);
            SpannableString spannableString = new SpannableString(contentStr);
            spannableString.setSpan(new NoUnderLineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(CardInfoSupportEmojiActivity.buildIntentFromCommonItem(context, item, false, "社区热门"));

                }
            }, 0, contentStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * count is the full list size, which may exceed nine. Each index is handed to loadGridImage,
     * and only indexes 0 to 8 reach a cell.
     */
    public void bindGridImages(ViewHolder holder, ArrayList<String> picIdList) {
        int count = picIdList.size();
        // The loop runs over the whole list. loadGridImage ignores indexes 9 and above, so there
        // is no tenth cell to bind.
        for (int i = 0; i < count; i++) {
            loadGridImage(holder, i, picIdList, count);
        }

    }

    /**
     * Maps an index to its grid cell and calls loadImage with the pid at that index. The count
     * argument is not read.
     */
    private void loadGridImage(ViewHolder holder, int i, ArrayList<String> picIdList, int count) {
        switch (i) {
            case 0:
                loadImage(picIdList.get(i), holder.gridPic1);
                break;
            case 1:
                loadImage(picIdList.get(i), holder.gridPic2);
                break;
            case 2:
                loadImage(picIdList.get(i), holder.gridPic3);
                break;
            case 3:
                loadImage(picIdList.get(i), holder.gridPic4);
                break;
            case 4:
                loadImage(picIdList.get(i), holder.gridPic5);
                break;
            case 5:
                loadImage(picIdList.get(i), holder.gridPic6);
                break;
            case 6:
                loadImage(picIdList.get(i), holder.gridPic7);
                break;
            case 7:
                loadImage(picIdList.get(i), holder.gridPic8);
                break;
            case 8:
                loadImage(picIdList.get(i), holder.gridPic9);
                break;
            default:
                break;
        }
    }
}
