/*
 * Adds current position, tab size and indicator color queries to page scroll callbacks.
 */
package pager.adapter;

public interface PagerIndicatorListener extends PageScrollCallback {

    int getCurrentPosition();

    int getTabHeight();

    int getTabWidth();

    int getIndicatorColor();

}
