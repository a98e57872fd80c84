/*
 * Base class for confirmation dialogs. Subclasses supply the message, button labels, listeners and
 * whether a negative button appears, and the AlertDialog is built from these on first use. show
 * builds it if needed, opens it only when it is not already showing, and then colours both
 * buttons.
 */
package com.android.braberio.util.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.android.braberio.R

/**
 * 消息提示基类
 */
abstract class BaseDialog constructor(protected val context: Context) {

    protected val title = "小Do提醒"

    /**
     * Built lazily because buildDialog reads the abstract properties, and reading them during
     * construction would run before the subclass initializers.
     */
    protected val dialog: AlertDialog by lazy { buildDialog() }

    private fun buildDialog(): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveStr, positiveListener)

        if (showNegativeButton) {
            builder.setNegativeButton(negativeStr, negativeListener)
        }

        // The back key and outside taps cannot close the dialog, so only its buttons dismiss it.
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create();
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    open fun show(){
        if (!dialog.isShowing) {
            dialog.show()
            // The buttons can be fetched only after show(), which is why the colouring comes after
            // it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(context.resources.getColor(R.color.bule))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(context.resources.getColor(R.color.bule))
        }
    }

    protected abstract val message: String

    protected abstract val positiveStr: String

    protected abstract val negativeStr: String

    protected abstract val positiveListener: DialogInterface.OnClickListener

    protected abstract val negativeListener: DialogInterface.OnClickListener

    protected abstract val showNegativeButton: Boolean
}
