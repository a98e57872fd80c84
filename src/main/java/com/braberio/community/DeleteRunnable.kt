package com.braberio.community

/**
 * Deletion runnable when deletion is confimed.
 */
class DeleteRunnable(val activity: PublishPhotoActivity) : Runnable {
    override fun run() {
        // Runs only after the user confirms in the delete dialog.
        activity.deleteCurrentImage()
    }
}
