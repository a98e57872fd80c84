/*
 * Shows a grid of picture paths, one cell per path, from the layout item_grid_select_image.
 * selected is the same list that the screen changes, so each bind looks up the path in it. The
 * cell shows its 1-based place in that list, or a blank label when the path is not in it. After
 * the selection changes, the screen must notify the adapter for the numbers to update.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.activity.AlbumRecActivity;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;

/**
 * AlbumRecActivity's grid of the device's pictures: each cell shows its picture and, when chosen,
 * its place in the selection; a tap opens the picture in the screen's preview, where it is chosen.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> photos;
    private final ArrayList<String> selected;

    public PhotoAdapter(Context context, ArrayList<String> photos, ArrayList<String> selected) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_grid_select_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = photos.get(position);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BraberioImage.Companion.loadImage(holder.image, path, 0, 0, false);
        // indexOf gives -1 for a path that is not selected. The order of selected sets the
        // numbers, so the third picture chosen shows 3.
        int index = selected.indexOf(path);
        holder.check.setBackgroundResource(index > -1 ? R.drawable.bg_item_grid_select_text : R.drawable.bg_item_grid_unselect_text);
        // A cell that is not selected gets an empty label, so a recycled cell does not keep an old
        // number.
        holder.check.setText(index > -1 ? String.valueOf(index + 1) : "");
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not taken from binding, so it stays
            // correct after items move. The tap does nothing unless the adapter's context is an
            // AlbumRecActivity.
            if (context instanceof AlbumRecActivity) ((AlbumRecActivity) context).previewImage(holder.getAdapterPosition());
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            check = itemView.findViewById(R.id.text_check);
        }
    }
}
