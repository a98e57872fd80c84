/*
 * Bottom-sheet menu for a chat partner offering profile, block or unblock, report, cancel and an
 * optional link row. Each show reads the IM blacklist to set the block row's label and to decide
 * what the block action does. Blocking goes through DialogBlockUser for confirmation, while
 * unblocking removes uid locally and sends type code "5" to the server at once. Every action
 * dismisses the sheet before moving on.
 */
package com.braberio.base.dialogs

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.activity.ReportUserActivity
import com.android.lesdo.activity.SingleWebActivity
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.protocal.RetrofitService
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.libim.BraberioImManager
import com.braberio.mine.ProfileIntents
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DialogChatMenu2(ctx: Context, private val uid: String) : DialogBaseBottomSheet(ctx) {
    /**
     * Blacklist state for uid as of the last show; toggleBlock reads it, so it must be set before
     * the block row is tapped.
     */
    private var userInBlack: Boolean = false
    private var mTextView: TextView? = null
    /**
     * Link row; it keeps its layout visibility unless showWithLink gets a non-empty link.
     */
    private var mToCatch: View? = null

    private fun toggleBlock() {
        if (userInBlack) {
            BraberioImManager.removeBlackList(uid)
            // Unblocking has no confirmation step, unlike blocking.
            createChatRequest()
        } else {
            DialogBlockUser(context, uid).show()
        }
    }

    private fun onProfileClicked(view: View) {
        view.disableClickTemporarily()
        dismiss()
        ProfileIntents.openProfile(context, uid, "私聊")
    }

    private fun onBlockClicked(view: View) {
        view.disableClickTemporarily()
        dismiss()
        toggleBlock()
    }

    private fun onReportClicked(view: View) {
        view.disableClickTemporarily()
        dismiss()
        context.startActivity(ReportUserActivity.createIntent(context, uid))
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLinkClicked(link: String?, view: View) {
        dismiss()
        SingleWebActivity.into(context, link, false)
    }

    private fun createChatRequest() {
        RetrofitService.getInstance().api
            .createRS(CreateRSRequest(uid, "5"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatMenuRequestSubscriber())
    }

    override fun initViews(root: View) {
        root.findViewById<View>(R.id.view_to_profile)?.setOnClickListener(::onProfileClicked)
        // Kept so show can swap the label between block and unblock text.
        mTextView = root.findViewById<TextView>(R.id.view_to_block)
        root.findViewById<View>(R.id.view_to_block)?.setOnClickListener(::onBlockClicked)
        root.findViewById<View>(R.id.view_to_report)?.setOnClickListener(::onReportClicked)
        root.findViewById<View>(R.id.text_cancel)?.setOnClickListener(::onCancelClicked)
        mToCatch = root.findViewById(R.id.view_to_catch)
    }

    fun showWithLink(link: String?) {
        // show runs first so the label is refreshed. TextUtils.isEmpty is true for both null and
        // "", so the link row is made visible and wired only for a real link; otherwise it is left
        // untouched.
        show()
        if (!TextUtils.isEmpty(link)) {
            mToCatch?.visibility = View.VISIBLE
            mToCatch?.setOnClickListener {
                onLinkClicked(link, it)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_chat_menu
    }

    override fun show() {
        // Re-read on every show, so a block or unblock since the last display changes both the
        // label and what toggleBlock does.
        userInBlack = BraberioImManager.isInBlackList(uid)
        if (userInBlack) {
            mTextView?.text = context.getText(R.string.chat_to_unblock)
        } else {
            mTextView?.text = context.getText(R.string.chat_to_block)
        }
        super.show()
    }

}
