/*
 * Binds one social post card (author, text, topic, counts, and a video or up to nine pictures) to
 * a RecyclerView row, and wires the row's clicks to profile, topic, photo viewer and post detail
 * screens. Subclasses create the ViewHolder; bindViewHolder then runs a fixed series of bind steps
 * on it, each filling or hiding its own group of views. The holder is recycled across rows, so
 * every step sets both the visible and the hidden state rather than relying on layout defaults.
 * Like taps send a request and, on success, update the card object and refresh the adapter set
 * through setAdapter.
 */
package com.android.lesdo.adapter.card.recyclerview;

import com.android.braberio.member.MemberDescPopup;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.braberio.activity.TopicActivity;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.braberio.adapter.card.DynamicCardInflater;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.Topic;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.member.MemberImageView;
import com.android.braberio.member.MemberDescPopup;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.braberio.util.TopicNavigator;
import com.android.lesdo.util.DebugLog;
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
import com.braberio.utils.BraberioImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 卡片的基类inflater
 * ViewHolder:视图持有者
 */
public abstract class BaseCardRVInflater <Card extends CommonCardItem, ViewHolder extends BaseCardRVInflater.BaseViewHolder> {
    /**
     * Log tag for the DebugLog calls in this class.
     */
    private static final String TAG = "BaseCardRVInflater";
    /**
     * Action code passed to trackCardAction from the like button; it selects the like statistics
     * event name.
     */
    private static final int ACTION_ENJOY = 1;
    /**
     * Action code passed to trackCardAction from the comment button; it selects the comment
     * statistics event name.
     */
    private static final int ACTION_COMMENT = 2;
    /**
     * RecyclerView适配器
     * RecyclerView的基本使用包括三部分：Adapter、ViewHolder和LayoutManager
     * ViewHolder持有的是列表中的view，Adapter管理数据、创建ViewHolder以及数据绑定等
     * LayoutManager的作用是摆放子view的位置、复用时机（滑出屏幕以上或以下）
     */
    protected RecyclerView.Adapter adapter;
    /**
     * Source label passed to the post detail screen from both the comment button and the
     * whole-card click.
     */
    protected String fromSource;

    /**
     * BaseViewHolder：作用是实例化视图（加速RecyclerView的滚动）
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated row; bindCardClick puts the open-detail click on it.
         */
        public final View rootView;
        /**
         * Looked up here but not read by this class; a subclass may use it.
         */
        public final ImageView actionIcon;
        /**
         * Shown only for top-posted cards; bindTextInfo sets it up and skips it entirely for
         * DynamicCardInflater.DynamicViewHolder.
         */
        public final ImageView topPostedIcon;

        /* -------------------------- 头像相关 -------------------------- */
        public final ImageView avatarView;
        /**
         * Shown for VIP users; bindUserInfo loads its image from a URL built from the user's VIP
         * picture id.
         */
        public final ImageView vipIcon;
        /**
         * Receives the member level and, for members, a click that opens the member center.
         */
        public final MemberImageView memberIcon;
        /* -------------------------- 喜欢评论 -------------------------- */
        public final LikeButton enjoyButton;
        /**
         * Opens the post detail screen with the comment flag set; may be absent from a layout, so
         * bindEnjoyComment null-checks it.
         */
        public final ImageView commentButton;
        /* -------------------------- 用户信息 -------------------------- */
        public final TextView nameText;
        /**
         * Filled with the posted time followed by a separator, so it reads together with
         * distanceText.
         */
        public final TextView postedTimeText;
        public final TextView distanceText;
        public final TextView titleText;
        /**
         * Holds the formatted post body that bindContent sets.
         */
        public final ElipsisAllContentTextView contentText;
        /* -------------------------- 喜欢评论 -------------------------- */
        public final TextView likeCountText;
        /**
         * Comment count, capped as "999+" above 999.
         */
        public final TextView commentCountText;
        /**
         * Shown together with continueNumText only when the card's continue count is non-zero.
         */
        public final ImageView continueIcon;
        public final TextView continueNumText;

        /**
         * Shows only the first topic name; the layout may lack it, so bindTextInfo checks for null
         * first.
         */
        public final TextView topicText;
        /**
         * View count, capped as "999+" above 999; optional in the layout.
         */
        public final TextView browseCountText;
        public final TextView topText;

        /**
         * Container for the picture grid, single picture and video; hidden entirely when a picture
         * card has no pictures.
         */
        public final LinearLayout picsLayout;
        /**
         * Row holding the body text; hidden when the formatted content is empty.
         */
        public final View lineTwoView;
        /* -------------------------- 图片、视频卡片 -------------------------- */
        public final View picLine1;
        public final View picLine2;
        public final View picLine3;

