/*
 * Shows a dialog with two recommended users from a SendSignalResult, each with an avatar and a
 * chat button. The dialog closes itself three minutes after it is shown. The constructor sets up
 * the window and content and creates the countdown. showSignals fills the views, wires the
 * throttled chat clicks to the registered OnItemClickListener, shows the dialog, starts the
 * countdown and applies full-screen size. The close button or the countdown ends the dialog, and
 * detaching from the window cancels the countdown.
 */
package com.braberio.home.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.bean.home.SendSignalResult
import com.braberio.bean.home.SignalInfoData
import com.braberio.statistics.event.EventTracker2
import com.braberio.wedget.UserAvatarView
import java.util.concurrent.TimeUnit

/**
 * create passes a nullable context through, but the !! means the constructor throws if it is null.
 */
class SignalRecommendDialog private constructor(context: Context?) : AppCompatDialog(context!!), View.OnClickListener {

    companion object {
        /**
         * 创建弹窗实例
         */
        fun create(context: Context?): SignalRecommendDialog {
            return SignalRecommendDialog(context)
        }

        /**
         * 1000 * 60 * 3 = 180000 ms, which is three minutes.
         */
        private const val closeTime = 1000 * 60 * 3L
    }

    // 自动关闭倒计时器
    private val closeCountDown: CountDownTimer

    init {
        // setupWindow sets the content view, so it must run before bindCloseButton. Otherwise
        // findViewById finds no close button.
        setupWindow()
        bindCloseButton()
        // The timer ticks every second but does nothing on each tick. Only onFinish acts, by
        // dismissing the dialog.
        closeCountDown = object : CountDownTimer(closeTime, 1000){
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                DebugLog.logLong("SignalRecommendDialog", "closeCountDown end " +
                        "dialog dismiss")
                this@SignalRecommendDialog.dismiss()
            }

        }
    }

    private fun bindCloseButton() {
        val close: ImageView? =
                findViewById(R.id.iv_dialog_close)
        close?.setOnClickListener(this)
    }


    private fun setupWindow() {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(R.layout.dialog_recommend_signal)
        // The back key and outside touches do not close the dialog. Only the close button, the
        // countdown or a caller can close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun setFullScreen() {
        // 获取 Dialog 窗口的布局参数
        val layoutParams = window?.attributes
        layoutParams?.let { params ->
            // 设置宽度和高度为 MATCH_PARENT，即全屏
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // 应用修改后的布局参数
            window?.attributes = params
        }
    }

    interface OnItemClickListener {
        fun onItemClick(itemData: SignalInfoData)
    }

    private var mOnClickItemListener: OnItemClickListener? = null

    fun setOnClickItemListener(listener: OnItemClickListener) {
        this.mOnClickItemListener = listener
    }

    @SuppressLint("CheckResult")
    fun showSignals(data: SendSignalResult?) {
        if (data == null) {
            return
        }
        val lists = data.lists
        // With fewer than two entries, nothing is bound or shown and the countdown does not start.
        // Entries after the second are ignored.
        if (lists.isNullOrEmpty() || lists.size < 2) {
            return
        }
        
        val data1 = lists[0]
        val data2 = lists[1]

        findViewById<TextView>(R.id.tv_topic_title)?.apply {
            // The title uses the first user's tagName and falls back to the second's if the first
            // is null.
            text = data1.tagName ?: data2.tagName
        }
        
        // 第一个用户头像
        data1.headPicMd5?.let { avatarUrl ->
            findViewById<UserAvatarView>(R.id.iv_avatar_1)?.setAvatar(avatarUrl)
        }
        
        // 第一个用户聊天按钮点击
        findViewById<TextView>(R.id.tv_chat_btn_1)?.let { button ->
            RxView.clicks(button)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The listener is read when the click happens, so a listener set after
                    // showSignals still receives the click.
                    mOnClickItemListener?.onItemClick(data1)
                }, IgnoreErrorAction, EmptyAction)
        }

        // 第二个用户头像
        data2.headPicMd5?.let { avatarUrl ->
            findViewById<UserAvatarView>(R.id.iv_avatar_2)?.setAvatar(avatarUrl)
        }

        // 第二个用户聊天按钮点击
        findViewById<TextView>(R.id.tv_chat_btn_2)?.let { button ->
            RxView.clicks(button)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe({
                    mOnClickItemListener?.onItemClick(data2)
                }, IgnoreErrorAction, EmptyAction)
        }
        
        // 显示弹窗并自动关闭（3分钟后）
        show()
        // The countdown starts only after show(), so the three minutes are counted from when the
        // dialog appears.
        closeCountDown.start()
        // 上报统计事件
        EventTracker2.reportChatSignalLot()
        // Width and height are set to MATCH_PARENT after show(), on the window that is already
        // displayed.
        setFullScreen()
    }

    /**
     * [View.OnClickListener.onClick] 按钮
     * - [R.id.iv_dialog_close]
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_dialog_close -> {
                this.dismiss()
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DebugLog.logLong("SignalRecommendDialog",
                "onDetachedFromWindow closeCountDown cancel")
        // Canceling here keeps a pending onFinish from calling dismiss on a dialog that has
        // already been closed.
        closeCountDown.cancel()
    }

}
