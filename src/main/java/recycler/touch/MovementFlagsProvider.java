package recycler.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Provides the drag and swipe direction flags of an item
 */
public interface MovementFlagsProvider {
    /**
     * Each direction is a distinct bit, so flags combine with OR; for example, UP | DOWN = 3.
     */
    int FLAG_NONE = 0;
    int FLAG_UP = 1;
    int FLAG_DOWN = 1 << 1;
    int FLAG_LEFT = 1 << 2;
    int FLAG_RIGHT = 1 << 3;

    /**
     * the drag direction to get valid target
     *
     * @return int composing value of the control flags
     */
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder);

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder);
}
