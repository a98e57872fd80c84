package recycler.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This interface notify listeners about changes in a move direction item
 */
public interface DragCallback {

    /**
     * Receives the moving holder and its target, and returns a boolean result.
     */
    boolean onItemMove(RecyclerView.ViewHolder start, RecyclerView.ViewHolder target);

    void onItemClear(RecyclerView.ViewHolder holder);
}
