/*
 * Builds the certification flow's tip dialogs. Each factory creates a dialog, sets its text and
 * buttons, and returns it without showing it, so the caller decides when to show it. Every button
 * listener captures the local dialog and dismisses it. The change-bind dialog is the only one with
 * both cancel and submit buttons, and it runs a caller-supplied action on confirm.
 */
package com.braberio.cert.dialog

import android.content.Context
import com.braberio.wedget.dialog.ContentTipDialog
import com.braberio.wedget.dialog.ContentTipNoTitleDialog
import com.braberio.wedget.span.SpanText

object CertDialogs {

    /**
     * 输入错误 dialog
     */
    fun createInputErrorDialog(context: Context): ContentTipNoTitleDialog {
        // The dialog is held in a val before the builder chain because the listener below refers
        // to it in order to dismiss it.
        val dialog = ContentTipNoTitleDialog(context)
        // The no-title variant gets no title call, only content and a single acknowledge button.
        dialog.setContent("您填写的信息有误\n请核对后重试")
                .setKnowButton(listener = object : ContentTipNoTitleDialog.OnClickListener {
                    override fun onClick() {
                        dialog.dismiss()
                    }
                })
        return dialog
    }

    /**
     * 持卡人说明 dialog
     */
    fun createCardHolderDialog(context: Context): ContentTipDialog {
        val dialog = ContentTipDialog(context)
        // The content uses "\n\n" between the numbered points, which leaves a blank line between
        // them.
        dialog.setTitleText("持卡人说明")
                .setContent("1. 为了您的资金安全，您所绑定的银行卡持卡人必须与实名认证的身份信息一致。\n\n2. 如需绑定其他持卡人的银行卡，请联系客服，撤销当前的实名认证信息，并重新进行实名认证。")
                .setKnowButton(listener = object : ContentTipDialog.OnClickListener {
                    override fun onClick() {
                        dialog.dismiss()
                    }
                })
        return dialog
    }

    /**
     * 手机号说明 dialog
     */
    fun createPhoneDialog(context: Context) : ContentTipDialog {
        val dialog = ContentTipDialog(context)
        dialog.setTitleText("手机号说明")
                .setContent("1. 银行预留手机号是您在办理该银行卡时所填写的手机号。\n\n2. 没有预留、忘记手机号或是手机号已停用，请联系开卡银行处理。")
                .setKnowButton(listener = object : ContentTipDialog.OnClickListener {
                    override fun onClick() {
                        dialog.dismiss()
                    }
                })
        return dialog
    }

    /**
     * 变更绑定银行卡确认 dialog, 确认后调用 submit
     */
    fun createChangeBindDialog(context: Context, submit: () -> Unit): ContentTipDialog {
        // The warning sentence is passed to first() and then fakeBold(), so it is set apart from
        // the rest of the content.
        val spanText = SpanText("新更改的银行卡信息将在【下周】结算时生效。此前的收益仍会结算至当前绑定的银行卡上。\n\n请谨慎更改！")
                .first("请谨慎更改！").fakeBold()
        val dialog = ContentTipDialog(context)
        dialog.setTitleText("变更绑定银行")
                .setContent(spanText)
                .setCancelButton(listener = object : ContentTipDialog.OnClickListener {
                    override fun onClick() {
                        dialog.dismiss()
                    }
                }).setSubmitButton(listener = object : ContentTipDialog.OnClickListener {
                    override fun onClick() {
                        // submit runs before dismiss, so the action executes while the dialog is
                        // still showing, and if submit throws, dismiss is not reached.
                        submit.invoke()
                        dialog.dismiss()
                    }
                })
        return dialog
    }

}
