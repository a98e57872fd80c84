/*
 * Popup over a caller-supplied content view whose grid lists ShareConfig.SHARE_NAMES as plain text
 * rows and whose cancel view dismisses it. The position passed to the item listener indexes that
 * same array.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.interfaces.ShareConfig;

/**
 * The share popup: a grid of the share targets (ShareConfig's order) in {@code popup_share_action};
 * a tap on an item reaches the listener with the item's position.
 */
public class ShareActionPopup extends PopupWindow {
    private final GridView grid;

    public ShareActionPopup(Activity activity, View contentView, int width, int height) {
        super(contentView, width, height);
        grid = contentView.findViewById(R.id.share_grid);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, ShareConfig.SHARE_NAMES));
        View cancel = contentView.findViewById(R.id.share_cancel);
        cancel.setOnClickListener(v -> dismiss());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Replaces any earlier listener; without one, taps on the grid do nothing here.
        grid.setOnItemClickListener(listener);
    }
}
