/*
 * Builds a prompt dialog with no title from an inflated layout that the user cannot cancel.
 * Callers chain setContent and setKnowButton, which both return the dialog. setKnowButton stores
 * the listener, shows the button and registers the dialog itself as its click handler, so onClick
 * forwards a tap on that button to the stored listener. The tap handler never dismisses the
 * dialog, so the listener has to do that.
 */
package com.braberio.wedget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import android.annotation.SuppressLint

import com.android.braberio.R
import com.android.lesdo.view.CustomTextView
import com.braberio.wedget.span.SpanText

/**
 * 无标题提示对话框
 */
class ContentTipNoTitleDialog(context: Context) : AppCompatDialog(
    context
), View.OnClickListener {

    @SuppressLint("InflateParams")
    private val root =
        LayoutInflater.from(context).inflate(R.layout.dialog_content_tip_no_title, null)

    init {
        // The transparent window background lets only the layout's own background show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(root)
        // With both flags off, neither an outside touch nor the back key closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private var knowListener: OnClickListener? = null

    /**
     * 设置提示文内容
     */
    fun setContent(content: CharSequence): ContentTipNoTitleDialog {
        // The layout is set in init, so the view lookup works at once; the !! throws if the layout
        // has no tvContent.
        findViewById<TextView>(R.id.tvContent)!!.text = content
        return this
    }


    fun setKnowButton(text: String = "知道了", listener: OnClickListener): ContentTipNoTitleDialog {
        knowListener = listener
        findViewById<CustomTextView>(R.id.tvGetIt)!!.apply {
            visibility = View.VISIBLE
            // first(text) selects the whole label, for example "知道了" gives the range 0..3, so
            // fakeBold covers every character.
            this.text = SpanText(text).first(text).fakeBold()
            setOnClickListener(this@ContentTipNoTitleDialog)
        }
        return this
    }


    override fun dismiss() {
        super.dismiss()
    }

    interface OnClickListener {
        fun onClick()
    }

    override fun onClick(view: View?) {
        when (view) {
            // Matches only when the clicked view is the same instance as the tvGetIt button.
            findViewById<CustomTextView>(R.id.tvGetIt) -> {
                knowListener?.onClick()
            }
        }
    }
}
