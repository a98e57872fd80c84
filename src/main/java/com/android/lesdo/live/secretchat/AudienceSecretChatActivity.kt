/*
 * Runs the listener's side of a one-to-one secret chat. The screen watches the host's stream,
 * joins the call, publishes its own stream, and ends with a rating panel. Control moves as a chain
 * of callbacks. `doBusiness` logs into the Zego room and plays the host stream. A successful play
 * state calls `applyAttendChat`, which calls `userStartConnectLive`, which calls
 * `requestJoinLive`; once that is accepted, the screen publishes into `video_small` and starts the
 * elapsed-time ticker. Several members share state. `enterLiveInfo` carries the room and user IDs,
 * and `connLiveRoomId` is written in `applyAttendChat` and read later by `cancelAttendChat`.
 * `audienceStreamId` marks the stream being published. `score` is taken from the checked rating
 * button. Ending goes through `exitLive` and then `cancelAttendChat`, whose reply either shows the
 * finish panel or closes the activity.
 */
package com.android.lesdo.live.secretchat

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import androidx.appcompat.app.AlertDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.activity.StaticWebActivity
import com.android.braberio.im.message.done.RoomAttentionMessage
import com.android.lesdo.live.net.ApplyAttendChatInfo
import com.android.lesdo.live.net.ApplyAttendChatRequest
import com.android.lesdo.live.net.CancelAttendChatInfo
import com.android.lesdo.live.net.CancelAttendChatRequest
import com.android.lesdo.live.net.ConsumeChatTimeInfo
import com.android.lesdo.live.net.SubmitChatReviewRequest
import com.android.lesdo.live.net.UserStartConnectLiveInfo
import com.android.lesdo.live.net.UserStartConnectLiveRequest
import com.android.lesdo.live.zego.ViewLive
import com.android.lesdo.live.zego.ZegoApiManager
import com.android.lesdo.protocal.RetrofitService
import com.android.braberio.response.BaseResponse
import com.android.lesdo.util.ActionTracker
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ZegoReporter
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.NetUtil
import com.android.lesdo.util.UserSession
import com.braberio.utils.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.constants.ZegoConstants
import com.zego.zegoliveroom.entity.AuxData
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import com.zego.zegoliveroom.entity.ZegoStreamQuality

import com.braberio.libim.copy.Message

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_audience_secret_chat.*

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 观看端 秘语倾听
 */
