/*
 * Confirmation dialog for blocking a user. Confirming dismisses it, posts a notice through
 * ToastUtil, adds uid to the IM blacklist locally, then sends the block request to the server in
 * the background. Unlike the base, it only closes through its buttons.
 */
package com.braberio.base.dialogs

import android.content.Context
import android.view.View
import com.android.braberio.R
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.protocal.RetrofitService
import com.braberio.libim.BraberioImManager
import com.braberio.utils.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DialogBlockUser(ctx: Context, private val uid: String) : DialogBaseCenter(ctx) {

    private fun requestBlock() {
        // Sends uid with type code "4"; the call runs on the IO scheduler and its result reaches
        // BlockRequestSubscriber on the main thread.
        RetrofitService.getInstance().api.createRS(CreateRSRequest(uid, "4"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BlockRequestSubscriber())
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClicked(view: View) {
        dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onConfirmClicked(view: View) {
        dismiss()
        ToastUtil.cancelToast("已拉黑")
        BraberioImManager.addBlackList(uid)
        requestBlock()
    }

    override fun initViews(root: View) {
        root.findViewById<View>(R.id.text_cancel)?.setOnClickListener(::onCancelClicked)
        root.findViewById<View>(R.id.text_confirm)?.setOnClickListener(::onConfirmClicked)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_block_user
    }

    override fun show() {
        // Replaces the base constructor's cancelable settings on each show, so back press and
        // outside taps don't close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        super.show()
    }

}
