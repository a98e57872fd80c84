/*
 * Shows a profile as a RecyclerView list whose first row is an album header and whose other rows
 * are cards bound by one DynamicCardInflater. The card and album lists are kept by reference, so
 * the caller's changes appear on the next bind. The header lays out up to nine album slots in one
 * to three rows, with its background height derived from the screen width and the album size.
 * setItemListener supplies one listener for album taps here and for card action taps in the
 * inflater. Cards are not drawn here: creating and binding them is handed to the inflater.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.view.AlbumImageView;

import java.util.ArrayList;

/**
 * Profile list with an album header at position 0. Cards start at adapter position 1, so card i
 * sits at position i + 1.
 */
public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same list object the caller passed in, not a copy held by this adapter.
     */
    protected final ArrayList<DynamicCard> cards;
    final protected Context context;
    final protected DisplayMetrics displayMetrics;
    protected ArrayList<AblumImage> albumImages;
    protected DynamicCardInflater cardInflater;
    private String headPhotoUrl;
    private OnDynamicItemListener itemListener;

    public DynamicListAdapter(Context context, ArrayList<DynamicCard> cards,
            String userId, ArrayList<AblumImage> photoes) {
        this.cards = cards;
        this.context = context;
        cardInflater = new DynamicCardInflater(context, userId);
        // Gives the inflater a back-reference to this adapter.
        cardInflater.setAdapter(this);
        displayMetrics = context.getResources().getDisplayMetrics();
        this.headPhotoUrl = headPhotoUrl;
        this.albumImages = photoes;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // One slot precedes the cards.
        return cards.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            // Header always occupies position 0, even with no album images; layoutPhotoLines then
            // hides its content.
            return ITEM_TYPE.HEAD_PHOTO.ordinal();
        } else {
            // This subtracts the leading slot to reach the card index.
            DynamicCard card = cards.get(position - 1);
            final int cardType = card.getType();
            // Type 1 maps to the common card, types 2 and 3 to the comment card, and any other
            // type falls back to the common card.
            if (cardType == 1) {
                return ITEM_TYPE.CARD_COMMON.ordinal();
            } else if (cardType == 3 || cardType == 2) {
                return ITEM_TYPE.CARD_COMMENT.ordinal();
            }
            return ITEM_TYPE.CARD_COMMON.ordinal();
        }

    }


    /**
     * Resets all nine slots so slots left over from a bind with more photos stay hidden;
     * bindAlbumImage makes the used ones visible again.
     */
    public void hidePhotoViews(DynmiacPhotoViewHolder holder) {

        holder.photoView1.setVisibility(View.GONE);
        holder.photoView2.setVisibility(View.GONE);
        holder.photoView3.setVisibility(View.GONE);
        holder.photoView4.setVisibility(View.GONE);
        holder.photoView5.setVisibility(View.GONE);
        holder.photoView6.setVisibility(View.GONE);
        holder.photoView7.setVisibility(View.GONE);
        holder.photoView8.setVisibility(View.GONE);
        holder.photoView9.setVisibility(View.GONE);
    }

    /**
     * Shows one slot, loads the album path through CommonUtils.getImageUrl into its inner image
     * view, and routes taps on it to the item listener.
     */
    public void bindAlbumImage(final AblumImage albumImage, AlbumImageView iv) {
        iv.setVisibility(View.VISIBLE);
        ImageOptions.getInstance(context).imageLoader.displayImage(
                CommonUtils.getImageUrl(albumImage.getPath()),
                iv.getImageShowView(),
                ImageOptions.createDefaultOptions());
        iv.setOnClickListener(view -> {
            itemListener.onAlbumImageClick(albumImage);
        });
    }

    /**
     * Order matters: slots are reset and rows sized first, then the background loads, then each
     * image is bound by index. Images past the ninth have no slot and are skipped in
     * bindPhotoItem.
     */
    protected void bindHeadPhoto(DynmiacPhotoViewHolder albumPhotoHolder, int i) {
        final int size = albumImages.size();
        layoutPhotoLines(albumPhotoHolder);
        loadHeadBackground(albumPhotoHolder);
        for (int j = 0; j < size; j++) {
            bindPhotoItem(albumPhotoHolder, j, albumImages);
        }
    }

    /**
     * Stores only the header image URL; it is read on the next loadHeadBackground, and nothing is
     * redrawn here.
     */
    public void updateHeadPhoto(int index, String uri, String headImageUrl) {
        this.headPhotoUrl = headImageUrl;
    }

    /**
     * Stores the listener for album taps and passes the same one to the inflater for card taps.
     */
    public void setItemListener(OnDynamicItemListener listener) {
        itemListener = listener;
        cardInflater.setItemListener(listener);
    }

    protected void loadHeadBackground(DynmiacPhotoViewHolder holder) {
        // With an empty URL the header view keeps whatever image it last had.
        if (!TextUtils.isEmpty(headPhotoUrl)) {
            ImageOptions.getInstance(context).imageLoader.displayImage(
                    CommonUtils.getHeadImageUrl(
                            headPhotoUrl),
                    holder.headImage,
                    ImageOptions.createRoundedOptions(20));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Card holders are bound with the one-slot offset; the header holder is bound from the
        // album list.
        if (holder instanceof BaseCardRVInflater.BaseViewHolder) {
            cardInflater.bindViewHolder(
                    (BaseCardRVInflater.BaseViewHolder) holder,
                    cards.get(position - 1));
        } else if (holder instanceof DynmiacPhotoViewHolder) {
            bindHeadPhoto((DynmiacPhotoViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Header rows are inflated here; every other type is created by the inflater from the same
        // view type value.
        if (viewType == ITEM_TYPE.HEAD_PHOTO.ordinal()) {
            return new DynmiacPhotoViewHolder(View.inflate(
                    context,
                    R.layout.photo_pics,
                    null));
        }
        return cardInflater.createViewHolder(viewGroup, viewType);
    }

    /**
     * Copies the image's cover flag onto the slot view.
     */
    protected void setCoverState(AblumImage image, AlbumImageView view) {
        view.setCover(image.isCover());
    }

    /**
     * Picks how many rows of three to show and sets the background height to match.
     */
    public void layoutPhotoLines(DynmiacPhotoViewHolder albumPhotoHolder) {
        hidePhotoViews(albumPhotoHolder);
        int numOfPhoto = albumImages.size();

        // An empty album hides the background and all rows and returns before any height is set.
        if (numOfPhoto == 0) {
            albumPhotoHolder.headImage.setVisibility(View.GONE);
            albumPhotoHolder.picLine1.setVisibility(View.GONE);
            albumPhotoHolder.picLine2.setVisibility(View.GONE);
            albumPhotoHolder.picLine3.setVisibility(View.GONE);
            return;
        }
        //当相册图片不超过 3 张，只显示一行
        if (numOfPhoto > 0 && numOfPhoto < 4) {
            final int extra = 1;
            // On a screen 1080 px wide, one to three photos give 1080 / 3 + 1 = 361 px.
            int headHeight = CommonUtils.getScreenWidth(context) / 3 + extra;
            albumPhotoHolder.headImage.getLayoutParams().height = headHeight;
            albumPhotoHolder.picLine1.setVisibility(View.VISIBLE);
            albumPhotoHolder.picLine2.setVisibility(View.GONE);
            albumPhotoHolder.picLine3.setVisibility(View.GONE);
        } else if (numOfPhoto > 3 && numOfPhoto < 7) {
            final int extra = 1;
            // Multiplying before dividing keeps integer precision: 1080 * 2 / 3 + 1 = 721 px for
            // four to six photos.
            int headsize = CommonUtils.getScreenWidth(context) * 2 / 3 + extra;
            albumPhotoHolder.headImage.getLayoutParams().height = headsize;
            albumPhotoHolder.picLine1.setVisibility(View.VISIBLE);
            albumPhotoHolder.picLine2.setVisibility(View.VISIBLE);
            albumPhotoHolder.picLine3.setVisibility(View.GONE);
        } else if (numOfPhoto > 6) {
            final int extra = 1;
            // Seven or more photos use the full width: 1080 + 1 = 1081 px.
            int headsize = CommonUtils.getScreenWidth(context) + extra;
            albumPhotoHolder.headImage.getLayoutParams().height = headsize;
            albumPhotoHolder.picLine1.setVisibility(View.VISIBLE);
            albumPhotoHolder.picLine2.setVisibility(View.VISIBLE);
            albumPhotoHolder.picLine3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps index 0..8 to photoView1..photoView9; any other index matches no case and binds
     * nothing.
     */
    protected void bindPhotoItem(DynmiacPhotoViewHolder albumPhotoHolder, int j,
            ArrayList<AblumImage> photos) {
        switch (j) {
            case 0:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView1);
                break;
            case 1:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView2);
                break;
            case 2:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView3);
                break;
            case 3:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView4);
                break;
            case 4:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView5);
                break;
            case 5:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView6);
                break;
            case 6:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView7);
                break;
            case 7:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView8);
                break;
            case 8:
                bindAlbumImage(photos.get(j), albumPhotoHolder.photoView9);
                break;
        }
    }

    /**
     * Ordinals serve as view types: HEAD_PHOTO 0, CARD_COMMON 1, CARD_COMMENT 2.
     */
    public enum ITEM_TYPE {
        HEAD_PHOTO, CARD_COMMON, CARD_COMMENT;
    }


    /**
     * Callbacks for a card's action tap and for an album slot tap.
     */
    public interface OnDynamicItemListener {

        void onCardClick(DynamicCard card);

        void onAlbumImageClick(AblumImage albumImage);
    }

    /**
     * Holds the background image, the three row containers and the nine album slots, found once by
     * id.
     */
    public static class DynmiacPhotoViewHolder extends RecyclerView.ViewHolder {

        //相册头部的视图
        public final ImageView headImage;

        public final AlbumImageView photoView1;
        public final AlbumImageView photoView2;
        public final AlbumImageView photoView3;
        public final AlbumImageView photoView4;
        public final AlbumImageView photoView5;
        public final AlbumImageView photoView6;
        public final AlbumImageView photoView7;
        public final AlbumImageView photoView8;
        public final AlbumImageView photoView9;

        public final View itemView;

        public final LinearLayout picLine1;
        public final LinearLayout picLine2;
        public final LinearLayout picLine3;

        public DynmiacPhotoViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            headImage = (ImageView) itemView.findViewById(R.id.iv_bg);

            picLine1 = (LinearLayout) itemView.findViewById(R.id.ll_pic_line1);
            picLine2 = (LinearLayout) itemView.findViewById(R.id.ll_pic_line2);
            picLine3 = (LinearLayout) itemView.findViewById(R.id.ll_pic_line3);

            photoView1 = (AlbumImageView) itemView.findViewById(R.id.iv_item1);
            photoView2 = (AlbumImageView) itemView.findViewById(R.id.iv_item2);
            photoView3 = (AlbumImageView) itemView.findViewById(R.id.iv_item3);

            photoView4 = (AlbumImageView) itemView.findViewById(R.id.iv_item4);
            photoView5 = (AlbumImageView) itemView.findViewById(R.id.iv_item5);
            photoView6 = (AlbumImageView) itemView.findViewById(R.id.iv_item6);

            photoView7 = (AlbumImageView) itemView.findViewById(R.id.iv_item7);
            photoView8 = (AlbumImageView) itemView.findViewById(R.id.iv_item8);
            photoView9 = (AlbumImageView) itemView.findViewById(R.id.iv_item9);
        }
    }
}
