/*
 * A one-method callback that hands the new follow state to whoever asked.
 */
package com.android.lesdo.live;

/**
 * Told whether the user now follows the other user, after a follow or unfollow in a room.
 */
public interface AttentionListener {
    void hasAttention(boolean hasFocused);
}
