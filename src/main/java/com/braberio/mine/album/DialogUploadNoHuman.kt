/*
 * Keeps its four views from initViews and shows through showButtonDialog, which the two short
 * forms call with nulls. Each show replaces both actions. Each button dismisses and then runs its
 * action, and a null action means dismiss only. The title hides when its text is empty.
 */
package com.braberio.mine.album

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.braberio.base.dialogs.DialogBaseCenter

/**
 * A picture the server took but found no person on (code 10016): says so, and offers to pick
 * another ([onConfirm], the confirm button) or to keep this one ([onCancel], the cancel button).
 */
class DialogUploadNoHuman(ctx: Context) : DialogBaseCenter(ctx) {
    private lateinit var title: TextView
    private lateinit var content: TextView
    private lateinit var confirm: TextView
    private lateinit var cancel: TextView
    /**
     * Both are replaced on every show, so an action passed to an earlier show does not carry over
     * unless it is passed again.
     */
    private var onConfirm: Runnable? = null
    private var onCancel: Runnable? = null

    override fun getLayoutId() = R.layout.dialog_upload_no_human

    override fun initViews(root: View) {
        title = root.findViewById(R.id.text_title)
        content = root.findViewById(R.id.text_content)
        confirm = root.findViewById(R.id.text_confirm)
        cancel = root.findViewById(R.id.text_cancel)
        confirm.setOnClickListener {
            dismiss()
            onConfirm?.run()
        }
        cancel.setOnClickListener {
            dismiss()
            onCancel?.run()
        }
    }

    /** Button words left null keep the layout's. */
    fun showButtonDialog(titleText: String?, confirmText: String?, cancelText: String?, message: String?,
                         onConfirm: Runnable?, onCancel: Runnable?) {
        this.onConfirm = onConfirm
        this.onCancel = onCancel
        title.text = titleText
        // Null or empty title text hides the title, so showMessageDialog shows only the message.
        title.visibility = if (titleText.isNullOrEmpty()) View.GONE else View.VISIBLE
        content.text = message
        // A null leaves whatever text the button has now, which is the text of an earlier show if
        // one set it.
        confirmText?.let { confirm.text = it }
        cancelText?.let { cancel.text = it }
        show()
    }

    /**
     * Keeps the current button words and shows a title.
     */
    fun showTitleDialog(titleText: String?, message: String?, onConfirm: Runnable?, onCancel: Runnable?) =
            showButtonDialog(titleText, null, null, message, onConfirm, onCancel)

    fun showMessageDialog(message: String?, onConfirm: Runnable?, onCancel: Runnable?) =
            showButtonDialog(null, null, null, message, onConfirm, onCancel)
}
