/*
 * Opens a delete-confirmation dialog on each click; confirming runs DeleteRunnable, which deletes
 * the activity's current image.
 */
package com.braberio.community

import android.view.View
import com.braberio.mine.album.DialogDeletePicConfirm
import rx.functions.Action1

/**
 * Deletion click action.
 */
class DeleteClickAction(val view: View, val activity: PublishPhotoActivity) : Action1<Void> {
    override fun call(v: Void?) {
        DialogDeletePicConfirm(activity).showWithConfirm(DeleteRunnable(activity))
    }
}
