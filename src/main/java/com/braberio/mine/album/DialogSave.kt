/*
 * Bottom-sheet prompt asking whether to save an edit. showWithSave keeps the given action and
 * shows the sheet. The save button dismisses the sheet and runs the action, and cancel just
 * dismisses.
 */
package com.braberio.mine.album

import android.content.Context
import android.view.View
import com.android.lesdo.R
import com.braberio.base.dialogs.DialogBaseBottomSheet

class DialogSave(context: Context) : DialogBaseBottomSheet(context) {
    private var saveAction: Runnable? = null

    override fun getLayoutId(): Int = R.layout.dialog_edit_save

    override fun initViews(root: View) {
        root.findViewById<View>(R.id.text_save)?.setOnClickListener { onSaveClick(it) }
        root.findViewById<View>(R.id.text_cancel)?.setOnClickListener { onCancelClick(it) }
    }

    fun showWithSave(action: Runnable?) {
        saveAction = action
        show()
    }

    private fun onSaveClick(view: View) {
        dismiss()
        // The action runs only after the sheet is dismissed; if no action was stored, tapping save
        // only closes it.
        saveAction?.run()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
