/*
 * An RxJava Action1 that passes its view to the activity's attachImage, then calls refreshImages
 * so the refresh follows the attach.
 */
package com.braberio.cert

import android.view.View
import com.braberio.wedget.ImageUploadView
import rx.functions.Action1

class UploadImageAction : Action1<Void> {

    private var view: View

    private var activity: IDPicUploadActivity

    internal constructor(view: View, activity: IDPicUploadActivity) {
        this.view = view
        this.activity = activity
    }

    override fun call(aVoid: Void?) {
        // Any View other than an ImageUploadView makes this cast throw.
        IDPicUploadActivity.attachImage(activity, view as ImageUploadView)
        IDPicUploadActivity.refreshImages(activity)
    }
}
