/*
 * Lists channels as text tiles and sets each tile's selected state when that channel is among the
 * picked ones. setSelected copies the caller's list and redraws, so later changes to the caller's
 * list don't show until it is called again. Membership uses List.contains, so it follows
 * ChannelInfo's equals.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.domain.label.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/** The channels a new post can go to (PreCreateCardActivity), the picked ones marked. */
public class ChannelGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelInfo> channels;
    /**
     * The adapter's own copy, never the caller's list.
     */
    private final List<ChannelInfo> selected = new ArrayList<>();

    public ChannelGridAdapter(Context context, List<ChannelInfo> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setSelected(List<ChannelInfo> picked) {
        selected.clear();
        selected.addAll(picked);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelInfo getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; the adapter has no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and a fresh one is cast directly, so item_new_tag
        // must have a TextView root.
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.item_new_tag, parent, false);
        view.setText(getItem(position).getName());
        // Set on every bind so a recycled tile loses an old mark.
        view.setSelected(selected.contains(getItem(position)));
        return view;
    }
}
