package pager.adapter;

import java.util.List;

import graphics.bounds.IntRect;

/**
 * Receives pager selection, scroll and scroll-state events, and the child bounds as a list of
 * IntRect.
 */
public interface PageChangeListener {

    /**
     * Called when a page is selected.
     *
     * @param position the corresponding tab index
     */
    void onPageSelected(int position);

    /**
     * Called with the bounds of the child components.
     *
     * @param rects child components bound rects
     */
    void onChildRectsChanged(List<IntRect> rects);

    /**
     * Called when the scroll state changes.
     */
    void onPageScrollStateChanged(int state);

    /**
     * Called while the pager is scrolling.
     *
     * @param position             the current page
     * @param positionOffset       the offset of the current page
     * @param positionOffsetPixels the pixel offset of the current page
     * @see #onPageSelected(int)
     */
    void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels);

}
