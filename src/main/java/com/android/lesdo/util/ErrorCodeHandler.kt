/*
 * Helpers for password screens and card-request errors. They toggle a password field's visibility,
 * check that two fields agree, check a password's length and characters, build the linked
 * agreement text, and toast a repeated-action answer. Messages go through DialogUtils toasts or
 * the EditText's own error, so nothing is kept between calls.
 */
package com.android.lesdo.util

import android.text.InputType
import android.widget.EditText
import android.widget.ImageView

/**
 * Password-field helpers shared by the password screens.
 */
object ErrorCodeHandler {

    /** Shows or hides the typed password; the eye icon, when given, follows the state. */
    @JvmStatic
    fun switchPasswordVisible(eye: ImageView?, edit: EditText) {
        // Only the variation bits are compared, so other flags on the field don't hide the
        // password state; hidden means the text is currently masked.
        val hidden = edit.inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_PASSWORD
        edit.inputType = InputType.TYPE_CLASS_TEXT or
                if (hidden) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The cursor is put back at the end after the input type change.
        edit.setSelection(edit.text.length)
        // Selected means the text is now shown.
        eye?.isSelected = hidden
    }

    /** True when both fields hold the same password; else the second field shows the mismatch. */
    @JvmStatic
    fun passwordsMatch(first: EditText, second: EditText): Boolean {
        if (first.text.toString() == second.text.toString()) return true
        second.error = "两次输入的密码不一致"
        second.requestFocus()
        return false
    }

    /**
     * A "done already" answer (1009, 1002: the server refuses a repeated action) to a card request:
     * the message, or a plain word when there is none, as a toast.
     */
    fun handle(code: Int, message: String?, title: String?, context: android.content.Context, anchor: android.view.View?) {
        DialogUtils.showShortToast(context, if (message.isNullOrEmpty()) "操作过于频繁，请稍后再试（$code）" else message)
    }

    /** The agreement line under a sign-up form, its two documents linked. */
    @JvmStatic
    fun getProtocolText(context: android.content.Context): CharSequence = android.text.Html.fromHtml(
        "注册即表示同意<a href=\"" + com.braberio.h5.AppUrls.INSTANCE.policyUrl() + "\">《用户协议》</a>和<a href=\"" +
                com.braberio.h5.AppUrls.INSTANCE.getPrivacyPolicyUrl() + "\">《隐私政策》</a>")

    /** A password of 6 to 16 letters and digits; else a toast says what is wrong. */
    @JvmStatic
    fun checkPassword(context: android.content.Context, password: String): Boolean {
        // Length 6 to 16 inclusive plus the letters-and-digits pattern: "abc12" fails on length
        // and "abc 1234" on the space.
        val ok = password.length in 6..16 && CommonUtils.isValidPassword(password)
        if (!ok) DialogUtils.showShortToast(context, context.getString(com.android.lesdo.R.string.login_password_exception))
        return ok
    }
}
