/*
 * Bottom-sheet dialog that shows one of three background images, chosen by auth type. It runs a
 * stored callback only when the user confirms. showWithAuthType stores the callback that the
 * confirm listener from bindViews reads later.
 */
package com.braberio.mine.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.android.lesdo.R
import com.braberio.base.dialogs.DialogBaseBottomSheet

class DialogHeadTip(ctx: Context) : DialogBaseBottomSheet(ctx) {

    private var callback: Runnable? = null

    override fun bindViews(root: View) {
        root.findViewById<View>(R.id.text_cancel)?.setOnClickListener {
            dismiss()
        }
        root.findViewById<View>(R.id.text_confirm)?.setOnClickListener {
            dismiss()
            // Dismissal happens first, so the callback runs with the sheet already closed.
            this.callback?.run()
        }
    }

    fun showWithAuthType(accept: Runnable? = null, authType:String ="1") {
        this.callback = accept
        this.show()
        if (authType == "4") {
            findViewById<ImageView>(R.id.img_bg)?.setBackgroundResource(R.drawable.bg_upload_cover_tip)
        } else if (authType == "5") { //直播封面
            findViewById<ImageView>(R.id.img_bg)?.setBackgroundResource(R.drawable.bg_start_live_upload_cover)
        } else {
            findViewById<ImageView>(R.id.img_bg)?.setBackgroundResource(R.drawable.bg_upload_head_tip)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_upload_head_tip
    }


}
