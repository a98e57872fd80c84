/*
 * Marks the tapped reason as the single selection by its choice id, then redraws so the old mark
 * clears. position indexes fragment.reasons directly, so rows must line up one to one with that
 * list.
 */
package com.android.braberio.activity.fragment.friends;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a reason of ReportUserReFragment chooses it (one reason at a time). */
class ItemClickHandler implements AdapterView.OnItemClickListener {
    private final ReportUserReFragment fragment;

    ItemClickHandler(ReportUserReFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.singleChoiceListAdapter.setSelectedId(fragment.reasons.get(position).getChoicId());
        fragment.singleChoiceListAdapter.notifyDataSetChanged();
    }
}
