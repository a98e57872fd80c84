/*
 * Uses the shared confirm layout for the policy dialog. initViews runs from the base constructor
 * and binds the views and the agree and disagree buttons. show builds the message with a link span
 * on each highlighted phrase, then locks the dialog so only the buttons close it.
 */
package com.braberio.base.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.android.braberio.R
import com.braberio.bean.policy.BraberioPolicy

/**
 * A new version of the user agreement and privacy policy: its text, each link's words opening
 * its page. Agreeing closes the dialog; disagreeing leaves the app.
 */
class DialogBraberioPolicy(private val activity: Activity) : DialogBaseCenter(activity) {
    private lateinit var title: TextView
    private lateinit var message: TextView

    override fun getLayoutId() = R.layout.core_dialog_confirm

    override fun initViews(root: View) {
        title = root.findViewById(R.id.core_dialog_title)
        message = root.findViewById(R.id.core_dialog_message)
        // Without this movement method, taps on the URLSpans in the message would not reach
        // onClick.
        message.movementMethod = LinkMovementMethod.getInstance()
        root.findViewById<TextView>(R.id.core_dialog_ok).apply {
            setText(R.string.core_policy_agree)
            setOnClickListener { dismiss() }
        }
        root.findViewById<TextView>(R.id.core_dialog_cancel).apply {
            setText(R.string.core_policy_disagree)
            // Disagreeing finishes every activity of the task's affinity. The dialog's context is
            // used when it is an Activity; otherwise the activity passed to the constructor is
            // used.
            setOnClickListener {
                dismiss()
                (context as? Activity ?: activity).finishAffinity()
            }
        }
    }

    fun show(policy: BraberioPolicy) {
        title.text = policy.title
        val text = SpannableString(policy.content ?: "")
        policy.links?.forEach { link ->
            val words = link.highLight ?: return@forEach
            // Only the first occurrence of a phrase gets the span. For a phrase found at index 10
            // with 4 characters, the span covers 10 to 14.
            val at = text.indexOf(words)
            // A phrase missing from the text, or one without a link, is left as plain text.
            if (words.isNotEmpty() && at >= 0 && link.highLightLink != null) {
                text.setSpan(object : URLSpan(link.highLightLink) {
                    override fun onClick(widget: View) {
                        // url is the URLSpan's own value, here the link's highLightLink.
                        widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }, at, at + words.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        message.text = text
        // Back presses and outside taps cannot close the dialog, so the user must pick a button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}
