/*
 * Shows a dialog that cannot be cancelled, with a rounded header image, an underlined tip text and
 * two buttons. One button only dismisses the dialog. The other finishes the host activity, and
 * when show was called with the flag set, it first fires a remove-account request. The custom show
 * overload stores that flag before the fragment is added, and the exit click handler reads it
 * later.
 */
package com.android.braberio.util.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.braberio.R
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.ex.dp2px
import com.android.lesdo.util.ex.roundedCorners
import com.android.lesdo.util.image.GlideRequestFactory
import com.android.lesdo.view.GlideRoundedTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jakewharton.rxbinding.view.RxView

class XManDialog : DialogFragment() {

    private var needDeleteUserInfo: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_x_man, container, true)
    }

    override fun onStart() {
        // A transparent window background lets the layout's own rounded shape show through.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header image skips both the memory cache and the disk cache and is rounded by 10dp
        // on its top corners only.
        context?.let { ctx ->
            GlideRequestFactory.create(ctx).load(R.drawable.dialog_x_man_header)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).roundedCorners(dp2px(10),
                    GlideRoundedTransformation.CornerType.TOP).into(requireView().findViewById(R.id.ivHeader) as ImageView)
        }
        SpannableString(getString(R.string.registerphone_dialog_content)).also {
            // Underlines characters 0 to 4 of the string resource. If the string has fewer than
            // five characters, setSpan throws.
            it.setSpan(UnderlineSpan(), 0, 5, 0)
            (requireView().findViewById<TextView>(R.id.xManTipData)).text = it
        }
        RxView.clicks(requireView().findViewById<View>(R.id.xManExit)).subscribe {
            // This is false unless show was called with true. The request is fired without waiting
            // for its result before the activity finishes.
            if (needDeleteUserInfo) {
                removeAccount()
            }
            activity?.finish()
        }

        RxView.clicks(requireView().findViewById<View>(R.id.xManIn)).subscribe {
            dialog?.dismiss()
        }
    }

    private fun removeAccount() {
        // Only errors are handled, by printing the stack trace. Success and completion do nothing.
        RetrofitService.getInstance().api.removeAccount(BaseRequest())
            .subscribe({ }, { it.printStackTrace() }, { })
    }

    /**
     * The flag is set before the fragment is shown under the fixed tag "XManDialog", so the exit
     * handler sees it.
     */
    fun show(manager: FragmentManager, needDeleteUserInfo: Boolean = false) {
        this.needDeleteUserInfo = needDeleteUserInfo
        show(manager, "XManDialog")
    }

}
