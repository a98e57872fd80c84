/*
 * Builds a grid of share targets from two parallel arrays in ShareConfig: entry i of SHARE_ICONS
 * and entry i of SHARE_NAMES form one ShareInfo. The list is built once in the constructor and not
 * changed afterwards. getView reuses rows through a view holder and shows each item's name and
 * icon resource.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.ShareInfo;
import com.android.lesdo.interfaces.ShareConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

    private Context context;
    private List<ShareInfo> shareItems;

    public ShareGridAdapter(Context context) {
        this.context = context;
        loadShareItems();
    }

    /**
     * The loop length comes from SHARE_ICONS. SHARE_NAMES must have at least that many entries, or
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    private void loadShareItems() {
        shareItems = new ArrayList<ShareInfo>();
        int size = ShareConfig.SHARE_ICONS.length;
        for (int i = 0; i < size; i++) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setIcon(ShareConfig.SHARE_ICONS[i]);
            shareInfo.setName(ShareConfig.SHARE_NAMES[i]);
            shareItems.add(shareInfo);
        }
    }

    @Override
    public int getCount() {
        return shareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports ID 0, so callers should rely on the position to tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder viewHolder;
        // Inflates only when there is no recycled row, and keeps the holder in the tag for later
        // reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.share_grid_item, null);
            viewHolder = new ShareViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShareViewHolder) convertView.getTag();
        }

        ShareInfo shareInfo = shareItems.get(position);
        viewHolder.nameView.setText(shareInfo.getName());
        // Icons are drawable resource IDs, so they are set directly with no loading step.
        viewHolder.iconView.setImageResource(shareInfo.getIcon());
        return convertView;
    }

    class ShareViewHolder {

        private final TextView nameView;
        private final ImageView iconView;

        public ShareViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_share_name);
            iconView = view.findViewById(R.id.iv_share_icon);
        }
    }
}
