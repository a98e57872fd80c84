/*
 * Shows blocked users as rows with a name, an avatar and a delete button, reusing rows through a
 * ViewHolder stored as the view's tag. Tapping delete sends an attention request with code 5 for
 * that user, removes the row from the list passed in, removes the user from the IM manager's
 * blacklist and refreshes the list.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.view.DataItem;
import com.braberio.libim.BraberioImManager;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;
import java.util.Map;

public class BlacklistAdapter extends BaseAdapter {
    private static final String TAG = BlacklistAdapter.class.getSimpleName();
    private Context context;
    private final ArrayList<DataItem> items;
    private final Map<String, String> userNames;
    public BlacklistAdapter(Context context, ArrayList<DataItem> arrayLists, Map<String, String> names) {
        this.context = context;
        this.items = arrayLists;
        userNames = names;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(final int arg0) {
        // The position doubles as the row id.
        return arg0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup arg2) {
        DebugLog.logLong(TAG, "getView : " + position);
        View item = convertView;
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is given; otherwise its cached holder
        // comes from the tag.
        if (item == null) {
            holder = new ViewHolder();

            item = View.inflate(context, R.layout.blacklist_item, null);
            holder.nameView = (TextView) item.findViewById(R.id.tv_black_name);
            holder.iconView = (ImageView) item.findViewById(R.id.iv_black_icon);
            holder.deleteButton = (Button) item.findViewById(R.id.btn_delete);

            item.setTag(holder);

        } else {
            holder = (ViewHolder) item.getTag();
        }
        final DataItem item1 = (DataItem) getItem(position);
        holder.nameView.setText(item1.mBaseInfo.name);
        // Setting icon
        String head = ImageUrlUtil.original(item1.mBaseInfo.userPid);
        DebugLog.logImage("head = " + head);
        BraberioImage.Companion.loadAvatar(holder.iconView, head, R.drawable.braberio_avatar, R.drawable.braberio_avatar);

        // The listener is replaced on every bind, so a recycled button acts on the row it now
        // shows; it captures this bind's position and item.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUploadHelper.getInstance().setAttentionSimple(context, 5, item1.mBaseInfo.userID);
                // Removes by the position captured at bind time; notifyDataSetChanged then rebinds
                // all rows, so later taps capture the updated positions.
                items.remove(position);
                BraberioImManager.INSTANCE.removeBlackList(item1.mBaseInfo.userID);
                notifyDataSetChanged();
            }
        });

        return item;
    }

    /**
     * Holds the views of one row.
     */
    public static class ViewHolder {
        TextView nameView;
        ImageView iconView;
        Button deleteButton;
    }
}
