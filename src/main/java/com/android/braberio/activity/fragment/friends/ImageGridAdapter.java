/*
 * Shows picked picture paths as tiles, followed by one add tile until the limit is reached. The
 * item count and each position decide which tile is which. Only the add tile gets a click handler,
 * and it calls the registered OnSelectListener. The caller owns the pics list and has to notify
 * the adapter after changing it.
 */
package com.android.braberio.activity.fragment.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.braberio.utils.BraberioImage;

import java.io.File;
import java.util.ArrayList;

/**
 * The report's picture grid (ReportUserReFragment): the picked pictures, then a tile to add one while fewer
 * than the most; a tap on that tile asks the listener to pick. (com.android.braberio.adapter.ImageGridAdapter
 * is another grid, a ListView adapter of the album.)
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
    public interface OnSelectListener {
        void onSelect();
    }

    private final Context context;
    private final ArrayList<String> pics;
    /**
     * Upper bound on the number of tiles, with the add tile counted.
     */
    private final int max;
    private OnSelectListener listener;

    public ImageGridAdapter(Context context, ArrayList<String> pics, int max) {
        this.context = context;
        this.pics = pics;
        this.max = max;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Allows one extra slot for the add tile, capped at max. With max 3, one picture gives 2
        // tiles (the picture, then add), and three pictures give 3 picture tiles and no add tile.
        return Math.min(pics.size() + 1, max);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_report_re_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Any position past the pictures is the add tile, and getItemCount allows at most one.
        boolean add = position >= pics.size();
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        // Cleared first so a recycled holder drops its previous picture and the add tile shows no
        // image.
        holder.image.setImageDrawable(null);
        // Paths are local files, turned into file URIs for the loader.
        if (!add) BraberioImage.Companion.loadImage(holder.image, new File(pics.get(position)).toURI().toString(), 0, 0, false);
        // Picture tiles get a null click listener, which removes any handler left from when the
        // holder was an add tile.
        holder.itemView.setOnClickListener(add ? v -> {
            if (listener != null) listener.onSelect();
        } : null);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View add;

        Holder(View v) {
            super(v);
            image = v.findViewById(R.id.report_image);
            add = v.findViewById(R.id.report_image_add);
        }
    }
}
