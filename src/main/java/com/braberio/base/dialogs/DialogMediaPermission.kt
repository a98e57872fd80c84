/*
 * A permission-denied dialog on the shared confirm layout. initViews binds a Cancel button and a
 * Settings button; Settings opens this app's system details page. show picks the kind's name and
 * detail strings and formats them into the denied templates.
 */
package com.braberio.base.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.android.braberio.R

/**
 * Tells that a permission was denied and offers the app's system settings. The kind:
 * 3 camera, 4 storage, 5 location, any other the microphone. [onClosed] runs when the dialog
 * closes, whichever way.
 */
class DialogMediaPermission(ctx: Context) : DialogBaseCenter(ctx) {
    private lateinit var title: TextView
    private lateinit var message: TextView

    override fun getLayoutId() = R.layout.core_dialog_confirm

    override fun initViews(root: View) {
        title = root.findViewById(R.id.core_dialog_title)
        message = root.findViewById(R.id.core_dialog_message)
        root.findViewById<TextView>(R.id.core_dialog_cancel).apply {
            setText(R.string.core_cancel)
            setOnClickListener { dismiss() }
        }
        root.findViewById<TextView>(R.id.core_dialog_ok).apply {
            setText(R.string.core_permission_settings)
            setOnClickListener {
                dismiss()
                // NEW_TASK lets the settings page start even when the context is not an Activity.
                // The dialog is already dismissed when it opens.
                context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    fun show(type: Int, onClosed: Runnable?) {
        // For example, show(4, r) uses the storage strings, while 1 or 99 fall through to the
        // microphone pair.
        val (name, use) = when (type) {
            3 -> R.string.permission_camera_title to R.string.permission_camera_detail
            4 -> R.string.permission_sdcard_title to R.string.permission_sdcard_detail
            5 -> R.string.permission_location_title to R.string.permission_location_detail
            else -> R.string.permission_audio_title to R.string.permission_audio_detail
        }
        // The kind's name string fills the title template's argument, so for type 3 the camera
        // title sits inside core_permission_denied_title.
        title.text = context.getString(R.string.core_permission_denied_title, context.getString(name))
        message.text = context.getString(R.string.core_permission_denied_message, context.getString(use))
        // The listener is set anew on each show, so only the latest onClosed runs; it fires after
        // either button or a back press, and nothing runs when it is null.
        setOnDismissListener { onClosed?.run() }
        show()
    }

    /**
     * Both aliases forward their arguments unchanged to show.
     */
    fun showPermissionDenied(type: Int, onClosed: Runnable?) = show(type, onClosed)

    fun showDialog(type: Int, onClosed: Runnable?) = show(type, onClosed)
}