        /**
         * Looked up but not read in this class.
         */
        public final View oneCardView;
        /**
         * Shown only for video cards; hideAllPics hides it again whenever the picture path runs.
         */
        public final View videoLayout;
        /**
         * Video preview image; its background changes while the preview loads.
         */
        public final ImageView videoImage;
        // 单张图片
        public final ImageView singlePicImage;
        /**
         * The nine grid cells map in order to picture indexes 0 to 8 for both loading
         * (bindGridImage) and clicks (bindPicClicks).
         */
        public final ImageView gridImage1;
        public final ImageView gridImage2;
        public final ImageView gridImage3;
        public final ImageView gridImage4;
        public final ImageView gridImage5;
        public final ImageView gridImage6;
        public final ImageView gridImage7;
        public final ImageView gridImage8;
        public final ImageView gridImage9;

        /**
         * Looked up but not read in this class.
         */
        public final View updateLayout;
        /**
         * Title row; shown only when the card has a title and null-checked because some layouts
         * lack it.
         */
        public final View topLayout;

        /**
         * Every view is looked up once here so binding a recycled row needs no further lookups. A
         * view whose id is missing from a subclass layout is left null, which is why several bind
         * steps null-check their view.
         */
        public BaseViewHolder(View rootView) {
            super(rootView);
            this.topPostedIcon = rootView.findViewById(R.id.iv_topPosted);
            this.rootView = rootView;
            this.avatarView = rootView.findViewById(R.id.iv_card_avatar);
            this.vipIcon = rootView.findViewById(R.id.iv_isvip);
            this.memberIcon = rootView.findViewById(R.id.iv_isMember);
            this.enjoyButton = rootView.findViewById(R.id.iv_card_enjoy);
            this.commentButton = rootView.findViewById(R.id.iv_card_comment);
            this.nameText = rootView.findViewById(R.id.tv_card_username);
            this.postedTimeText = rootView.findViewById(R.id.tv_card_posttime);
            this.distanceText = rootView.findViewById(R.id.card_distence);
            this.titleText = rootView.findViewById(R.id.tv_title);
            this.contentText = rootView.findViewById(R.id.tv_content);
            this.likeCountText = rootView.findViewById(R.id.card_like_num);
            this.commentCountText = rootView.findViewById(R.id.card_comment_num);
            this.browseCountText = rootView.findViewById(R.id.card_browe_num);
            this.topText = rootView.findViewById(R.id.card_top);
            this.updateLayout = rootView.findViewById(R.id.ll_update);

            this.picLine1 = rootView.findViewById(R.id.ll_card_pic_line1);
            this.picLine2 = rootView.findViewById(R.id.ll_card_pic_line2);
            this.picLine3 = rootView.findViewById(R.id.ll_card_pic_line3);

            this.videoImage = rootView.findViewById(R.id.iv_card_video);
            // 单张图片
            this.singlePicImage = rootView.findViewById(R.id.iv_commoncard_only_one);

            this.gridImage1 = rootView.findViewById(R.id.iv_commoncard_griditem1);
            this.gridImage2 = rootView.findViewById(R.id.iv_commoncard_griditem2);
            this.gridImage3 = rootView.findViewById(R.id.iv_commoncard_griditem3);
            this.gridImage4 = rootView.findViewById(R.id.iv_commoncard_griditem4);
            this.gridImage5 = rootView.findViewById(R.id.iv_commoncard_griditem5);
            this.gridImage6 = rootView.findViewById(R.id.iv_commoncard_griditem6);
            this.gridImage7 = rootView.findViewById(R.id.iv_commoncard_griditem7);
            this.gridImage8 = rootView.findViewById(R.id.iv_commoncard_griditem8);
            this.gridImage9 = rootView.findViewById(R.id.iv_commoncard_griditem9);
            this.topicText = rootView.findViewById(R.id.tv_topic);
            this.actionIcon = rootView.findViewById(R.id.iv_action);
            this.continueNumText = rootView.findViewById(R.id.tv_card_continue_num);
            this.continueIcon = rootView.findViewById(R.id.iv_card_continue_num);
            this.picsLayout = rootView.findViewById(R.id.ll_pics);

            this.oneCardView = rootView.findViewById(R.id.rel_card_one);
            this.lineTwoView = rootView.findViewById(R.id.rel_line_two);
            this.videoLayout = rootView.findViewById(R.id.rel_card_video);
            this.topLayout = rootView.findViewById(R.id.ll_top);
        }

    }

    /* -------------------------- 核心字段 -------------------------- */

    public final Context context;
    /**
     * Obtained from the system inflater service for subclasses to inflate their row layouts in
     * createViewHolder.
     */
    protected final LayoutInflater layoutInflater;

    /* -------------------------- 构造函数 -------------------------- */

    public BaseCardRVInflater(Context context) {
        // Kept for resources, image loading, starting screens and statistics. Member cards cast it
        // to Activity, so it must be an Activity whenever a member user is bound.
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 创建对应的viewholder
     */
    public abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);

    /**
     * 将卡片数据与UI控件绑定在一起
     */
    public void bindViewHolder(ViewHolder viewHolder, Card card) {
        // A null holder is ignored, but card must be non-null because its user is read straight
        // away.
        if (viewHolder == null) {
            return;
        }
        DebugLog.logLong(TAG, "getCard ");
        // The card's user is cast to CommonUser. bindUserInfo accepts null, but the avatar and
        // profile clicks dereference it.
        final CommonUser user = (CommonUser) card.getUser();
        // Order matters: bindVideo, and through it bindPics, sets the media visibility before
        // click, text and count bindings run. The whole-card click is attached last on the root
        // view.
        bindAvatar(user, card, viewHolder);
        bindVideo(card, viewHolder);
        bindPlaceholder(card, viewHolder);
        bindPicClicks(card, viewHolder);
        bindUserClicks(viewHolder, user);
        bindTextInfo(user, card, viewHolder);
        bindEnjoyComment(card, viewHolder);
        bindCardClick(viewHolder.rootView, card);
    }


    /**
     * Opens the user's profile with the community statistics source string; called from the avatar
     * and name clicks.
     */
    protected void openUserProfile(CommonUser user) {
        ProfileIntents.openProfile(
                context,
                user.getUserId(),
                context.getResources().getString(R.string.statistics_userinfo_from_community)
        );
    }

    /**
     * 绑定负责监听的点击事件
     */
    private void bindPicClicks(final CommonCardItem item, ViewHolder viewHolder) {
        // Each media view opens the photo viewer at its fixed position: the single image and cell
        // 1 at index 0, up to cell 9 at index 8. Listeners are replaced on every bind, so they
        // always refer to the card currently in the row.
        viewHolder.singlePicImage.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 0);
            trackImageClick();
        });
        viewHolder.gridImage1.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 0);
            trackImageClick();
        });
        viewHolder.gridImage2.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 1);
            trackImageClick();
        });
        viewHolder.gridImage3.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 2);
            trackImageClick();
        });
        viewHolder.gridImage4.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 3);
            trackImageClick();
        });
        viewHolder.gridImage5.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 4);
            trackImageClick();
        });
        viewHolder.gridImage6.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 5);
            trackImageClick();
        });
        viewHolder.gridImage7.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 6);
            trackImageClick();
        });
        viewHolder.gridImage8.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 7);
            trackImageClick();
        });
        viewHolder.gridImage9.setOnClickListener(v -> {
            openPhotoViewer(item.getPicIdList(), 8);
            trackImageClick();
        });
    }


    /**
     * Starts the photo viewer with the full id list, the tapped index, the list size and the id at
     * that index. currentPosition must be inside pids, or pids.get throws.
     */
    protected void openPhotoViewer(ArrayList<String> pids, int currentPosition) {
        final Intent intent = new Intent(context, SocialCardPhotoShowActivity.class);
        intent.putExtra("index", currentPosition);
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", pids);
        intent.putExtra("currentpid", pids.get(currentPosition));
        intent.putExtra("isMain", false);
        if (context instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the topic screen in TopicActivity.MODE_FIRST; the clicked view is not used.
     */
    private void onTopicClick(Topic topic, View v) {
        TopicNavigator.INSTANCE.openTopic(
                context,
                topic,
                TopicActivity.MODE_FIRST
        );
    }

    // -----------------------------------------------------------------
    protected void bindAvatar(CommonUser user, CommonCardItem card, BaseViewHolder viewHolder) {
        // The avatar is chosen from the user's picture MD5.
        String md5 = user.getUserPicIdMD5();
        //如果头像不存在
        if (CommonUtils.isPicIdEqual(md5, "0_0_0") || CommonUtils.isPicIdEqual(md5, "0_0_0")) {
            // When the MD5 matches the value checked above, the bundled default icon is shown
            // instead of a network load.
            viewHolder.avatarView.setImageResource(R.drawable.default_user_icon);
            //显示头像
        } else {
            // Otherwise the avatar URL is built from the MD5 and loaded through the shared
            // universal-image-loader options.
            ImageOptions.getInstance(context).imageLoader.displayImage(CommonUtils.toAvatarUrl(md5), viewHolder.avatarView, ImageOptions.getInstance(context).options);
        }
    }

    /**
     * A card without a video id takes the picture path instead. Only a card with a video reaches
     * the code below, which shows the video layout and hides the single image and all three grid
     * rows.
     */
    private void bindVideo(CommonCardItem item, ViewHolder viewHolder) {
        if (TextUtils.isEmpty(item.getVideoId())) {
            bindPics(item, viewHolder);
            return;
        }
        viewHolder.picsLayout.setVisibility(View.VISIBLE);
        viewHolder.videoLayout.setVisibility(View.VISIBLE);
        viewHolder.singlePicImage.setVisibility(View.GONE);
        viewHolder.picLine1.setVisibility(View.GONE);
        viewHolder.picLine2.setVisibility(View.GONE);
        viewHolder.picLine3.setVisibility(View.GONE);
        // While the preview loads the image is cleared and the background set grey, so a recycled
        // row does not show the previous card's preview. Once loaded, the background turns black
        // behind the image.
        ImageOptions.getInstance(context).imageLoader.displayImage(item.getVideoPicUrl(), viewHolder.videoImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                viewHolder.videoImage.setImageDrawable(null);
                viewHolder.videoImage.setBackgroundResource(R.color.d2d5d7);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                viewHolder.videoImage.setBackgroundResource(R.color.black);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    private void bindPlaceholder(CommonCardItem item, ViewHolder viewHolder) {
    }

    /**
     * Caps the count at nine because the layout has nine cells. For example, 12 ids give size 9,
     * so three rows are shown.
     */
    private void bindPics(CommonCardItem item, ViewHolder viewHolder) {
        ArrayList<String> picIds = item.getPicIdList();
        int size = picIds.size();
        if (size > 9) { //only 9 images to be shown;
            size = 9;
        }
        // showPicGrid sets each cell's visibility first; bindPicLayout then sets the rows and
        // loads the images.
        showPicGrid(viewHolder, size);

        bindPicLayout(viewHolder, picIds, size);
    }

    /**
     * Here i is the capped picture count. One picture uses the large single image sized to its
     * shape. Counts 2-3, 4-6 and 7 or more show one, two or all three grid rows. For a count of 0
     * none of these branches run, so showPicGrid's hidden container stays as set.
     */
    protected void bindPicLayout(ViewHolder viewHolder, final ArrayList<String> picIds, int i) {
        if(i==1){
            // The layout params are read once and changed inside the Glide callback once the
            // picture's real size is known.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.singlePicImage.getLayoutParams();
            viewHolder.picsLayout.setVisibility(View.VISIBLE);
            viewHolder.picLine1.setVisibility(View.GONE);
            viewHolder.picLine2.setVisibility(View.GONE);
            viewHolder.picLine3.setVisibility(View.GONE);
            viewHolder.singlePicImage.setVisibility(View.VISIBLE);
            // These are the override sizes passed to Glide, 228dp square. The request is built
            // with these values, so the writes to sizes inside the callback come after override
            // has read them.
            int[] sizes = {(int) CommonUtils.dpToPx(context.getResources(), 228.0F), (int) CommonUtils.dpToPx(context.getResources(), 228.0F)};
            Glide.with(viewHolder.singlePicImage.getContext())
                    .load(CommonUtils.toPicUrl(picIds.get(0)))
                    .error(R.drawable.social_default_image)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Square pictures stay at 228dp by 228dp.
                            if (resource.getIntrinsicWidth() == resource.getIntrinsicHeight()) {
                                viewHolder.singlePicImage.setAdjustViewBounds(true);
                                viewHolder.singlePicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                params.width = (int) CommonUtils.dpToPx(context.getResources(), 228.0F);
                                params.height = (int) CommonUtils.dpToPx(context.getResources(), 228.0F);
                            } else if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                                viewHolder.singlePicImage.setAdjustViewBounds(true);
                                viewHolder.singlePicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                params.width = (int) CommonUtils.dpToPx(context.getResources(), 256.0F);
                                params.height = params.width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                            } else {
                                // Portrait pictures taller than 1.47 times their width are cropped
                                // to a 170dp by 250dp box with CENTER_CROP. For example, 400x800
                                // (ratio 2.0) is cropped. 600x800 (ratio 1.33) instead keeps its
                                // ratio at 170dp wide, with a height of 170dp in pixels times
                                // 800/600.
                                if (resource.getIntrinsicHeight() > 1.47 * resource.getIntrinsicWidth()) {
                                    viewHolder.singlePicImage.setAdjustViewBounds(false);
                                    viewHolder.singlePicImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                } else {
                                    viewHolder.singlePicImage.setAdjustViewBounds(true);
                                    viewHolder.singlePicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                                params.width = (int) CommonUtils.dpToPx(context.getResources(), 170.0F);
                                params.height = resource.getIntrinsicHeight() > 1.47 * resource.getIntrinsicWidth() ? (int) CommonUtils.dpToPx(context.getResources(), 250.0F) : (params.width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
                            }
                            sizes[0] = params.width;
                            sizes[1] = params.height;
                            // The new size is applied to the view itself. Returning false lets
                            // Glide go on to set the drawable as usual.
                            viewHolder.singlePicImage.setLayoutParams(params);
                            return false;
                        }
                    }).override(sizes[0], sizes[1])
                    .transform(new MultiTransformation(new RoundedCorners(20 )))
                    .into(viewHolder.singlePicImage);

        }
        // For 2 or 3 pictures only the first row is shown. Cells without a picture were already
        // made invisible by showPicGrid.
        if(1 < i&&i < 4){
            viewHolder.picsLayout.setVisibility(View.VISIBLE);
            viewHolder.picLine1.setVisibility(View.VISIBLE);
            viewHolder.picLine2.setVisibility(View.GONE);
            viewHolder.picLine3.setVisibility(View.GONE);
            viewHolder.singlePicImage.setVisibility(View.GONE);
            bindPicList(viewHolder, picIds);
        }
        if(3 < i&&i < 7){
            viewHolder.picsLayout.setVisibility(View.VISIBLE);
            viewHolder.picLine1.setVisibility(View.VISIBLE);
            viewHolder.picLine2.setVisibility(View.VISIBLE);
            viewHolder.picLine3.setVisibility(View.GONE);
            viewHolder.singlePicImage.setVisibility(View.GONE);
            bindPicList(viewHolder, picIds);
        }
        if(6 < i ){
            viewHolder.picsLayout.setVisibility(View.VISIBLE);
            viewHolder.picLine1.setVisibility(View.VISIBLE);
            viewHolder.picLine2.setVisibility(View.VISIBLE);
            viewHolder.picLine3.setVisibility(View.VISIBLE);
            viewHolder.singlePicImage.setVisibility(View.GONE);
            bindPicList(viewHolder, picIds);
        }
    }
    /**
     * @param viewHolder
     * @param i        picture number of a picture group
     */
    protected void showPicGrid(ViewHolder viewHolder, int i) {
        // With no pictures the whole container is hidden and the cells are left untouched.
        if (i == 0) {
            viewHolder.picsLayout.setVisibility(View.GONE);
            return;
        }
        // Every cell is reset first so a recycled row with more pictures leaves none behind. Then
        // the first i cells are shown, or only the single image when i is 1. Cells use INVISIBLE
        // rather than GONE so empty cells keep their space and the shown cells stay aligned in
        // their columns.
        hideAllPics(viewHolder);
        switch (i) {
            case 1: {
                setVisibleOrGone(viewHolder.singlePicImage, true);
                break;
            }
            case 2: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                break;
            }
            case 3: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                setVisibleOrHidden(viewHolder.gridImage3, true);
                break;
            }
            case 4: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                setVisibleOrHidden(viewHolder.gridImage3, true);
                setVisibleOrHidden(viewHolder.gridImage4, true);
                break;
            }
            case 5: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                setVisibleOrHidden(viewHolder.gridImage3, true);
                setVisibleOrHidden(viewHolder.gridImage4, true);
                setVisibleOrHidden(viewHolder.gridImage5, true);
                break;
            }
            case 6: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                setVisibleOrHidden(viewHolder.gridImage3, true);
                setVisibleOrHidden(viewHolder.gridImage4, true);
                setVisibleOrHidden(viewHolder.gridImage5, true);
                setVisibleOrHidden(viewHolder.gridImage6, true);
                break;
            }
            case 7: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                setVisibleOrHidden(viewHolder.gridImage3, true);
                setVisibleOrHidden(viewHolder.gridImage4, true);
                setVisibleOrHidden(viewHolder.gridImage5, true);
                setVisibleOrHidden(viewHolder.gridImage6, true);
                setVisibleOrHidden(viewHolder.gridImage7, true);
                break;
            }
            case 8: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                setVisibleOrHidden(viewHolder.gridImage3, true);
                setVisibleOrHidden(viewHolder.gridImage4, true);
                setVisibleOrHidden(viewHolder.gridImage5, true);
                setVisibleOrHidden(viewHolder.gridImage6, true);
                setVisibleOrHidden(viewHolder.gridImage7, true);
                setVisibleOrHidden(viewHolder.gridImage8, true);
                break;
            }
            case 9: {
                setVisibleOrGone(viewHolder.singlePicImage, false);
                setVisibleOrHidden(viewHolder.gridImage1, true);
                setVisibleOrHidden(viewHolder.gridImage2, true);
                setVisibleOrHidden(viewHolder.gridImage3, true);
                setVisibleOrHidden(viewHolder.gridImage4, true);
                setVisibleOrHidden(viewHolder.gridImage5, true);
                setVisibleOrHidden(viewHolder.gridImage6, true);
                setVisibleOrHidden(viewHolder.gridImage7, true);
                setVisibleOrHidden(viewHolder.gridImage8, true);
                setVisibleOrHidden(viewHolder.gridImage9, true);
                break;
            }
            // Counts above nine never reach here because bindPics caps them, so the default branch
            // leaves every cell hidden.
            default:
                break;
        }
    }
    /**
     * Hides the video layout and single image as GONE and the nine cells as INVISIBLE. showPicGrid
     * calls it before revealing the cells it needs.
     */
    public void hideAllPics(ViewHolder viewHolder) {
        setVisibleOrGone(viewHolder.videoLayout, false);
        setVisibleOrGone(viewHolder.singlePicImage, false);
        setVisibleOrHidden(viewHolder.gridImage1, false);
        setVisibleOrHidden(viewHolder.gridImage2, false);
        setVisibleOrHidden(viewHolder.gridImage3, false);
        setVisibleOrHidden(viewHolder.gridImage4, false);
        setVisibleOrHidden(viewHolder.gridImage5, false);
        setVisibleOrHidden(viewHolder.gridImage6, false);
        setVisibleOrHidden(viewHolder.gridImage7, false);
        setVisibleOrHidden(viewHolder.gridImage8, false);
        setVisibleOrHidden(viewHolder.gridImage9, false);
    }


    /**
     * Walks the whole id list, not the capped count; indexes past 8 match no case in
     * bindGridImage, so ids beyond nine load nothing.
     */
    public void bindPicList(BaseViewHolder baseViewHolder, final ArrayList<String> picIds) {
        int size = picIds.size();
        for (int i = 0; i < size; i++) {
            bindGridImage(baseViewHolder, i, picIds);
        }
    }

    /**
     * 根据顺序绑定对应的图片
     *
     * @param baseViewHolder
     * @param index
     * @param picIds
     */
    private void bindGridImage(BaseViewHolder baseViewHolder, int index, final ArrayList<String> picIds) {
        // Maps a list index to its fixed grid cell, 0 to gridImage1 through 8 to gridImage9. Any
        // other index is ignored.
        switch (index) {
            case 0:
                loadImage(picIds.get(index), baseViewHolder.gridImage1);
                break;
            case 1:
                loadImage(picIds.get(index), baseViewHolder.gridImage2);
                break;
            case 2:
                loadImage(picIds.get(index), baseViewHolder.gridImage3);
                break;
            case 3:
                loadImage(picIds.get(index), baseViewHolder.gridImage4);
                break;
            case 4:
                loadImage(picIds.get(index), baseViewHolder.gridImage5);
                break;
            case 5:
                loadImage(picIds.get(index), baseViewHolder.gridImage6);
                break;
            case 6:
                loadImage(picIds.get(index), baseViewHolder.gridImage7);
                break;
            case 7:
                loadImage(picIds.get(index), baseViewHolder.gridImage8);
                break;
            case 8:
                loadImage(picIds.get(index), baseViewHolder.gridImage9);
                break;
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, while setVisibleOrGone below removes it from
     * layout.
     */
    public void setVisibleOrInvisible(View view, boolean isVis) {
        if (isVis) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the view from layout so neighbours close the gap. It is used for the single
     * image and the video layout, which replace the grid rather than sit beside it.
     */
    public void setVisibleOrGone(View view, boolean isVis) {
        if (isVis) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setVisibleOrHidden(View view, boolean isVis) {
        if (isVis) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads one grid picture from the URL built from its id. Sizes of zero and no listener are
     * passed to BraberioImage.
     */
    protected void loadImage(String picId, ImageView imageView) {
        BraberioImage.Companion.loadDrawableWithListener(imageView, CommonUtils.toPicUrl(picId), 0, 0,
                null);
    }

    // -----------------------------------------------------------------
    private void bindUserClicks(BaseViewHolder viewHolder, final CommonUser user) {
        // Both the avatar and the name open the same profile, and both dereference user on click.
        viewHolder.avatarView.setOnClickListener(v -> openUserProfile(user));
        viewHolder.nameText.setOnClickListener(v -> openUserProfile(user));
    }

    // -----------------------------------------------------------------
    private void bindUserInfo(CommonUser user, CommonCardItem card, BaseViewHolder viewHolder) {
        // A null user leaves the VIP icon, member icon and name exactly as the recycled row had
        // them.
        if (user == null) {
            return;
        }

        //VIP用户标识
        if (user.isVip()) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            // The VIP picture id and its MD5 go into a JSON object so
            // ApiRequestHelper.getPicIdWithMd5 can resolve the id under the "vipTypePicId" key.
            // Any failure is only logged, and the icon stays visible without a new image.
            try {
                JSONObject json = new JSONObject();
                json.put("vipTypePicId", user.getVipTypePicId());
                json.put("vipTypePicIdMD5", user.getVipTypePicIdMD5());

                String vipPicUrl = CommonUtils.toVipPicUrl(ApiRequestHelper.getInstance(null).getPicIdWithMd5(json, "vipTypePicId"));
                ImageOptions.getInstance(context).imageLoader.displayImage(vipPicUrl, viewHolder.vipIcon, ImageOptions.createDefaultOptions());
            } catch (Exception e) {
                DebugLog.logErrorTag(TAG, e.toString());
            }
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        //member用户标识
        if (user.isMember()) {
            // The member icon gets the card's max-VIP flag and member level either way. Only
            // members get the click to the member center, which casts context to Activity.
            viewHolder.memberIcon.applyVipLevel(true, card.isMaxVip, card.memberLevel);
            viewHolder.memberIcon.bindClickToMemberCenter("", (Activity) context);

        } else {
            viewHolder.memberIcon.applyVipLevel(false, card.isMaxVip, card.memberLevel);
        }

        viewHolder.nameText.setText(user.getUserName());
    }


    // -----------------------------------------------------------------
    private void bindTextInfo(CommonUser user, CommonCardItem card, BaseViewHolder viewHolder) {
        DebugLog.logLong(TAG, "showTextInfo ");
        //1、设置用户信息（会员、VIP、姓名）
        bindUserInfo(user, card, viewHolder);
        //2、设置时间+距离（距离）
        viewHolder.postedTimeText.setText(card.getPostedTime() + " . ");
        // Posted time and distance sit next to each other; the time text carries the separator.
        viewHolder.distanceText.setText(card.getDistance());

        String title = card.getTitle();
        // Content is formatted here only to decide the body row's visibility; bindContent formats
        // it again for display.
        String content = CommonUtils.formatContent(card.getContent());
        //3、帖子的标题+内容
        if (TextUtils.isEmpty(title)) {
            // The title row is null-checked because some layouts do not include it.
            if (viewHolder.topLayout != null) {
                viewHolder.topLayout.setVisibility(View.GONE);
            }
            viewHolder.titleText.setVisibility(View.GONE);
        } else {
            if (viewHolder.topLayout != null) {
                viewHolder.topLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.titleText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content)) {
            DebugLog.logLong(TAG, "rel_line_two is gone ");
            viewHolder.lineTwoView.setVisibility(View.GONE);
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            DebugLog.logLong(TAG, "rel_line_two is visible ");
            viewHolder.lineTwoView.setVisibility(View.VISIBLE);
            viewHolder.contentText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(title)) {
            viewHolder.titleText.setVisibility(View.GONE);
        } else {
            viewHolder.titleText.setText(title);
            viewHolder.titleText.setVisibility(View.VISIBLE);
        }
        // Must run after the visibility steps above; it clears and resets the body text for the
        // recycled row.
        bindContent(card, viewHolder);
        //绑定话题
        if (viewHolder.topicText != null) bindTopic(card, viewHolder);

        DebugLog.logLong(TAG, "TITLE " + title + " CONTENT" + content);

        if (viewHolder.browseCountText != null) {
            // Counts above 999 show as "999+"; for example, 1500 shows "999+" and 42 shows "42".
            String watchedText = card.getBrowseNum() > 999 ? "999+" : String.valueOf(card.getBrowseNum());
            viewHolder.browseCountText.setText(watchedText);
        }

        // 连续提交和图标
        int continueNum = card.getContinueNum();
        // The continue icon is changed only when the count text exists, so a layout holding one of
        // the pair must hold both.
        if (viewHolder.continueNumText != null) {
            if (continueNum == 0) {
                viewHolder.continueNumText.setVisibility(View.GONE);
                viewHolder.continueIcon.setVisibility(View.GONE);
            } else {
                viewHolder.continueNumText.setVisibility(View.VISIBLE);
                viewHolder.continueIcon.setVisibility(View.VISIBLE);
                viewHolder.continueNumText.setText(continueNum + "");
            }

        }
        // Dynamic card rows stop here, so they never show the top-posted icon or its popup.
        if (viewHolder instanceof DynamicCardInflater.DynamicViewHolder) {
            return;
        }

        // A value of 1 marks a top-posted card. Tapping the icon shows a centered member
        // description popup with the top-posted icon and text, anchored to the window's root view.
        if (card.getIsTopPosted() == 1) {//标识置顶帖
            viewHolder.topPostedIcon.setVisibility(View.VISIBLE);
            viewHolder.topPostedIcon.setOnClickListener(view -> {
                MemberDescPopup memberDesPopup = new MemberDescPopup(context, context.getString(R.string.statistics_member_from_topcard));
                memberDesPopup.setIcon(R.drawable.ic_member_des_topposted)
                        .setDescription("会员帖子展示特权");
                memberDesPopup.showAtLocation(viewHolder.topPostedIcon.getRootView(), Gravity.CENTER, 0, 0);
            });
        } else {
            viewHolder.topPostedIcon.setVisibility(View.GONE);
        }
    }

    protected void bindContent(CommonCardItem card, BaseViewHolder viewHolder) {
        card.getTopicIds();

        // The raw content is checked first; the formatted text can still come out empty, in which
        // case the body is left blank.
        String content = card.getContent();
        // Clears the body first so a recycled row whose card has no content shows nothing from the
        // previous card.
        viewHolder.contentText.setText("");
        String spannableContent;
        if (!TextUtils.isEmpty(content)) {
            spannableContent = CommonUtils.formatContent(content);
            if (TextUtils.isEmpty(spannableContent)) return;
            // Set as a plain NORMAL buffer with the formatted text.
            viewHolder.contentText.setText(spannableContent, TextView.BufferType.NORMAL);

            SpannableString spanString = new SpannableString(spannableContent);
            //设置高亮样式一
            spanString.setSpan(new NoUnderLineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(
                            CardInfoSupportEmojiActivity.buildIntentFromCommonItem(
                                    context,
                                    card,
                                    false,
                                    "社区热门"
                            )
                    );
                }
            }, 0, spannableContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Only the first topic is shown. topicIds must hold a parseable numeric id at index 0 whenever
     * topicNames[0] is non-empty, or Long.parseLong throws.
     */
    private void bindTopic(CommonCardItem commonCardItem, BaseViewHolder baseViewHolder) {
        String[] topicIds = commonCardItem.getTopicIds();
        String[] topicNames = commonCardItem.getTopicNames();

        if (topicNames == null || topicNames.length == 0) {
            baseViewHolder.topicText.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(topicNames[0])) {
            baseViewHolder.topicText.setVisibility(View.GONE);
            return;
        } else {
            baseViewHolder.topicText.setText(topicNames[0]);
            baseViewHolder.topicText.setVisibility(View.VISIBLE);
            // A fresh Topic holding just the id and name is built per bind and captured by the
            // click, which opens the topic screen.
            Topic topic = new Topic();
            topic.set_id(Long.parseLong(topicIds[0]));
            topic.setTopicName(topicNames[0]);
            baseViewHolder.topicText.setOnClickListener((view) -> {
                onTopicClick(topic, view);
            });
        }

    }
    // -----------------------------------------------------------------
    private void bindEnjoyComment(Card card, BaseViewHolder viewHolder) {

        // Counts are read once at bind time; a successful like changes the card and relies on the
        // adapter refresh to show the new count.
        final int enjoyNum = card.getEnjoyNum();
        final int commentNum = card.getCommentNum();

        if (viewHolder.enjoyButton != null) {
            // The like button's state follows the card's flag. Both count setters cap at 999, so
            // 1000 likes show "999+".
            viewHolder.enjoyButton.setLiked(card.isEnjoy());
            if(card.isEnjoy()){
                setEnjoyCountText(viewHolder.likeCountText, enjoyNum);
            } else {
                setCountText(viewHolder.likeCountText, enjoyNum);
            }

            // Tapping like sends the request and logs the like event right away, whether or not
            // the request later succeeds.
            viewHolder.enjoyButton.setOnClickListener(v -> {
                onEnjoyClick(card, v, viewHolder);
                trackCardAction(ACTION_ENJOY);
            });
        }
        // The comment count is set even when the comment button is missing from the layout.
        setCountText(viewHolder.commentCountText, commentNum);

        if (viewHolder.commentButton != null) viewHolder.commentButton.setOnClickListener(v -> {
            // Opens post detail with the comment flag true and this inflater's fromSource label.
            context.startActivity(CardInfoSupportEmojiActivity.buildIntentFromCommonItem(context, card, true, fromSource));
            trackCardAction(ACTION_COMMENT);
        });
    }

    protected void onEnjoyClick(final Card card, View v, BaseViewHolder viewHolder) {
        // An already liked card only shows a toast; no second request is sent.
        if (card.isEnjoy()) {
            DialogUtils.showShortToast(context.getApplicationContext(), context.getString(R.string.enjoyed_again));
            return;
        }
        // The like request is identified by the card's author id and posted-set id; the result
        // arrives through the callback below.
        ImageUploadHelper.getInstance().likeCard(context, card.getUserId(), card.getPostedSetId(), new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onJsonResult(JSONObject result) {
                // The result exits here without touching the card when either of these two string
                // checks matches.
                if (TextUtils.equals(result.optString("1009"), "1009")
                        || TextUtils.equals(result.optString("1009"), "1002")) {
                    return;
                }
                // Only when the "true" key's string value equals "true" is the like applied to the
                // card.
                boolean isSuccess = TextUtils.equals(result.optString("true"), "true");
                if (!isSuccess) {
                    return;
                }
                // The count and flag change on the card object itself, and notifyDataSetChanged
                // rebinds visible rows from it. The button in this holder is also marked liked and
                // animated directly, so feedback appears even when no adapter has been set.
                card.setEnjoyNum(card.getEnjoyNum() + 1);
                card.setIsEnjoy(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                viewHolder.enjoyButton.setLiked(Boolean.TRUE);
                viewHolder.enjoyButton.startAnim();
            }

            @Override
            public void onRequestFailed() {
                // On a failed request the card is marked not liked and the rows are refreshed so
                // the button matches.
                card.setIsEnjoy(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Maps an action constant to its statistics event string and reports it to MobclickAgent.
     * Codes other than ACTION_ENJOY and ACTION_COMMENT leave the event name null.
     */
    public void trackCardAction(int action) {
        String actionName;
        switch (action) {
            case ACTION_ENJOY:
                actionName = context.getString(R.string.statistics_card_enjoy);
                break;
            case ACTION_COMMENT:
                actionName = context.getString(R.string.statistics_card_comment);
                break;
            default:
                actionName = null;
        }
        MobclickAgent.onEvent(context, actionName);
    }

    /**
     * Logs one image-click event; every picture click calls it after opening the viewer.
     */
    public void trackImageClick() {
        MobclickAgent.onEvent(context, context.getString(R.string.statistics_card_image));
    }

    // -----------------------------------------------------------------

    protected void setCountText(TextView textView, int number) {
        // Numbers above 999 show as "999+". For example, 1000 shows "999+" and 999 shows "999".
        final String numberText = number > 999 ? "999+" : String.valueOf(number);
        textView.setText(numberText);
    }

    /**
     * Gives the same 999 cap as setCountText; bindEnjoyComment uses it when the card is already
     * liked.
     */
    protected void setEnjoyCountText(TextView textView, int number) {
        String text = "";
        if (number > 999) {
            text = "999+";
        } else {
            text = String.valueOf(number);
        }
        textView.setText(text);
    }

    /**
     * A tap on any part of the row not handled by a child view opens post detail built from the
     * card with fromSource.
     */
    protected void bindCardClick(View rootView, final Card card) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CardInfoSupportEmojiActivity.buildIntentFromItem(
                        context,
                        card,
                        fromSource
                ));
            }
        });
    }

    /**
     * Gives onEnjoyClick an adapter to refresh after a like succeeds or fails; while it is null,
     * those refreshes are skipped.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
