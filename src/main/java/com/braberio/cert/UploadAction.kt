/*
 * An RxJava Action1 that ignores its emitted value and, when called, starts the upload on the
 * given IDPicUploadActivity.
 */
package com.braberio.cert

import android.view.View
import rx.functions.Action1

class UploadAction : Action1<Void> {

    private var view: View

    private var activity: IDPicUploadActivity

    internal constructor(view: View, activity: IDPicUploadActivity) {
        this.view = view
        this.activity = activity
    }

    override fun call(aVoid: Void?) {
        IDPicUploadActivity.startUpload(activity)
    }
}
