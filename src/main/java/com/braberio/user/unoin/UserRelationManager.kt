package com.braberio.user.unoin

/**
 * The signed-in user's relations to other users kept for this run: the anchors whose rooms the
 * user entered, most recent last.
 */
object UserRelationManager {

    private val enteredLives = LinkedHashSet<String>()

    /** Called as the user enters the room of the anchor [liveUserId]. */
    @Synchronized
    fun onEnterLive(liveUserId: String?) {
        if (liveUserId.isNullOrEmpty()) return
        enteredLives.remove(liveUserId)
        enteredLives.add(liveUserId)
    }
}
