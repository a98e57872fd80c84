/*
 * Turns a tap in a film page's card list into the card detail screen, keyed by the posted-set id
 * read from the tapped item.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.android.braberio.adapter.VideoCardListAdapter;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;

/** A card under a film (the film pages' VideoCardListAdapter) opens its detail; the footer opens nothing. */
public class VideoCardItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    public VideoCardItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // postedSetId yields null for rows that are not cards, and those taps are dropped.
        String postedSetId = VideoCardListAdapter.postedSetId(parent.getItemAtPosition(position));
        if (postedSetId == null) return;
        // Only the id and a fixed source string are given; the other arguments stay null, 0 or
        // false.
        activity.startActivity(CardInfoSupportEmojiActivity.buildCardIntent(activity, postedSetId, null, null, null, null,
                "视频页", 0, null, null, false, false));
    }
}
