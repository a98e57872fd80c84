/*
 * Callbacks that ApplyForWithdrawActivity gives to its upload and submit streams; each holds the
 * activity it reports back to. The upload callback passes the uploaded keys on to
 * prepareSubmitApplication, or on failure hides the loading view and shows a toast. The submit
 * subscriber hides the loading view, then shows the review dialog or the server's reason. The two
 * click listeners finish the screen or dismiss a dialog.
 */
package com.android.lesdo.lvb.profit

import android.app.Dialog
import android.view.View
import com.android.braberio.live.model.UploadIdCardInfoInfo
import com.braberio.utils.ToastUtil
import rx.Subscriber
import rx.functions.Action0
import rx.functions.Action1

/**
 * The ID card pictures uploaded to the image store, in order: their keys go with the withdrawal's details; a failed
 * upload ends the submit.
 */
internal class UploadCallback(private val activity: ApplyForWithdrawActivity, private val cardPicList: ArrayList<String>) :
    Action1<List<String>>, Action0 {

    override fun call(keys: List<String>) {
        // Copies the keys into a new ArrayList, the type that prepareSubmitApplication takes.
        activity.prepareSubmitApplication(ArrayList(keys))
    }

    /**
     * The no-argument call is the failure path: loading stops, a retry toast shows, and nothing is
     * submitted.
     */
    override fun call() {
        activity.hideLodingView()
        ToastUtil.show(activity, "图片上传失败，请重试")
    }
}

/** The answer to the withdrawal's details: accepted (the review notice), or refused with its reason. */
internal class SubmitSubscriber(private val activity: ApplyForWithdrawActivity) : Subscriber<UploadIdCardInfoInfo>() {
    /**
     * Nothing to do here, because onNext or onError has already hidden the loading view.
     */
    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        activity.hideLodingView()
        ToastUtil.show(activity, "提交失败，请重试")
    }

    override fun onNext(info: UploadIdCardInfoInfo) {
        activity.hideLodingView()
        // A result of 0 means accepted and opens the notice; any other result shows the server's
        // reason in a toast.
        if (info.result == 0) activity.showAlertDialog(info) else ToastUtil.show(activity, info.reason)
    }
}

/** The review notice's confirm: the screen is done. */
internal class ConfirmClickListener(private val activity: ApplyForWithdrawActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

/**
 * Closes the dialog it was built with, whichever view was tapped.
 */
internal class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
