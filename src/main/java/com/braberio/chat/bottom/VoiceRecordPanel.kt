/*
 * Runs a hold-to-talk voice recorder panel: pressing the mic button starts recording, sliding the
 * finger up past a threshold arms cancelling, and releasing either sends the recording as a chat
 * message or deletes its file. All work happens on one Handler. It polls the recorder volume to
 * pulse an animation view, shows a ten-second countdown that begins fifty seconds into a recording
 * and then stops it, and clears the too-short warning after a delay. The touch callbacks and the
 * timers share curState and hasStopped. attachTo must run first, or the view fields stay null and
 * every UI update is skipped.
 */
package com.braberio.chat.bottom

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.braberio.chat.ChatUserProvider
import com.braberio.chat.VoicePlayer
import com.braberio.chat.record.VoiceRecorder
import com.braberio.libim.message.base.ChatMessage
import com.braberio.utils.DensityUtils
import com.braberio.utils.PermissionHelper
import com.xabber.android.data.Application
import helper.ChatHelper
import java.io.File
import kotlin.math.abs
import model.SenderInfo

internal class VoiceRecordPanel(
    private val activity: Activity,
    private val helper: ChatHelper
) {
    companion object {
        private const val STATE_NONE = 0
    }

    private var recordButton: View? = null
    private var recordAnimView: View? = null
    private var tipView: TextView? = null

    /**
     * Set false when a recording starts and true once its result is sent or deleted. A second
     * stopRecord, such as a finger release after the countdown already ended the recording, then
     * only resets the UI.
     */
    private var hasStopped = false

    /**
     * Taken from the ACTION_DOWN event, so it is relative to the record button, like the later
     * move events it is compared with.
     */
    private var downY = 0f
    private val recordSettings: SenderInfo = UserSession.getInstance().getImUser()

    private val stateRecording = 1
    private val stateDelete = 2

    /**
     * Moves between STATE_NONE, stateRecording and stateDelete. It decides whether a release
     * sends, deletes or does nothing.
     */
    private var curState = STATE_NONE

    // 录音 50 秒后开始倒计时
    private val recordTimeoutMs = 50_000L

    // 音量动画的缩放大小
    private var startScale = 1F
    /**
     * Each volume tick animates from startScale to endScale and then copies endScale into
     * startScale, so the next pulse starts where the last one ended.
     */
    private var endScale = 1F

    /**
     * The what codes for the three kinds of handler message; the countdown's first step is posted
     * separately as tipRunnable.
     */
    private val msgTimeCountDown = 321
    private val msgVolumeUpdate = 322
    private val msgShortReset = 323

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the panel, which is
     * where both the touch events and these timers run.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                msgTimeCountDown -> {
                    // arg1 holds the seconds still to show. A value of zero ends the recording
                    // without cancelling, so it is sent.
                    val time = msg.arg1
                    if (time <= 0) {
                        // 倒计时结束，结束录音
                        removeMessages(msgTimeCountDown)
                        stopRecord(isCancel = false)
                        return
                    }
                    val tipStr = activity.getString(R.string.chat_voice_record_10)
                    val text = String.format(tipStr, time)
                    tipView?.text = text
                    // The delivered message is recycled after dispatch, so the next tick uses a
                    // copy that keeps the same what and target.
                    val message = Message.obtain(msg)
                    message.arg1 = time - 1
                    sendMessageDelayed(message, 1000)
                }
                msgVolumeUpdate -> {
                    val volume = VoiceRecorder.getVolume()
                    DebugLog.logChat("VoicePanel volume 1 = $volume")
                    // For example, a volume of 45 gives a scale of 1.5, and silence shrinks the
                    // view towards zero.
                    endScale = volume / 30F
                    DebugLog.logChat("VoicePanel volume 2 = $endScale")
                    // Rescheduled on every tick, so the pulse continues until stopRecord removes
                    // msgVolumeUpdate.
                    sendEmptyMessageDelayed(msgVolumeUpdate, 200)

                    val target = recordAnimView
                    if (target != null) {
                        target.visibility = View.VISIBLE
                        val animatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, startScale, endScale)
                        val animatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, startScale, endScale)
                        AnimatorSet().let {
                            it.duration = 200
                            it.playTogether(animatorX, animatorY)
                            it.start()
                        }
                        startScale = endScale
                    }
                }
                msgShortReset -> {
                    resetUi()
                }
            }
        }
    }

    private val tipRunnable = Runnable {
        onCountdownTick()
    }

    /**
     * A fifty-dp vertical slide, converted to pixels, is the threshold for switching between
     * recording and delete.
     */
    private val cancelDistance = DensityUtils.dpToPxWithApp(50)

    private fun onMotionMove(event: MotionEvent) {
        DebugLog.logChat("onMotionMove downY = $downY,evenY = ${event.y},state = $curState")
        when (curState) {
            stateRecording -> {
                // Only an upward slide counts, because y falls as the finger rises. For example,
                // with downY 100 and a threshold of 150 px, a y of -60 gives a distance of 160 and
                // arms delete.
                if (event.y < downY && abs(event.y - downY) > cancelDistance) {
                    curState = stateDelete
                    tipView?.setText(R.string.chat_voice_record_delete)
                    // 取消颜色改为红色
                    tipView?.setTextColor(ContextCompat.getColor(Application.instance, R.color.braberio_red))
                    recordButton?.setBackgroundResource(R.drawable.bg_chat_voice_mic_warning)

                    recordAnimView?.setBackgroundResource(R.drawable.bg_chat_voice_mic_warning_50)
                    DebugLog.logChat("onMotionMove change color red")
                }
            }
            stateDelete -> {
                // The finger must be back below the top of the button (y > 0) and within the
                // threshold before recording is restored.
                if (event.y > 0 && abs(event.y - downY) <= cancelDistance) {
                    curState = stateRecording
                    tipView?.setText(R.string.chat_voice_record_recording)
                    tipView?.setTextColor(ContextCompat.getColor(Application.instance, R.color.braberio_black_50))
                    recordButton?.setBackgroundResource(R.drawable.bg_chat_voice_mic_pressed)

                    recordAnimView?.setBackgroundResource(R.drawable.bg_chat_voice_mic_50)
                    DebugLog.logChat("onMotionMove change color black")
                }
            }
        }
    }

    /**
     * A release while in STATE_NONE, for example after the permission prompt or after the
     * countdown stopped the recording, does nothing.
     */
    private fun onMotionUp() {
        DebugLog.logChat("onMotionUp curState = $curState")
        when (curState) {
            stateRecording -> {
                stopRecord(false)
            }
            stateDelete -> {
                stopRecord(true)
            }
        }
    }

    private fun resetUi() {
        curState = STATE_NONE
        tipView?.setText(R.string.chat_voice_record_none)
        tipView?.setTextColor(ContextCompat.getColor(Application.instance, R.color.braberio_black_50))
        recordButton?.setBackgroundResource(R.drawable.bg_chat_voice_mic)

        recordAnimView?.setBackgroundResource(R.drawable.bg_chat_voice_mic_50)
        recordAnimView?.visibility = View.GONE
    }

    /**
     * Returns true for every event so that this listener keeps receiving the move and up events of
     * the gesture.
     */
    private fun onTouch(v: View, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                startRecord(event)
                v.setBackgroundResource(R.drawable.bg_chat_voice_mic_pressed)
            }
            MotionEvent.ACTION_UP -> {
                onMotionUp()
            }
            MotionEvent.ACTION_CANCEL -> {
                // A system cancel of the gesture, such as a parent taking the touch, discards any
                // recording in progress.
                if (curState != STATE_NONE) {
                    stopRecord(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                onMotionMove(event)
            }
        }
        return true
    }

    private fun startRecord(event: MotionEvent) {
        // Without the audio permission it only shows the prompt and returns. curState stays
        // STATE_NONE, so the rest of the gesture is ignored.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.showPermissionTip(
                activity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                212,
                activity.getString(R.string.permission_audio_title),
                activity.getString(R.string.permission_audio_detail)
            )
            return
        }

        // 开始录音之前，尝试停止语音的播放
        VoicePlayer.stopPlaying()

        VoiceRecorder.startRecording()
        curState = stateRecording
        tipView?.setText(R.string.chat_voice_record_recording)
        hasStopped = false
        // 开始倒计时
        handler.postDelayed(tipRunnable, recordTimeoutMs)
        handler.sendEmptyMessageDelayed(msgVolumeUpdate, 100)
        handler.removeMessages(msgShortReset)
    }

    private fun stopRecord(isCancel: Boolean) {
        // Timers are removed before anything else, so no countdown or volume tick runs after
        // recording ends.
        handler.removeCallbacks(tipRunnable)
        handler.removeMessages(msgTimeCountDown)
        handler.removeMessages(msgVolumeUpdate)
        if (!hasStopped) {
            val soundContent = VoiceRecorder.stopRecording()
            if (!isCancel) {
                // 没有取消，判断是否录音时间太短了，太短了，提示下
                if (soundContent != null) {
                    var targetId: String? = null
                    if (activity is ChatUserProvider) {
                        targetId = activity.getTargetId()
                    }
                    // A duration of 1 or less is rejected. The warning stays on screen until
                    // msgShortReset calls resetUi two seconds later, so this path returns early
                    // instead of resetting at once.
                    if (soundContent.duration <= 1) {
                        tipView?.setText(R.string.chat_voice_record_too_short)
                        handler.sendEmptyMessageDelayed(msgShortReset, 2000)
                        curState = STATE_NONE
                        tipView?.setTextColor(ContextCompat.getColor(Application.instance, R.color.braberio_black_50))
                        recordButton?.setBackgroundResource(R.drawable.bg_chat_voice_mic)

                        recordAnimView?.setBackgroundResource(R.drawable.bg_chat_voice_mic_50)
                        recordAnimView?.visibility = View.GONE
                        return
                    }
                    // 发送
                    val chatMessage = ChatMessage(targetId, 3, soundContent, recordSettings)
                    helper.sendMessage(chatMessage)
                }
            } else {
                // 已经录制了，取消，就删除文件
                if (soundContent != null) {
                    try {
                        // File.delete reports failure by returning false, and any exception is
                        // only printed, so a failed delete never stops the UI reset.
                        File(soundContent.path).delete()
                        DebugLog.logChat("onStopRecord and delete path = ${soundContent.path}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            hasStopped = true
        }

        // Reached by every path except the too-short return.
        resetUi()
    }

    /**
     * Shows 10 and queues a countdown message with arg1 set to 9 one second later. Each tick then
     * shows its value and queues one less, so after 9 down to 1 the zero message at about sixty
     * seconds stops the recording.
     */
    private fun onCountdownTick() {
        val start = 10
        val tipStr = activity.getString(R.string.chat_voice_record_10)
        val text = String.format(tipStr, start)
        tipView?.text = text
        val message = Message.obtain(handler, msgTimeCountDown)
        message.arg1 = start - 1
        handler.sendMessageDelayed(message, 1000)
    }

    /**
     * Replaces whatever the parent holds with the inflated panel and wires the touch handling to
     * the mic button.
     */
    fun attachTo(parent: ViewGroup) {
        parent.removeAllViews()

        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.layout_chat_panel_voice, parent, true)
        recordButton = contentView.findViewById(R.id.img_chat_voice_record)
        recordAnimView = contentView.findViewById(R.id.img_chat_voice_record_anim)
        tipView = contentView.findViewById(R.id.text_chat_voice_tip)

        recordButton?.setOnTouchListener { v, event ->
            onTouch(v, event)
        }
    }
}
