/*
 * Lays out a profile page as one RecyclerView row built in code. The row holds a three-column grid
 * of nine reused image cells, a text block with the answers joined by line breaks, and a footer
 * spacer. Binding fills the first cells from pics and hides the rest. Each shown cell passes its
 * taps to the listener given to setItemListener. setAnswers replaces the answers and redraws,
 * while pics is read straight from the caller's list at bind time. Subclasses override the
 * protected hooks to change how the header, the footer or the cells are drawn.
 */
package com.android.lesdo.activity.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.domain.AblumImage;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.view.AlbumImageView;
import com.android.lesdo.view.QAInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy profile's page (ProfileMaterialRVFragment): one row, the album (at most nine photos, three a line)
 * with the user's answers below it. A photo's tap goes to the item listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder picks the holder from these values: HEADER gives a HeaderHolder, and any
     * other value gives a DynamicListItem.
     */
    static final int TYPE_ALBUM = 0;
    static final int TYPE_FOOTER = 2;
    static final int TYPE_HEADER = 3;

    protected final Context context;
    /**
     * Kept by reference, not copied. A caller that changes this list must then call
     * notifyDataSetChanged for the grid to follow.
     */
    protected final ArrayList<AblumImage> pics;
    protected List<QAInfo> answers;
    protected String vipTypeName;
    protected String userId;
    private OnPhotoClickListener listener;

    /** A photo of the album tapped. */
    public interface OnPhotoClickListener {
        void onPhotoClick(AblumImage image);
    }

    public AlbumAdapter(Context context, ArrayList<AblumImage> pics, List<QAInfo> answers, String vipTypeName) {
        this.context = context;
        this.pics = pics;
        this.answers = answers;
        this.vipTypeName = vipTypeName;
    }

    public void setUserInfo(int type, String userId, String userPid) {
        this.userId = userId;
    }

    public void setItemListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public void setAnswers(List<QAInfo> answers) {
        this.answers = answers;
        // Redraws at once, so it must be called on the main thread.
        notifyDataSetChanged();
    }

    /** Nothing of the album waits for a result here: the fragment reloads it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public int getItemCount() {
        // The whole page is a single row, and getItemViewType answers the same for every position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ALBUM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new HeaderHolder(context);
        return new DynamicListItem(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are recognised by their class and other rows by view type, so a footer
        // position must still get a DynamicListItem.
        if (holder instanceof HeaderHolder) {
            bindHeader((HeaderHolder) holder);
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter((DynamicListItem) holder);
        } else {
            bindViewHolder((DynamicListItem) holder);
        }
    }

    /** The album's cells, then the answers. */
    protected void bindViewHolder(DynamicListItem holder) {
        // A recycled holder may last have been bound as a footer, so both parts are reset on every
        // bind.
        holder.footerView.setVisibility(View.GONE);
        holder.album.setVisibility(View.VISIBLE);
        // Cells past the photo count are hidden. With 4 photos, cells 0 to 3 show and 4 to 8 are
        // GONE. Photos after the ninth get no cell.
        for (int i = 0; i < holder.cells.length; i++) {
            if (i < pics.size()) {
                bindItem(pics.get(i), holder.cells[i]);
            } else {
                holder.cells[i].setVisibility(View.GONE);
            }
        }
        StringBuilder text = new StringBuilder();
        if (answers != null) {
            for (QAInfo qa : answers) {
                // Empty answers are skipped, and the line break goes only between answers that are
                // kept. Example: values "a", "", "b" give "a\nb" with no blank line.
                if (TextUtils.isEmpty(qa.getValue())) continue;
                if (text.length() > 0) text.append('\n');
                text.append(qa.getValue());
            }
        }
        holder.answersView.setText(text);
        // With no answers the text view is hidden, so its 12dp padding leaves no empty band.
        holder.answersView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    protected void bindHeader(HeaderHolder header) {
    }

    protected void bindFooter(DynamicListItem footer) {
        // The footer reuses the album holder with its content hidden, so only the 48dp spacer
        // shows.
        footer.album.setVisibility(View.GONE);
        footer.answersView.setVisibility(View.GONE);
    }

    /**
     * Hook for subclasses. The base version only shows the cell and connects its tap.
     */
    public void bindItem(AblumImage item, AlbumImageView itemView) {
        bindImage(item, itemView);
    }

    /** The cell opens the photo through the listener. */
    public void bindImage(AblumImage item, AlbumImageView itemView) {
        itemView.setVisibility(View.VISIBLE);
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps. With none set, a tap does nothing.
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onPhotoClick(item);
        });
    }

    /** A photo shown: the album's cover is marked. */
    protected void onItemBound(AblumImage item, AlbumImageView itemView) {
        itemView.setCover(item.isCover());
    }

    protected void clearCover(AblumImage item, AlbumImageView itemView) {
        itemView.setCover(false);
    }

    /** The album row: nine cells, three a line, and the answers; or, as the last row, the footer. */
    public static class DynamicListItem extends RecyclerView.ViewHolder {
        public final GridLayout album;
        /**
         * Nine cells are made once per holder and reused on every bind.
         */
        public final AlbumImageView[] cells = new AlbumImageView[9];
        public final TextView answersView;
        public final View footerView;

        DynamicListItem(Context context) {
            // The row is built in code instead of from a layout file. Its LayoutParams are set
            // here, so they are never null later.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            album = new GridLayout(context);
            album.setColumnCount(3);
            // Cells are square and take a third of the screen width, not of the parent's width.
            // Example: a 1080 px screen gives 360 px cells.
            int size = CommonUtils.getScreenWidth(context) / 3;
            for (int i = 0; i < cells.length; i++) {
                cells[i] = new AlbumImageView(context);
                album.addView(cells[i], new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size)));
            }
            root.addView(album);
            answersView = new TextView(context);
            int pad = CommonUtils.dip2px(context, 12);
            answersView.setPadding(pad, pad, pad, pad);
            root.addView(answersView);
            footerView = new View(context);
            // The spacer is 48dp high and full width, and it is always present under the answers.
            root.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 48)));
        }
    }

    /** The guest page's head: the user's live room, when she is live. */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public final android.widget.ImageView cover;
        public final TextView topic;
        public final TextView liveNum;

        HeaderHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new android.widget.ImageView(context);
            int size = CommonUtils.dip2px(context, 64);
            root.addView(cover, new LinearLayout.LayoutParams(size, size));
            topic = new TextView(context);
            root.addView(topic);
            liveNum = new TextView(context);
            root.addView(liveNum);
        }

        public void setLiveVisible(boolean visible) {
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Setting the height to 0 as well as GONE stops the hidden header from taking up
            // space. The constructor already set LayoutParams, so getLayoutParams is not null
            // here.
            itemView.getLayoutParams().height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        }
    }
}
