/*
 * Centered confirmation dialog for deleting a picture. showWithConfirm stores the caller's action
 * and shows the dialog. Confirm dismisses the dialog and then runs the action, while cancel only
 * dismisses.
 */
package com.braberio.mine.album

import android.content.Context
import android.view.View
import com.android.lesdo.R
import com.braberio.base.dialogs.DialogBaseCenter

class DialogDeletePicConfirm(val ctx: Context) : DialogBaseCenter(ctx) {
    private var confirmAction: Runnable? = null

    override fun getLayoutId(): Int = R.layout.dialog_delete_pic_confirm

    override fun initViews(root: View) {
        root.findViewById<View>(R.id.text_confirm)?.setOnClickListener { onConfirmClick(it) }
        root.findViewById<View>(R.id.text_cancel)?.setOnClickListener { onCancelClick(it) }
    }

    fun showWithConfirm(action: Runnable?) {
        confirmAction = action
        show()
    }

    /**
     * The cancel flags are set after super.show(), so the back key and outside taps cannot close
     * the dialog; only the two buttons can.
     */
    override fun show() {
        super.show()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        // The action runs after dismiss(), and a null action just closes the dialog.
        confirmAction?.run()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
