/*
 * Centered confirmation dialog for deleting one conversation. Cancel just dismisses, while confirm
 * dismisses and asks the shared ConversationViewModel instance to delete conversationId.
 */
package com.braberio.base.dialogs

import android.content.Context
import android.view.View
import com.android.braberio.R
import com.braberio.chat.conversation.ConversationViewModel

class DialogDeleteConversation(val conversationId: String?, ctx: Context) : DialogBaseCenter(ctx) {
    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClicked(view: View) {
        dismiss()
        // A null conversationId makes confirm behave like cancel.
        conversationId?.also {
            ConversationViewModel.getInstance().deleteConversation(it)
        }
    }

    override fun initViews(root: View) {
        root.findViewById<View>(R.id.text_cancel)?.setOnClickListener(::onCancelClicked)
        root.findViewById<View>(R.id.text_confirm)?.setOnClickListener(::onConfirmClicked)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_conversation
    }
}
