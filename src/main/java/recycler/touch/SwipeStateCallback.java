/*
 * Defines idle, drag and swipe state codes, plus a callback with a swiped item's direction.
 */
package recycler.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface SwipeStateCallback {
    int STATE_IDLE = 0;
    int STATE_DRAG = 1;
    int STATE_SWIPE = 2;

    void onSwiped(RecyclerView.ViewHolder holder, int moveDirection);
}
