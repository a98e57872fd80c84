/*
 * Bridges the grid adapter's add-tile tap to ReportUserReFragment.pickImage, so the adapter needs
 * no reference to the fragment.
 */
package com.android.braberio.activity.fragment.friends;

/** The add tile of ReportUserReFragment's picture grid opens the album. */
class GridImageSelectListener implements ImageGridAdapter.OnSelectListener {
    private final ReportUserReFragment fragment;

    GridImageSelectListener(ReportUserReFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect() {
        fragment.pickImage();
    }
}
