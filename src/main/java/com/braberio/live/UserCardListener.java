/*
 * One callback, given the id of the user whose card should open.
 */
package com.braberio.live;

/**
 * Opens the card of a user seen in a room.
 */
public interface UserCardListener {
    void onShowUserCard(String otherId);
}