open class AudienceSecretChatActivity : BaseSecretChatActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the confirmation dialog while it is showing. Both buttons set it back to null after
     * dismissing.
     */
    private var closeAlert: AlertDialog? = null
    /**
     * Remembers whether the soft keyboard was last seen hidden. This lets `onLayOutChange` change
     * `ll_time` only on a transition, not on every layout pass.
     */
    private var isHideSoftKey: Boolean = true

    companion object {
        /**
         * With `FLAG_ACTIVITY_SINGLE_TOP`, an instance already at the top of the task receives
         * this intent instead of a new instance being created.
         */
        fun startIntent(context: Context, userID: String): Intent {
            return Intent().apply {
                setClass(context, AudienceSecretChatActivity::class.java)
                putExtra("EXTRA_USER_ID", userID)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    /**
     * Stream ID this user publishes, set in `pushInAudience`. It stays null until a join request
     * is accepted, so `stopPushInAudience` does nothing before then. It is also used to pick this
     * user's own stream out of the publish-quality callbacks.
     */
    protected var audienceStreamId: String? = null
    override fun getActivityLayout() = R.layout.activity_audience_secret_chat
    override fun getLayoutId() = R.id.audience_secret_chat
    override fun isLiveOwn() = false
    /**
     * The bottom bar and input panel hooks are overridden with empty bodies, so these behaviours
     * do nothing on this screen.
     */
    override fun hideBottomActionBar() {

    }

    override fun showBottomActionBar() {

    }

    override fun shouldCollapseInputPanel() {

    }

    override fun onInputPanelExpand() {

    }

    override fun isLongClickEnabled() = false
    override fun getLiveTimes() = 20

    /**
     * The override neither calls super nor finishes, so the back key does not leave the screen.
     * Leaving happens only through the close dialog, the session-end paths or `errorExit`.
     */
    override fun onBackPressed() {

    }

    override fun checkBarrageBtn() {

    }

    override fun checkBarragePrice() = false

    override fun sendMessage(message: Message?) = false


    /**
     * Wires the attention button, the five rating buttons, the review submit and charge buttons,
     * the small video view's close control and the keyboard-layout listener.
     */
    override fun findViews() {
        super.findViews()
        tv_attention.setOnClickListener {
            tv_attention.visibility = View.GONE
            ActionTracker.track("attention", enterLiveInfo.liveUserId)
        }
        tv_liver_rank.visibility = View.GONE
        // All five rating buttons report to `onCheckedChanged`, which keeps a single choice across
        // the two radio groups and records the score.
        rb_1.setOnCheckedChangeListener(this)
        rb_2.setOnCheckedChangeListener(this)
        rb_3.setOnCheckedChangeListener(this)
        rb_4.setOnCheckedChangeListener(this)
        rb_5.setOnCheckedChangeListener(this)
        // Must run before any rating is checked, because `changeTextColorAndScore` reads the score
        // from the first character of the button text set here.
        setJudgementText()
        ctv_submit.setOnClickListener {
            submitChatReview()
        }
        ctv_charge.setOnClickListener {
            // Builds the charge page address by appending an `optUserId` parameter, the host's
            // user ID, to `payUrl` with `&`, then opens it in a web page.
            var url = "${enterLiveInfo.payUrl}&optUserId=${enterLiveInfo.liveUserId}"
            StaticWebActivity.startStaticWebActvity(this,url)
        }
        // Closing the small view goes through the same confirmation dialog as `closeLive`.
        video_small.setSmallScreenOperationListener(object : ViewLive.ISmallScreenOperationListener{
            override fun close(userName: String?, cardName: String?, userId: String?, isK12: Boolean) {
                closeLianmai()
            }
        })
        // The global layout listener on the content view's first child fires on each layout pass,
        // including when the keyboard opens or closes. `rootView!!` throws if the content view has
        // no child.
        val content = findViewById<View>(android.R.id.content) as? ViewGroup
        val rootView = content?.getChildAt(0)
        rootView!!.viewTreeObserver.addOnGlobalLayoutListener{
            onLayOutChange()
        }
        // A click on `tv_attention` runs `sendAttention`, which hides the button, posts an
        // attention message and records the action.
        RxView.clicks(tv_attention).subscribe {
            sendAttention()
        }
    }

    /**
     * Closing does not end the chat at once; the user has to confirm first.
     */
    override fun closeLive() {
        closeLianmai()
    }

    //弹窗确认是否取消连麦
    private fun closeLianmai() {
        // The dialog is not cancelable, so only its two buttons close it. The positive button ends
        // the session through `onChatRoomDestroyedFinishLive`.
        closeAlert = AlertDialog.Builder(this@AudienceSecretChatActivity, R.style.AlertDialogHasTitle)
            .setCancelable(false)
            .setMessage("正在和主播热聊中，确认要取消连麦吗？")
            .setPositiveButton("确定") { di, _ ->
                onChatRoomDestroyedFinishLive()
                di.dismiss()
                closeAlert = null
            }.setNegativeButton("取消") { di, _ ->
                di.dismiss()
                closeAlert = null
            }.create()
        closeAlert!!.show()
    }

    /**
     * Order matters here. `exitLive` stops the timer, both streams and the room logins locally,
     * and only then is the server told. The server's reply to `cancelAttendChat` decides between
     * showing the finish panel and finishing the activity.
     */
    override fun onChatRoomDestroyedFinishLive() {
        exitLive()
        cancelAttendChat()
    }


    /**
     * Replies with a nonzero result are ignored. A reply with zero remaining chat time ends the
     * session without asking. `info!!` throws on a null reply.
     */
    override fun consumeTime(info: ConsumeChatTimeInfo?) {
        if (0 != info!!.result) {
            return
        }
        if (0 == info.remainChatTime) {
            onChatRoomDestroyedFinishLive()
        }
    }


    private fun setJudgementText() {
        // `listener_judgement` needs at least five entries, or the lookups below throw an index
        // exception.
        val judgement = resources.getStringArray(R.array.listener_judgement)
        rb_1.text = getRadioButtonText(judgement[0])
        rb_2.text = getRadioButtonText(judgement[1])
        rb_3.text = getRadioButtonText(judgement[2])
        rb_4.text = getRadioButtonText(judgement[3])
        rb_5.text = getRadioButtonText(judgement[4])
    }

    /**
     * Enlarges the first character by 1.14 times and shrinks the second to 0.7 times, leaving the
     * rest unchanged. The text must have at least two characters, or `setSpan` throws.
     */
    private fun getRadioButtonText(text: String): SpannableString {
        val text1 = SpannableString(text)
        val span1 = RelativeSizeSpan(0.7f)
        text1.setSpan(span1, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val span2 = RelativeSizeSpan(1.14f)
        text1.setSpan(span2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text1
    }


    /**
     * Checking `rb_1` to `rb_3` clears `rg_2`, and checking `rb_4` or `rb_5` clears `rg_1`. So
     * although the buttons sit in two groups, only one choice stays checked across both. The
     * `clearCheck` calls also run this callback with `isChecked` false, which only resets the text
     * colour.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        changeTextColorAndScore(buttonView!!, isChecked)
        when (buttonView.id) {
            R.id.rb_1, R.id.rb_2, R.id.rb_3 -> {
                if (isChecked) {
                    rg_2.clearCheck()
                }
            }
            R.id.rb_4, R.id.rb_5 -> {
                if (isChecked) {
                    rg_1.clearCheck()
                }
            }
        }
    }


    /**
     * Zero means nothing has been rated, and `submitChatReview` refuses to send in that case.
     * Unchecking a button does not reset it; the next check overwrites it.
     */
    private var score = 0
    private fun changeTextColorAndScore(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val scoreText = buttonView.text
            // Takes the first character of the button text as the score; for example, text
            // starting with "4" gives 4. `toInt` throws `NumberFormatException` if that character
            // is not a digit.
            score = scoreText.subSequence(0, 1).toString().toInt()
            buttonView.setTextColor(getColor(R.color.c_6dcdca))
        } else {
            buttonView.setTextColor(getColor(R.color.c_7b9299))
        }

    }

    /**
     * Clearing `_subscriptions` first stops the one-second ticker, so `tv_time` keeps its last
     * value for the finish panel. Then the host stream is stopped and the local stream unpublished
     * before both logouts.
     */
    private fun exitLive() {
        _subscriptions?.clear()
        enterLiveInfo?.let {
            stopPlayInAudience(it.zegoLiveStreamId)
        }
        stopPushInAudience(audienceStreamId)
        mZegoLiveRoom.logoutChatRoom()
        mZegoLiveRoom.logoutRoom()
    }

    /**
     * Every failure callback in this file ends here. Unlike `onChatRoomDestroyedFinishLive`, it
     * sends no cancel request and closes the activity directly.
     */
    protected override fun errorExit() {
        exitLive()
        finish()
    }


    /**
     * 申请连麦
     */
    protected fun applyAttendChat() {
        // Sends the platform, the network type string and the live room ID. The returned
        // `connectLiveRoomId` starts the connect step and is stored on `enterLiveInfo` for
        // `cancelAttendChat`.
        RetrofitService.getInstance().liveAPI
            .applyAttendChat(
                ApplyAttendChatRequest(
                    "Android",
                    NetUtil.getNetString(this),
                    enterLiveInfo.liveRoomId
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ApplyAttendChatInfo>() {
                override fun onNext(t: ApplyAttendChatInfo?) {
                    LogUtil.log("申请连麦 apply")
                    userStartConnectLive(t!!.connectLiveRoomId)
                    enterLiveInfo.connLiveRoomId = t.connectLiveRoomId
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                }

            })
    }

    /**
     * 取消连麦，成功后显示结束页
     */
    protected fun cancelAttendChat() {
        // A result of 0 shows `cl_listener_finish` and copies the final elapsed time from
        // `tv_time` into `tv_durantion`. A null or nonzero result, or a network error, just
        // finishes the activity.
        RetrofitService.getInstance().liveAPI
            .cancelAttendChat(CancelAttendChatRequest(enterLiveInfo.connLiveRoomId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CancelAttendChatInfo>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    finish()
                }

                override fun onNext(t: CancelAttendChatInfo?) {
                    var result = t?.result
                    if (result == null || result != 0) {
                        finish()
                    } else {
                        cl_listener_finish.visibility = View.VISIBLE
                        tv_durantion.text = tv_time.text
                    }
                }

                override fun onCompleted() {
                }

            })
    }

    /**
     * Count consecutive quality reports in which both video FPS and audio bitrate are zero. The
     * first counter tracks the host stream and the second tracks this user's published stream.
     */
    private var resetCount = 0
    private var publishResetCount = 0
    /**
     * Starts the session. `initUserInfo` runs before the audience login, and the player, publisher
     * and room callbacks are registered in the same call.
     */
    override fun doBusiness() {
        ZegoApiManager.getInstance().initUserInfo()
        mZegoLiveRoom.loginRoom(enterLiveInfo.zegoLiveId,
            ZegoConstants.RoomRole.Audience) { errorCode, zegoStreamInfoList ->
            LogUtil.log("=====errorCode====" + errorCode + "======length======" + zegoStreamInfoList.size)
            if (errorCode == 0) {
                // A room with two streams already has a listener connected, so the user is turned
                // away. With any other nonzero count, each listed stream is played into
                // `video_big`; a room with no streams plays nothing.
                if (zegoStreamInfoList.size != 0) {
                    LogUtil.log("zegostrem" + zegoStreamInfoList.size)
                    for (index in zegoStreamInfoList.indices) {
                        //如果当前还有一个听, 不能再进
                        if (zegoStreamInfoList.size == 2){
                            ToastUtil.showShort("咨询师有点忙，可以私信提前预约哦")
                            errorExit()
                        }else{
                            val zegoStreamInfo = zegoStreamInfoList[index]
                            playInAudience(zegoStreamInfo)
                        }

                    }
                }
            } else {
                errorExit()
            }
            ZegoReporter.reportLoginRoom(errorCode)
        }
        mZegoLiveRoom.setZegoLivePlayerCallback(object : IZegoLivePlayerCallback {
            override fun onPlayQualityUpdate(streamID: String, streamQuality: ZegoStreamQuality) {
                LogUtil.logf("playStreamQuality: %d, streamId: %s, videoFPS: %.2f, videoBitrate: %.2fKb/s,  audioBitrate：%.2fKb/s", streamQuality.quality, streamID, streamQuality.videoFPS, streamQuality.videoBitrate, streamQuality.audioBitrate)
                enterLiveInfo?.let {
                    if (it.zegoLiveStreamId == streamID) {
                        // Example: ten reports in a row with 0.0 FPS and 0.0 audio bitrate bring
                        // `resetCount` to 10, which triggers the toast and `errorExit`. A single
                        // report with nonzero audio in between resets the count to 0.
                        if (streamQuality.videoFPS == 0.0 && streamQuality.audioBitrate == 0.0) {
                            resetCount++
                        } else {
                            resetCount = 0
                        }
                        if (resetCount >= 10) {
                            ToastUtil.showShort("主播端异常，请稍后再次尝试")
                            errorExit()
                            resetCount = 0
                        }
                    }
                }

            }

            // A play state of 0 is what moves the user from watching to applying for the chat.
            // `applyAttendChat` is called for each successful play state update. Any other code
            // exits.
            override fun onPlayStateUpdate(errorCode: Int, streamID: String) {
                LogUtil.log(errorCode.toString() + "error")
                if (errorCode == 0) {
                    applyAttendChat()
                } else {
                    errorExit()
                }
                ZegoReporter.reportPlayState(errorCode)

            }

            override fun onVideoSizeChangedTo(streamID: String, width: Int, height: Int) {
            }

            override fun onInviteJoinLiveRequest(seq: Int, fromUserID: String?, fromUserName: String?, roomID: String?) {

            }

            // When the host ends the joint live, the session closes without the confirmation
            // dialog.
            override fun onRecvEndJoinLiveCommand(fromUserId: String, fromUserName: String, roomId: String) {
                onChatRoomDestroyedFinishLive()
            }

        })



        mZegoLiveRoom.setZegoLivePublisherCallback(object : IZegoLivePublisherCallback {
            override fun onPublishQualityUpdate(
                streamID: String, streamQuality: ZegoStreamQuality) {

                LogUtil.logf("onPublishStateUpdate: %d, streamId: %s, videoFPS: %.2f, videoBitrate: %.2fKb/s,  audioBitrate：%.2fKb/s", streamQuality.quality, streamID, streamQuality.videoFPS, streamQuality.videoBitrate, streamQuality.audioBitrate)
                // The small view becomes visible as soon as any publish metric is nonzero, meaning
                // this user's stream is actually flowing.
                if (video_small.visibility != View.VISIBLE && (streamQuality.videoFPS != 0.0 || streamQuality.videoBitrate != 0.0 || streamQuality.audioBitrate != 0.0)) {
                    video_small.visibility = View.VISIBLE
                }

                // Only reports for this user's own stream, `audienceStreamId`, count. The
                // threshold of 10 works the same way as for the play stream.
                if (enterLiveInfo != null && audienceStreamId == streamID) {
                    if (streamQuality.videoFPS == 0.0 && streamQuality.audioBitrate == 0.0) {
                        publishResetCount++
                    } else {
                        publishResetCount = 0
                    }
                    if (publishResetCount >= 10) {
                        ToastUtil.showShort("倾听异常，请稍后再次尝试")
                        errorExit()
                        publishResetCount = 0
                    }
                }
            }


            override fun onAuxCallback(dataLen: Int): AuxData? {
                return null
            }

            override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {

            }

            // Any nonzero publish state exits the screen.
            override fun onPublishStateUpdate(errorCode: Int, streamID: String, streamInfo: HashMap<String, Any>) {
                if (errorCode != 0) {
                    errorExit()
                }
                ZegoReporter.reportPublishState(errorCode)
            }

            override fun onJoinLiveRequest(seq: Int, fromUserID: String, fromUserName: String, roomID: String) {

            }

            override fun onMixStreamConfigUpdate(errorCode: Int, streamID: String, streamInfo: HashMap<String, Any>) {
            }

        })

        mZegoLiveRoom.setZegoRoomCallback(object : IZegoRoomCallback {
            override fun onStreamExtraInfoUpdated(zegoStreamInfos: Array<ZegoStreamInfo>, s: String) {
            }

            override fun onRecvCustomCommand(userId: String, userName: String, content: String, roomId: String) {
            }

            // Being kicked out or disconnected ends the screen. Reconnect and temporary-break
            // events below are only logged.
            override fun onKickOut(reason: Int, roomId: String) {
                LogUtil.log(": onKickOut, roomID:" + roomId + ", reason:" + reason)
                errorExit()
            }

            override fun onDisconnect(errorCode: Int, roomId: String) {
                LogUtil.log(": onDisconnect, roomID:" + roomId + ", errorCode:" + errorCode)
                errorExit()
            }

            override fun onReconnect(errorCode: Int, roomId: String) {
                LogUtil.log(": onReconnect, roomID:" + roomId + ", errorCode:" + errorCode)
            }

            override fun onTempBroken(errorCode: Int, roomId: String) {
                LogUtil.log(": onTempBroken, roomID:" + roomId + ", errorCode:" + errorCode)
            }

            // Added streams are played into `video_big`, and deleted ones are stopped and their
            // view released.
            override fun onStreamUpdated(type: Int, zegoStreamInfoList: Array<ZegoStreamInfo>?, roomId: String) {
                if (null != zegoStreamInfoList && zegoStreamInfoList.size > 0) {
                    when (type) {
                        ZegoConstants.StreamUpdateType.Added -> {
                            if (zegoStreamInfoList.size > 0) {
                                for (index in zegoStreamInfoList.indices) {
                                    LogUtil.log(zegoStreamInfoList[index].userName + ": added stream(" + zegoStreamInfoList[index].streamID + ")")
                                    playInAudience(zegoStreamInfoList[index])
                                }
                            }
                        }
                        ZegoConstants.StreamUpdateType.Deleted -> {
                            if (zegoStreamInfoList.size > 0) {
                                for (index in zegoStreamInfoList.indices) {
                                    LogUtil.log(zegoStreamInfoList[index].userName + ": deleted stream(" + zegoStreamInfoList[index].streamID + ")")
                                    stopPlayInAudience(zegoStreamInfoList[index].streamID)
                                }
                            }
                        }

                    }
                }
            }

        })
    }

    /**
     * `streamId!!` throws on null. An empty ID skips `stopPlay` but still releases `video_big`.
     */
    private fun stopPlayInAudience(streamId: String?) {
        if (!streamId!!.isEmpty()){
            stopPlay(streamId)
        }
        releaseVideoView(streamId, video_big)
    }

    /**
     * Sets `video_big` up as the live view. The head picture MD5 is passed twice, joined by a
     * comma. A `tvType` of 1 selects audio layout mode 1 and anything else selects mode 0, each
     * given the cover MD5 or an empty string.
     */
    protected fun playInAudience(zegoStreamInfo: ZegoStreamInfo) {
        video_big.setIsLive(true)
        video_big.setConnectLiveType(enterLiveInfo.tvType)
        video_big.setHeadPicIdMD5(enterLiveInfo.headPicIdMD5 + "," + enterLiveInfo.headPicIdMD5)
        video_big.setFromLive(false)
        enterLiveInfo?.let {
            if (it.tvType == 1) {
                video_big.settingAudioLayoutOfBigLiveView(1, if (!enterLiveInfo.coverPicMD5.isNullOrEmpty()) enterLiveInfo.coverPicMD5 else "")
            } else {
                video_big.settingAudioLayoutOfBigLiveView(0, if (!enterLiveInfo.coverPicMD5.isNullOrEmpty()) enterLiveInfo.coverPicMD5 else "")
            }
        }

        video_big.setAudienceBigLiveView()
        startPlay(zegoStreamInfo, video_big, null)
    }

    /**
     * Does nothing when `streamId` is null or empty, which is the case until `pushInAudience` has
     * run.
     */
    private fun stopPushInAudience(streamId: String?) {
        if (!TextUtils.isEmpty(streamId)) {
            LogUtil.log(": stop publishing($streamId)")
            stopPublish()
            releaseVideoView(streamId, video_small)
        }
    }

    /**
     * 请求连麦
     */
    protected fun requestJoinLive(streamId: String) {
        ToastUtil.showShort("正在向${enterLiveInfo.liveUserName}倾听师发出连线申请")
        LogUtil.log("请求连麦 request")
        // On errorCode 0, a stream info is built from the server-issued stream ID and this user's
        // ID and name. It is then published, and the elapsed-time ticker and `refreshTime` start.
        // Any other code means the request was refused, and the screen exits.
        mZegoLiveRoom.requestJoinLive { errorCode, fromuserId, fromuserName ->
            if (errorCode == 0) {
                LogUtil.log("连麦请求被通过")
                val zegoStreamInfo = createZegoStreamInfo(streamId, UserSession.getInstance().userId, UserSession.getInstance().name, null)
                pushInAudience(zegoStreamInfo)
                addTimeObserver()
                refreshTime()
            } else {
                LogUtil.log("连麦请求被拒绝")
                ToastUtil.showShort("秘语师拒绝了申请")
                errorExit()
            }
        }
    }

    /**
     * `audienceStreamId` is recorded before `peparePublishStream`, so publish-quality callbacks
     * for this stream can already be matched. `video_small` is shown with its name and close
     * button hidden.
     */
    protected fun pushInAudience(zegoStreamInfo: ZegoStreamInfo) {
        video_small.setIsLive(false)
        video_small.visibility = View.VISIBLE
        video_small.setUserId(zegoStreamInfo.userID)
        video_small.setUserName(zegoStreamInfo.userName)
        video_small.setConnectLiveType(enterLiveInfo.tvType)
        video_small.setConnectAudienceHeadMD5(UserSession.getInstance().userPidMD5)
        video_small.setAudienceSmallLiveView()
        video_small.hideSmallNameAndCloseBtn()
        audienceStreamId = zegoStreamInfo.streamID
        peparePublishStream(video_small, audienceStreamId)
    }

    /**
     * 开始连线，拿到推流id后请求连麦
     */
    protected fun userStartConnectLive(connLiveRoomId: String) {
        // Sends the connect room ID with a fixed value of 1. The reply's `conncetLiveStreamId`
        // must be non-null (`!!`) and becomes the stream ID used by `requestJoinLive`.
        RetrofitService.getInstance().liveAPI
            .userStartConnectLive(
                UserStartConnectLiveRequest(
                    "Android",
                    NetUtil.getNetString(this),
                    connLiveRoomId,
                    1
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<UserStartConnectLiveInfo>() {
                override fun onNext(t: UserStartConnectLiveInfo?) {
                    requestJoinLive(t!!.conncetLiveStreamId!!)
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                }

            })
    }

    /**
     * Ticks at 0 seconds and then every second. Tick n is formatted as n × 1000 ms; for example,
     * tick 75 passes 75000 to `getFormatTime`. Adding the subscription to `_subscriptions` lets
     * `exitLive` stop it.
     */
    private fun addTimeObserver() {
        _subscriptions.add(Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(t: Any?) {
                    // `interval` emits `Long` values. This overload converts the value and
                    // forwards it to the `Long` overload below.
                    this.onNext((t as Number).toLong())
                }

                override fun onCompleted() {
                }

                fun onNext(t: Long) {
                    val tv_time = findViewById<TextView>(R.id.tv_time)
                    tv_time.text = getFormatTime(t * 1000)
                }
            })
        )
    }

    /**
     * Requires a rating first. It sends the score, the comment text and the host's user ID, and
     * finishes whether the request succeeds or fails.
     */
    private fun submitChatReview() {
        if (score == 0) {
            ToastUtil.showShort("请先给解忧师打分哦~")
            return
        }
        RetrofitService
            .getInstance()
            .liveAPI
            .submitChatReview(
                SubmitChatReviewRequest(
                    score,
                    et_comment.text.toString(),
                    enterLiveInfo.liveUserId
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse>() {
                override fun onNext(t: BaseResponse?) {
                    ToastUtil.showShort("提交成功")
                    finish()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    finish()
                }

                override fun onCompleted() {
                }

            })
    }

    /**
     * 给当前主播发消息，关注ta
     */
    protected fun sendAttention() {
        // The attention message is sent in the background and also added straight to the local
        // message list, so it appears without waiting for an echo.
        tv_attention.visibility = View.GONE
        val createAttentionMsg = createRoomAttentionMsg()
        sendMsgInBackground(createAttentionMsg)
        messageListPanel.onMsgSend(createAttentionMsg)
        actionUser("attention",enterLiveInfo.liveUserId)
    }

    private fun createRoomAttentionMsg(): Message {
        return obtainMessage(RoomAttentionMessage("关注了主播"))
    }


    /**
     * Compares the root view's bottom with the bottom of the visible window frame. Example: at
     * density 3.0 the threshold is 300 px, so a gap of 800 px counts as the keyboard being shown,
     * while 120 px does not.
     */
    private fun keyboardShown(rootView: View): Boolean {
        val softKeyboardHeight = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.resources.displayMetrics
        val heightDiff = rootView.bottom - r.bottom
        //可见区域底部与根布局底部相差超过100dp时视为软键盘弹出
        return heightDiff > softKeyboardHeight * dm.density
    }

    /**
     * Hides the `ll_time` bar when the keyboard appears and shows it again when the keyboard goes
     * away. Because of `isHideSoftKey`, visibility is only changed on a change of state.
     */
    private fun onLayOutChange() {
        val content = findViewById<View>(android.R.id.content) as? ViewGroup
        val contentView = content?.getChildAt(0)
        if (keyboardShown(contentView!!.rootView)) {
            if (isHideSoftKey) {
                ll_time.visibility = View.GONE
            }
            isHideSoftKey = false
        } else {
            if (!isHideSoftKey) {
                ll_time.visibility = View.VISIBLE
            }
            isHideSoftKey = true
        }
    }

}
