/*
 * Modal tip dialog built by chaining setters: each setter fills or reveals one view from the
 * inflated layout and returns the dialog. The button setters store a callback, and the shared
 * onClick routes each click to it by matching the clicked view. Back press and outside touch
 * cannot dismiss the dialog, and button clicks only run callbacks, so closing it is left to those
 * callbacks or the caller.
 */
package com.braberio.wedget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import android.annotation.SuppressLint
import com.android.braberio.R
import com.android.lesdo.view.CustomTextView
import com.braberio.wedget.FakeBoldTextView
import com.braberio.wedget.span.SpanText
import kotlinx.android.synthetic.main.dialog_content_tip.*

class ContentTipDialog(context: Context) : AppCompatDialog(context), View.OnClickListener {
    // Inflated without a parent because the dialog window supplies none; init makes it the content
    // view.
    @SuppressLint("InflateParams")
    private val root = LayoutInflater.from(context).inflate(R.layout.dialog_content_tip, null)
    private var knowListener: OnClickListener? = null
    private var cancelListener: OnClickListener? = null
    private var submitListener: OnClickListener? = null

    init {
        // Transparent window background, so the window adds no backdrop of its own behind the
        // layout.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onClick(v: View?) {
        // Views are matched by identity; each button reaches here only after its setter registers
        // this dialog as its click listener.
        when (v) {
            tvCancel -> cancelListener?.onClick()
            tvSubmit -> submitListener?.onClick()
            tvGetIt -> knowListener?.onClick()
        }
    }

    fun setCancelButton(
        text: String = "取消",
        listener: OnClickListener
    ): ContentTipDialog {
        // Calling a setter again replaces the earlier listener and label.
        this.cancelListener = listener
        tvCancel.visibility = View.VISIBLE
        tvCancel.text = SpanText(text).first(text).fakeBold()
        tvCancel.setOnClickListener(this)
        return this
    }

    fun setContent(content: CharSequence): ContentTipDialog {
        tvContent.text = content
        return this
    }

    fun setKnowButton(
        text: String = "知道了",
        listener: OnClickListener
    ): ContentTipDialog {
        this.knowListener = listener
        tvGetIt.visibility = View.VISIBLE
        tvGetIt.text = SpanText(text).first(text).fakeBold()
        tvGetIt.setOnClickListener(this)
        return this
    }

    fun setSubmitButton(
        text: String = "确定",
        listener: OnClickListener
    ): ContentTipDialog {
        this.submitListener = listener
        tvSubmit.visibility = View.VISIBLE
        tvSubmit.text = SpanText(text).first(text).fakeBold()
        tvSubmit.setOnClickListener(this)
        return this
    }

    fun setTitleText(title: CharSequence): ContentTipDialog {
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = title
        return this
    }

    interface OnClickListener {
        fun onClick()
    }
}
