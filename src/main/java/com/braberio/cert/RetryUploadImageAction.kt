/*
 * An RxJava Action1 that hands its view to the activity's attachImage and then refreshes the
 * activity's images.
 */
package com.braberio.cert

import android.view.View
import com.braberio.wedget.ImageUploadView
import rx.functions.Action1

class RetryUploadImageAction : Action1<Void> {

    private var view: View

    private var activity: IDPicUploadActivity

    internal constructor(view: View, activity: IDPicUploadActivity) {
        this.view = view
        this.activity = activity
    }

    override fun call(aVoid: Void?) {
        // The stored view must be an ImageUploadView, or this cast throws.
        IDPicUploadActivity.attachImage(activity, view as ImageUploadView)
        IDPicUploadActivity.refreshImages(activity)
    }

}
