/*
 * Binds profile-feed cards into RecyclerView rows on top of BaseCardRVInflater, choosing a plain
 * holder or a comment-style holder from the view type. The constructor decides once whether the
 * profile belongs to the signed-in user. That flag then controls whether cards take the owner's
 * id, whether action buttons show, and which source label is reported. Owning adapters create
 * holders through createViewHolder and bind them through bindViewHolder, and action-button taps go
 * to the listener given to setItemListener. Photo paths that look local are loaded and previewed
 * through different routes from remote ones.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.photo.CreateCardPhotoShowActivity;
import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.UserSession;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;

public class DynamicCardInflater
        extends BaseCardRVInflater<DynamicCard, BaseCardRVInflater.BaseViewHolder> {

    private static final String TAG = "DynamicCardInflater";
    /**
     * Fixed in the constructor; every bind reads it, so one inflater serves one profile.
     */
    private boolean isSelf;
    private DynamicListAdapter.OnDynamicItemListener itemListener;
    /**
     * Id of the profile being shown, written into other users' cards during binding.
     */
    private String userId;

    public DynamicCardInflater(Context context, String userId) {
        super(context);
        this.userId = userId;
        // TextUtils.equals treats two nulls as equal, so a null profile id with no session user id
        // also counts as self.
        isSelf = TextUtils.equals(userId,
                UserSession.getInstance(context).userId);
        // Inherited label for the base class, picked by whether the viewer owns the profile.
        fromSource =
                isSelf ? "主态个人主页动态" : "客态个人主页动态";
    }

    /**
     * Does nothing until setItemListener has supplied a listener.
     */
    private void onCardClicked(DynamicCard card) {
        if (itemListener != null) {
            itemListener.onCardClick(card);
        }
    }

    public void setItemListener(DynamicListAdapter.OnDynamicItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Case-insensitive substring test: "/Storage/emulated/0/a.jpg" lowercases to contain "storage"
     * and goes to BraberioImage with zero placeholder and error ids, while any other URL uses the
     * base loader.
     */
    @Override
    protected void loadImage(String url, ImageView iv) {
        //本地文件路径直接加载
        if (!url.toLowerCase().contains("sdcard") && !url.toLowerCase().contains("storage")) {
            super.loadImage(url, iv);
        } else {
            BraberioImage.Companion.loadImage(iv, url, 0, 0, false);
        }
    }

    /**
     * View types are compared with DynamicListCAdapter.ITEM_TYPE ordinals, so 0 gives a
     * dynamic_card holder and 1 a comment holder; any other value also falls back to dynamic_card.
     */
    @Override
    public BaseCardRVInflater.BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == DynamicListCAdapter.ITEM_TYPE.CARD_COMMON.ordinal()) {
            return new DynamicViewHolder(layoutInflater.inflate(R.layout.dynamic_card, null));
        }
        if (viewType == DynamicListCAdapter.ITEM_TYPE.CARD_COMMENT.ordinal()) {
            return new CommentCardViewHolder(
                    layoutInflater.inflate(R.layout.dynamic_enjoycomment_card, null));
        }
        return new DynamicViewHolder(layoutInflater.inflate(R.layout.dynamic_card, null));
    }

    /**
     * Overridden with an empty body, so base requests to open a user profile do nothing from these
     * cards.
     */
    @Override
    protected void openUserProfile(CommonUser user) {
    }


    /**
     * Uses the same local-path test as loadImage on the tapped photo only: a local path opens
     * CreateCardPhotoShowActivity with the whole list and that path, anything else goes to the
     * base viewer by index.
     */
    @Override
    protected void openPhotoViewer(ArrayList<String> urls, int position) {
        String photo = urls.get(position);
        //本地文件路径用本地预览页打开
        if (photo.toLowerCase().contains("sdcard") || photo.toLowerCase().contains("storage")) {
            context.startActivity(
                    CreateCardPhotoShowActivity.createIntent(context, urls, photo));
        } else {
            super.openPhotoViewer(urls, position);
        }
    }

    /**
     * Plain holders get base binding plus profile-specific tweaks; comment holders skip the base
     * binding entirely and are filled by bindCommentCard.
     */
    @Override
    public void bindViewHolder(BaseCardRVInflater.BaseViewHolder holder, DynamicCard card) {
        if (holder instanceof DynamicViewHolder) {
            if (!isSelf) {
                // Writes the owner's id into the card object itself before base binding reads it,
                // so the change persists in the shared list.
                card.setUserId(userId);
            }
            super.bindViewHolder(holder, card);
            DynamicCardInflater.DynamicViewHolder dynamicCardHolder =
                    (DynamicCardInflater.DynamicViewHolder) holder;
            // Runs after base binding, so the VIP icon stays hidden whatever the base set.
            dynamicCardHolder.vipIcon.setVisibility(View.GONE);
            DebugLog.logLong(TAG, "cardItem Visible " + card.isVisible());
            if (!card.isVisible()) {
                dynamicCardHolder.visibilityText.setVisibility(View.VISIBLE);
            } else {
                dynamicCardHolder.visibilityText.setVisibility(View.GONE);
            }
            //非自己的动态隐藏操作按钮
            if (!isSelf) {
                dynamicCardHolder.actionButton.setVisibility(View.GONE);
            }
            // Attached even when the button is hidden; it forwards to the listener through
            // onCardClicked.
            dynamicCardHolder.actionButton.setOnClickListener(view -> {
                onCardClicked(card);
            });

            // Set after base binding, and setOnClickListener replaces any earlier root listener,
            // so this toast is what a tap does for this card.
            if (card.getType()
                == 14) { //发布中的卡片，点击只提示
                ((DynamicViewHolder) holder).rootView.setOnClickListener(view -> {
                    DialogUtils.showShortToast(context.getApplicationContext(),
                            "正在发布中，稍安勿躁");
                });
            }
        } else if (holder instanceof CommentCardViewHolder) {
            bindCommentCard(((CommentCardViewHolder) holder), card);
        }
    }

    /**
     * Empty override: comment and dynamic cards bind no avatar.
     */
    @Override
    protected void bindAvatar(CommonUser user, CommonCardItem commonCardItem,
            BaseCardRVInflater.BaseViewHolder holder) {

    }


    /**
     * Fills a comment-style row straight from the card, in this order: image, video overlay,
     * anonymity tip, content, time, distance, title, visibility, action icon, root click.
     */
    public void bindCommentCard(CommentCardViewHolder holder, DynamicCard card) {

        DebugLog.logLong(TAG, "getCard ");
        final int type = card.getType();
        final String postedSetId = card.getPostedSetId();
        String postedTime = card.getPostedTime();

        String distance = card.getDistance();
        String title = card.getTitle();
        String content = CommonUtils.formatContent(card.getContent());


        // First picture id, or "" when the card has no pictures.
        String image =
                (card.getPicIdList().size() > 0) ? card.getPicIdList().get(0) : "";

        //卡片图片
        if (TextUtils.isEmpty(postedSetId)) {
            BraberioImage.Companion.loadImage(holder.cardImage, image, R.drawable.card_default, 0,
                    false);
        } else if (CommonUtils.matches(image, "_") || CommonUtils.matches(image, "0_0_0")) {
            holder.cardImage.setImageResource(R.drawable.card_default);
        } else {
            ImageOptions.getInstance(context).imageLoader.displayImage(
                    CommonUtils.toImageUrl(image),
                    holder.cardImage,
                    ImageOptions.createSizedOptions(
                            R.drawable.card_default));
        }

        //视频
        if (!TextUtils.isEmpty(card.getVideoId())) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            ImageOptions.getInstance(context).imageLoader.displayImage(card.getVideoPicUrl(), holder.cardImage);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        //是否匿名
        if (card.getIsAnonymous() == 1) {
            holder.tipText.setVisibility(View.VISIBLE);
        } else {
            holder.tipText.setVisibility(View.GONE);
        }

        // Type 2 shows the formatted content and type 3 hides it; any other type leaves
        // contentText as the recycled holder had it.
        if (type == 2) {
            holder.contentText.setText(content);
            holder.contentText.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            holder.contentText.setVisibility(View.GONE);
        }

        // The separator is appended here, so distance text follows the time on screen.
        holder.postedTimeText.setText(postedTime + " . ");
        holder.distanceText.setText(distance);

        // An empty or null title falls back to a fixed default title string.
        final String realTitle = TextUtils.isEmpty(title) ? "来自社区的一篇帖子" : title;
        holder.titleText.setText(realTitle);
        DebugLog.logLong(TAG, "cardItem Visible " + card.isVisible());
        if (!card.isVisible()) {
            holder.visibilityText.setVisibility(View.VISIBLE);
        } else {
            holder.visibilityText.setVisibility(View.GONE);
        }
        //非自己的动态隐藏操作按钮
        if (!isSelf) {
            holder.actionIcon2.setVisibility(View.GONE);
        }
        holder.actionIcon2.setOnClickListener(view -> {
            onCardClicked(card);
        });
        // The base class wires the whole-row tap for this card.
        bindCardClick(holder.rootView, card);
    }

    /**
     * Adds the visibility label and action button to the base holder; ids are looked up once at
     * construction.
     */
    public static class DynamicViewHolder extends BaseViewHolder {

        final TextView visibilityText;
        final ImageView actionButton;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            visibilityText = (TextView) itemView.findViewById(R.id.card_isvisible);
            actionButton = (ImageView) itemView.findViewById(R.id.iv_action);
        }
    }

    /**
     * Holder for the dynamic_enjoycomment_card layout; its fields are read only by
     * bindCommentCard.
     */
    static class CommentCardViewHolder extends BaseViewHolder {

        public final ImageView cardImage;
        public final ImageView videoIcon;
        final ImageView actionIcon2;
        final TextView visibilityText;
        final TextView tipText;

        public CommentCardViewHolder(View view) {
            super(view);

            cardImage = view.findViewById(R.id.iv_card_image);
            videoIcon = view.findViewById(R.id.iv_comment_hasVideo);
            actionIcon2 = view.findViewById(R.id.iv_action);
            visibilityText = view.findViewById(R.id.card_isvisible);
            tipText = view.findViewById(R.id.tv_tip);
        }
    }
}
