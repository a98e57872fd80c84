/*
 * Gives upload requests listener types that extend the image store's listener interfaces, so the
 * engine can pass them straight on.
 */
package com.android.lesdo.util.image.upload

/** The listeners an UploadRequest carries; the engine calls them as the image store's listeners. */
object UploadListeners {
    interface ProgressListener : listener.ProgressListener

    interface CompleteListener : listener.CompleteListener
}
