/*
 * Drives the text box of a social-post editor. show() attaches a keyboard popup listener,
 * snapshots the content layout's constraints, registers itself as the text watcher and opens the
 * soft keyboard. Keyboard show and hide callbacks then resize the edit box through the shared
 * ConstraintSet. Each text change copies the trimmed text into publishSocial, updates a counter
 * against a 140-character limit and notifies the host activity. Height changes rely on the
 * constraint snapshot taken in show().
 */
package com.braberio.community.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ex.dp2px
import com.braberio.bean.social.PublishSocial
import com.braberio.base.extensions.getCompatColor
import com.braberio.chat.KeyboardPopupWindow
import com.braberio.chat.KeyboardPopupWindow.KeyboardListener
import com.braberio.community.PublishSocialActivity
import com.braberio.wedget.span.SpanText

class SocialContentEditor private constructor(
    private val mActivity: FragmentActivity,
    private val rootView: View?,
    private val publishSocial: PublishSocial
) :
    KeyboardListener, TextWatcher {
    companion object Factory {
        fun create(mActivity: FragmentActivity, rootView: View?, publishSocial: PublishSocial): SocialContentEditor {
            return SocialContentEditor(mActivity, rootView, publishSocial)
        }

        /**
         * A null string counts as length 0 and is valid; 140 characters pass, 141 fail.
         */
        fun isValidLength(s: String?): Boolean {
            return if (s == null) {
                0 <= 140
            } else {
                s.length <= 140
            }
        }
    }

    private var popWindow: KeyboardPopupWindow? = null
    private val constrainSet = ConstraintSet()
    private val clContent: ConstraintLayout? by lazy { rootView?.findViewById(R.id.clContent) }
    private val etSocialContent: AppCompatEditText? by lazy { rootView?.findViewById(R.id.etSocialContent) }
    private val tvContentSize: AppCompatTextView? by lazy { rootView?.findViewById(R.id.tv_content_size) }
    private val llBottom: LinearLayoutCompat? by lazy { rootView?.findViewById(R.id.llBottom) }
    /**
     * Cleared for good by the first shown event.
     */
    private var isFirst: Boolean = true

    private fun showKeyboard() {
        etSocialContent?.isFocusable = true
        etSocialContent?.isFocusableInTouchMode = true
        etSocialContent?.requestFocus()
        val inputManager: InputMethodManager =
            mActivity.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard even though the focus came from code rather than a user
        // tap.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // Until the keyboard has been shown once, hide events are ignored
    private fun postHeightUpdate(isShow: Boolean) {
        if (isFirst.not() || isShow) {
            isFirst = false
            // runOnUiThread runs at once on the UI thread and posts otherwise, so constraint
            // changes always touch views on that thread.
            mActivity.runOnUiThread { applyHeightConstraints(isShow) }
        }
    }

    private fun applyHeightConstraints(isShow: Boolean) {
        if (isShow) {
            // While the keyboard is up, the box is kept between 175 and 210 dp.
            constrainSet.constrainMinHeight(R.id.etSocialContent, 175.dp2px)
            constrainSet.constrainMaxHeight(R.id.etSocialContent, 210.dp2px)
        } else {
            // Fallback pixel values are used while the views are not available
            val maxHeight = (clContent?.bottom ?: 1860) - (etSocialContent?.top
                ?: 216) - 16.dp2px - (llBottom?.measuredHeight ?: 340)
            DebugLog.logLong(
                "aga",
                "maxHeight = $maxHeight,clContent?.bottom = ${clContent?.bottom},etSocialContent?.top = ${etSocialContent?.top},llBottom?.measuredHeight = ${llBottom?.measuredHeight}"
            )
            // With every fallback in use and 16 dp as 48 px, the limit is 1860 - 216 - 48 - 340 =
            // 1256 px.
            constrainSet.constrainMaxHeight(R.id.etSocialContent, maxHeight)
        }
        // The set starts as the clone made in show(), so constraints not changed here keep their
        // original values.
        constrainSet.applyTo(clContent)
    }

    fun show() {
        // With no root view nothing is set up, so no keyboard events or text updates follow.
        popWindow = KeyboardPopupWindow(rootView ?: return, this)
        constrainSet.clone(clContent)
        etSocialContent?.addTextChangedListener(this)
        // The zero-delay post runs the focus and keyboard request after messages already queued on
        // the view's thread.
        etSocialContent?.postDelayed({ showKeyboard() }, 0)
    }

    fun dismiss() {
        popWindow?.dismiss()
    }

    override fun onKeyboardChanged(keyboardHeight: Int, isShow: Boolean) {
        postHeightUpdate(isShow)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The count uses the trimmed text, but visibility uses the raw text, so whitespace-only
        // input shows "0/140".
        publishSocial.content = s?.toString()?.trim()
        tvContentSize?.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        val size = publishSocial.content?.length ?: 0
        // Over the limit, for example 141 characters, the text "141/140" is built with SpanText
        // and the red colour applied to the count.
        if (size > 140) {
            tvContentSize?.text = SpanText("$size/140")
                .first(size.toString())
                .textColor(mActivity.getCompatColor(R.color.braberio_red))
        } else {
            tvContentSize?.text = "$size/140"
        }
        // Only a PublishSocialActivity host is told that the content changed.
        if (mActivity is PublishSocialActivity) {
            mActivity.onContentChanged()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
