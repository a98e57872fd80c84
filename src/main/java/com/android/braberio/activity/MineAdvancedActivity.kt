/*
 * Drives the signed-in user's own account screen. It loads the user-center record on every resume
 * and fills in the avatar, name, ID, social counts, membership badge and red dots. Row taps open
 * settings, wallet, purchases, social lists, QR scanning and the profile screen. Data arrives by
 * several paths: Retrofit/RxJava calls in initData and updataRedPacket, delivered on the main
 * thread; an RxBus subscription for membership changes; UserSession's Observer callback; and an IM
 * message listener. onCreate must run initContentView before loadData can run, because loadData
 * dereferences the profit row cached there. The RxBus subscription and session observer taken in
 * onCreate are released in onDestroy.
 */
package com.android.braberio.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.android.braberio.R
import com.android.braberio.adapter.CardNoticeManager
import com.android.braberio.data.UserCenterInfo
import com.android.lesdo.data.chat.GetUserBaseRequest
import com.android.braberio.im.IMMessageReceive
import com.android.braberio.level.UserLevelHelper
import com.android.lesdo.level.WealthActivity
import com.android.lesdo.lvb.profit.LVBProfitActivity
import com.android.lesdo.member.MemberDetailWebActivity
import com.android.braberio.pay.CoinPayCentralActivity
import com.braberio.user.UserWalletActivity
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.braberio.rxBus.RxBus
import com.android.braberio.rxBus.RxEvents
import com.android.braberio.util.UriJumpHelper
import com.android.lesdo.util.BitmapUtils
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderManager
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.NetworkManager
import com.android.lesdo.util.ApiRequestHelper
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.CircleCardImageView
import com.android.lesdo.view.CustomTextView
import com.android.lesdo.activity.AboutActivity
import com.android.lesdo.activity.CollectCardAdvancedActivity
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.SettingAdvancedActivity
import com.android.lesdo.activity.SociallistActivity
import com.android.lesdo.live.TreasureChestActivity
import com.android.lesdo.net.BaseResponse
import com.android.lesdo.net.DefaultJSONParser
import com.braberio.utils.ToastUtil
import com.google.zxing.integration.android.IntentIntegrator
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.rong.imlib.model.Message

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import org.json.JSONObject

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

import java.lang.ref.SoftReference
import java.util.Observable
import java.util.Observer

class MineAdvancedActivity : BaseActivity(), View.OnClickListener, Observer {

    /**
     * Created in onCreate and handed every activity result in onActivityResult, so the share SDK
     * can finish its own flows; that call is made null-safe.
     */
    internal var mController: UMShareAPI? = null
    /**
     * Label tables for setUserInfo. They stay null until fillData runs, and setUserInfo indexes
     * them with !!, so fillData must come first.
     */
    private var findTypes: Array<out String>? = null
    private var sexs: Array<out String>? = null
    private var statuss: Array<out String>? = null
    private val umImage: UMImage? = null
    /**
     * Set when the share panel opens and read by onBackPressed, which clears it and swallows one
     * back press.
     */
    internal var isShareOpen = false
    private var isLoginOut = false
    /**
     * Preferences file holding the one-time member guide flag; assigned in initMemberGuideView.
     */
    private var sp: SharedPreferences? = null
    /**
     * Assigned in initReceiveMessage from onCreate; reading it before then throws because it is
     * lateinit.
     */
    lateinit var messageListener : IMMessageReceive.OnReceiveMessageListener
    /**
     * Cached by initContentView and forced with !! in loadData, so loadData must not run before
     * initContentView.
     */
    private var relSettingProfit: View? = null
    /**
     * Member level passed to the member detail screen on tap; kept current by showMemberLevel and
     * by the RxBus membership event.
     */
    internal var memberType :Int = 0
    /**
     * Current user's ID from the last user-center response. It stays null until loadData runs, so
     * profile taps before then do nothing.
     */
    private var userId: String? = null

    companion object {

        /**
         * Compared against a fixed package string in onClick to choose between the coin pay screen
         * and the wallet.
         */
        val DESCRIPTOR = "com.android.braberio"
        val REQUEST_QR_SCAN = 88
        private val TAG = MineAdvancedActivity::class.java.simpleName
        val SHARE_CONTENT = "我在玩最火的拉拉社区DEMOAPP,邀请你一起来～｜颜好有料的拉拉都在此，各种玩法带你脱单抱团找组织，戳我下载～http://server.demoapp.example/"
        val SHARE_TARGET_URL = "http://server.demoapp.example"
        val SHARE_IMAGE = R.drawable.ic_share
        private val URL_STRING_QA = "http://share.demoapp.example/h5web/Q&%20A/Q&A.html"
        /**
         * Reassigned in onCreate to a sentence that includes the session user ID;
         * showSharePopupWindow reads it as the share title.
         */
        var SHARE_TITLE = ""
        /**
         * Compared with UserCenterInfo.isNetPolice in loadData; the GONE value hides the purchase
         * and consume rows, and any other value shows them.
         */
        val NENPOlICE_FLAG_VISIBLE = 1
        val NENPOlICE_FLAG_GONE = 0
        /**
         * Result codes from the settings screen, only acted on when the request code is
         * REQUSET_SETTING: one logs out, the other logs out and flags a server change.
         */
        val RESULT_CHANGE_SERVER = 44
        val RESULT_LOGINOUR = 29
        val REQUSET_SETTING = 10
        val TREASURE_CHEST_REUSTL = 32
        /**
         * Request code given to the QR scanner in initListner and checked again in
         * onActivityResult for results from CustomQrScanActivity.
         */
        var REQUEST_CODE = 49374
        var IV_TREASURE_CHEST_RED_ICON = "iv_treasure_chest_red_icon"
        var IV_COLLECT_RED_ICON = "iv_collect_red_icon"
    }

    private lateinit var instance: RxBus
    /**
     * RxBus subscription from initRxBus; unsubscribed and nulled in onDestroy so the handler stops
     * touching views of a destroyed activity.
     */
    private var subscribe: Subscription? = null
    /**
     * User level at or above which showMemberLevel shows the lifetime badge when no super VIP flag
     * is set.
     */
    private val levelLifeTime = 20
    internal var vipDays = 0

    /**
     * Hides the badge for zero or negative counts and otherwise shows the number as text; for
     * example, 3 shows "3" and -2 hides it.
     */
    fun isShow(number: Int, view: TextView) {
        if (number == 0 || number < 0) {
            view.visibility = View.GONE
        } else {
            view.text = "" + number
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Unread count passed to SociallistActivity for a tab: 2 reads unreadFans and 4 reads
     * unreadLikes from com.braberio.user.UserSession. Every other tab, including unknown ones,
     * gets 0.
     */
    private fun getUnreadByTab(tab: Int): Int{
        when(tab){
            2-> return com.braberio.user.UserSession.unreadFans

            3-> return 0
            4-> return com.braberio.user.UserSession.unreadLikes
            6-> return 0 // the visitors' new count: the messages tab keeps its own
        }
        return 0
    }

    /**
     * Requests the user's info map for the feedback extras. The answer comes back through
     * UserInfoCallback into setUserInfo, so fillData must have run before the response arrives.
     */
    private fun getUserInfo() {
        val userInfoRequest = ApiRequestHelper.getInstance(this@MineAdvancedActivity).buildUserInfoRequest(UserSession.getInstance(null).userId)
        NetworkManager.getInstance(this@MineAdvancedActivity).request(userInfoRequest, NetworkManager.USER_INFO, UserInfoCallback(this@MineAdvancedActivity, this))
    }

    /**
     * Holds the activity through a SoftReference, and onSuccess returns without touching it once
     * that reference has been cleared. A non-null result map goes to setUserInfo; a null result is
     * dropped.
     */
    class UserInfoCallback constructor(activity: MineAdvancedActivity, private val listener: MineAdvancedActivity) : DefaultJSONParser.Callback<BaseResponse<MutableMap<String, String>, *>>(MineAdvancedActivity::class.java.canonicalName) {

        private val activityRef: SoftReference<MineAdvancedActivity> = SoftReference<MineAdvancedActivity>(activity)

        @Throws(Throwable::class)
        override fun onSuccess(response: BaseResponse<MutableMap<String, String>, *>) {
            if (activityRef.get() == null) return
            val result = response.result
            if (result != null) {
                listener.setUserInfo(result)
            }
        }
    }

    /**
     * Hides the title bar, caches the profit row and registers this activity as click handler for
     * the rows onClick handles. It then wires the remaining listeners through initListner.
     */
    private fun initContentView() {
        findViewById<View>(R.id.title_bar_layout).visibility = View.GONE
        findViewById<View>(R.id.rel_setting_member).setOnClickListener(this@MineAdvancedActivity)
        findViewById<View>(R.id.rel_setting_dobi).setOnClickListener(this@MineAdvancedActivity)
        relSettingProfit = findViewById<View>(R.id.rel_setting_profit)
        relSettingProfit!!.setOnClickListener(this@MineAdvancedActivity)
        findViewById<View>(R.id.rel_mine_purchase).setOnClickListener(this@MineAdvancedActivity)
        findViewById<View>(R.id.rel_mine_consume).setOnClickListener(this@MineAdvancedActivity)
        findViewById<View>(R.id.rel_setting).setOnClickListener(this@MineAdvancedActivity)
        findViewById<View>(R.id.rel_mine_search_user).setOnClickListener(this@MineAdvancedActivity)
        findViewById<View>(R.id.rel_mine_add_friends).setOnClickListener(this@MineAdvancedActivity)
        findViewById<View>(R.id.rel_mine_level).setOnClickListener(this@MineAdvancedActivity)
        initListner()
    }

    /**
     * Fetches the user-center record for the session user ID on the IO scheduler and handles it on
     * the main thread. A result code of 0 fills the screen through loadData. Errors are only
     * printed, so the screen keeps its previous values.
     */
    private fun initData() {
        val s: String
        val service = RetrofitService.getInstance().api
        s = UserSession.getInstance(applicationContext).userId
        service.getUserCenterInfo(GetUserBaseRequest(s)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ userCenterInfoRequestSuccessResult ->
            if (userCenterInfoRequestSuccessResult.result == 0) {
                if (userCenterInfoRequestSuccessResult != null) {
                    loadData(userCenterInfoRequestSuccessResult)
                } else {
                    gotoLoginActivity()
                }
            } else {
                gotoLoginActivity()
            }
        }, { throwable ->
            throwable.printStackTrace()
        }, { })
    }

    /**
     * Sets up listeners that onClick does not route. Five views open the profile through
     * startProfileActivity, the social rows pass their tab numbers to startSociallistActivity, the
     * scan row starts the custom QR scanner, and the treasure chest row opens for a result.
     */
    private fun initListner() {
        val actionProfile = findViewById<View>(R.id.tv_action_profile) as TextView
        actionProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                userId?.let { startProfileActivity(it) }

            }
        })
        val actionProfile2 = findViewById<View>(R.id.tv_action_profile2) as TextView
        actionProfile2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                userId?.let { startProfileActivity(it) }
            }
        })

        val attention = findViewById<View>(R.id.rel_attention) as RelativeLayout
        attention.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tab 3 always passes an unread count of 0 (see getUnreadByTab).
                startSociallistActivity(3)
            }
        })

        val fans = findViewById<View>(R.id.rel_fans) as RelativeLayout
        fans.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tab 2 passes UserSession.unreadFans as the unread count.
                startSociallistActivity(2)
            }
        })

        val like = findViewById<View>(R.id.rel_likes) as RelativeLayout
        like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startSociallistActivity(4)
            }
        })

        val myCollect = findViewById<RelativeLayout>(R.id.rel_mine_collect)
        myCollect.setOnClickListener {
            startActivity(Intent(this, CollectCardAdvancedActivity::class.java))
        }

        val myDynmic = findViewById<View>(R.id.rel_mine_dynmic) as RelativeLayout
        myDynmic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startSociallistActivity(6)
            }
        })

        val findViewById = findViewById<RelativeLayout>(R.id.rel_mine_search_qr_scan)
        findViewById.setOnClickListener(View.OnClickListener() {
            run {
                // Orientation is locked and CustomQrScanActivity is used as the capture screen.
                // The result returns to onActivityResult under REQUEST_CODE.
                IntentIntegrator(this@MineAdvancedActivity).setRequestCode(REQUEST_CODE).setOrientationLocked(true).setCaptureActivity(CustomQrScanActivity::class.java).initiateScan()
            }
        })

        val myQrScan = findViewById<RelativeLayout>(R.id.rel_mine_my_qr_scan)
        myQrScan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ToastUtil.show(this@MineAdvancedActivity, getString(R.string.developing))
            }
        })

        val treasureChest = findViewById<RelativeLayout>(R.id.rel_setting_treasure_chest)
        treasureChest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opened for a result so onActivityResult can receive the TREASURE_CHEST_REUSTL
                // code.
                startActivityForResult(Intent(this@MineAdvancedActivity, TreasureChestActivity::class.java), TREASURE_CHEST_REUSTL)
            }
        })

        val mUserIcon = findViewById<CircleCardImageView>(R.id.iv_user_pic)
        mUserIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                userId?.let { startProfileActivity(it) }
            }
        })

        val myProfile = findViewById<CustomTextView>(R.id.tvMyProfile)
       myProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                userId?.let { startProfileActivity(it) }
            }
        })

        val editInfo = findViewById<CustomTextView>(R.id.tvEditInfo)
        editInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                userId?.let { startProfileActivity(it) }
            }
        })
    }

    /**
     * Shows the member guide overlay only on the first call ever. The flag is written false right
     * away with apply(), so later calls hide it; tapping the overlay also hides it.
     */
    private fun initMemberGuideView() {
        val flGuide = findViewById<FrameLayout>(R.id.bg_guide)
        sp = getSharedPreferences("braberio", Context.MODE_PRIVATE)
        if (sp!!.getBoolean("isFirstVisitSettingMember", true)!!) {
            flGuide.visibility = View.VISIBLE
            sp!!.edit().putBoolean("isFirstVisitSettingMember", false).apply()
        } else {
            flGuide.visibility = View.GONE
        }
        flGuide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                flGuide.visibility = View.GONE
            }
        })
    }

    /**
     * Wraps onReceived in a listener object kept in messageListener and registers it with
     * IMMessageReceive as its single receive listener.
     */
    private fun initReceiveMessage() {
        messageListener = object : IMMessageReceive.OnReceiveMessageListener {
            override fun onReceived(message: Message) {
                this@MineAdvancedActivity.onReceived(message)
            }
        }
        IMMessageReceive.setOnReceiveMessageListener(messageListener)
    }

    @SuppressLint("SetTextI18n")
    private fun loadData(result: UserCenterInfo) {
        /*绑定用户ID*/
        userId = result.userID
        // The income divider and profit row are hidden on every load, whatever the response holds.
        findViewById<View>(R.id.view_4_income).visibility = View.GONE
        relSettingProfit!!.visibility = View.GONE
        if (result.isNetPolice == NENPOlICE_FLAG_GONE) {
            findViewById<View>(R.id.rel_mine_consume).visibility = View.GONE
            findViewById<View>(R.id.item_mine_consume).visibility = View.GONE
            findViewById<View>(R.id.rel_mine_purchase).visibility = View.GONE
            findViewById<View>(R.id.div_my_purchase).visibility = View.GONE
        } else {
            findViewById<View>(R.id.rel_mine_consume).visibility = View.VISIBLE
            findViewById<View>(R.id.item_mine_consume).visibility = View.VISIBLE
            findViewById<View>(R.id.rel_mine_purchase).visibility = View.VISIBLE
            findViewById<View>(R.id.div_my_purchase).visibility = View.VISIBLE
        }



        val imageLoader = ImageLoaderManager.getInstance(applicationContext).imageLoader
        imageLoader.displayImage(CommonUtils.getAvatarUrl(result.headImgMD5),
                findViewById<CircleCardImageView>(R.id.iv_user_pic), ImageLoaderManager.getAvatarOptions())

        (findViewById<TextView>(R.id.tv_user_name)).text = result.userName
        (findViewById<TextView>(R.id.tv_user_id)).text = "ID:" + result.userID
        (findViewById<TextView>(R.id.tv_attention_num)).text = result.followNum
        (findViewById<TextView>(R.id.tv_fans_num)).text = result.beFollowNum
        (findViewById<TextView>(R.id.tv_like_num)).text = result.focusNum
        // Passes the response's real user level, so the lifetime badge can come from userLevel >=
        // 20 as well as from isMaxVip.
        showMemberLevel( result.isMaxVip, result.memberLevel,result.userLevel, result.superVip1, result.superVip2)

        // The bind icon shows unless hasBindAll is exactly "1"; it is null-checked before use.
        if (TextUtils.equals("1", result.hasBindAll)) {
            if (findViewById<View>(R.id.bind_icon) != null) {
                (findViewById<ImageView>(R.id.bind_icon)).visibility = View.GONE
            }
        } else {
            if (findViewById<View>(R.id.bind_icon) != null) {
                (findViewById<ImageView>(R.id.bind_icon)).visibility = View.VISIBLE
            }
        }
        //显示寶箱紅色標記
        if (result.isExistTreasure == 1) {
            (findViewById<ImageView>(R.id.iv_treasure_chest_red_icon)).visibility = View.VISIBLE
        } else {
            (findViewById<ImageView>(R.id.iv_treasure_chest_red_icon)).visibility = View.GONE
        }
    }

    /**
     * Ignores null messages and messages without a target ID. Only the object name
     * "LSD:TopicSocialUpdateShowRedIcon" has an effect: it shows the bind icon.
     */
    private fun onReceived(message: Message?) {
        if (message == null || TextUtils.isEmpty(message.targetId)) {
            return
        }
        LogUtil.d("onReceived message id = " + message.messageId)
        if (TextUtils.equals(message.objectName, "LSD:TopicSocialUpdateShowRedIcon")) {//话题社交是否有更新 通知
            // The view change is posted with runOnUiThread, so it reaches the view on the main
            // thread whichever thread delivers the message.
            runOnUiThread(object : Runnable {
                override fun run() {
                    findViewById<View>(R.id.bind_icon).visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Posts its work with runOnUiThread, so callers such as update() need not be on the main
     * thread.
     */
    private fun setUnReadMessageNum() {
        runOnUiThread(object : Runnable {
            override fun run() {
                var num = 0
                if (num > 0) {
                    findViewById<View>(R.id.tv_cnum_like).visibility = View.VISIBLE
                    (findViewById<View>(R.id.tv_cnum_like) as TextView).text = num.toString() + ""
                } else {
                    findViewById<View>(R.id.tv_cnum_like).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Builds the extra JSON that FeedbackAPI attaches to feedback from the user-info map. It needs
     * fillData to have filled sexs, statuss and findTypes. A missing or non-numeric "sexual",
     * "status" or "findType" makes Integer.valueOf throw, which is why the method declares
     * Throwable.
     */
    @Throws(Throwable::class)
    private fun setUserInfo(result: Map<String, String>) {
        val jsonObject = JSONObject()
        var sexuality = Integer.valueOf(result["sexual"])
        // Values outside 0..5 are clamped to index 0 so they cannot run past the six-entry tables;
        // for example, status "7" becomes 0.
        if (sexuality < 0 || sexuality > 5) sexuality = 0
        var status = Integer.valueOf(result["status"])
        if (status < 0 || status > 5) status = 0
        var find = Integer.valueOf(result["findType"])
        if (find < 0 || find > 5) find = 0
        jsonObject.put("乐Do昵称", result["userName"])
        jsonObject.put("角色", sexs!![sexuality])
        jsonObject.put("感情现状", statuss!![status])
        jsonObject.put("想找", findTypes!![find])
        // The constellation entry is left out when the code is "13" or "-1"; any other code is
        // turned into a name by CommonUtils.getConstellation.
        if (!TextUtils.equals(result["constellation"], "13") && !TextUtils.equals(result["constellation"], "-1")) {
            jsonObject.put("星座", CommonUtils.getConstellation(result["constellation"]))
        }
        jsonObject.put("年龄", result["age"])
        jsonObject.put("城市", result["province"])
        // The session ID and email come from UserSession, not from the response map, and each is
        // prefixed with " : ".
        jsonObject.put("乐Do号", " : " + UserSession.getInstance(null).userId)
        jsonObject.put("邮箱", " : " + UserSession.getInstance(null).email)

        FeedbackAPI.setAppExtInfo(jsonObject)
    }

    /**
     * Marks the share panel open for onBackPressed, then opens the share panel for a web link
     * titled with SHARE_TITLE and the share drawable as thumbnail. The five platforms are the
     * display list; the share callbacks do nothing.
     */
    private fun showSharePopupWindow() {
        isShareOpen = true
        val shareMedias = arrayOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
        val web = UMWeb(SHARE_TARGET_URL)
        web.setTitle(SHARE_TITLE)//标题
        web.setThumb(UMImage(this@MineAdvancedActivity, R.drawable.ic_share))  //缩略图
        web.description = ""//描述
        ShareAction(this@MineAdvancedActivity).withMedia(web).setDisplayList(*shareMedias).setCallback(object : UMShareListener {
            override fun onStart(share_media: SHARE_MEDIA) {

            }

            override fun onResult(share_media: SHARE_MEDIA) {
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            }

            override fun onCancel(share_media: SHARE_MEDIA) {

            }
        }).open()
    }

    /**
     * Shows the title bar as soon as the page scrolls away from the top and hides it again at
     * scroll position 0.
     */
    private fun showTitleBar(scrollY: Int) {
        if (scrollY == 0) {
            findViewById<View>(R.id.title_bar_layout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.title_bar_layout).visibility = View.VISIBLE
        }

    }

    private fun startBindChoiceActivity() {
        val intent = Intent(this@MineAdvancedActivity, BindChoiceActivity::class.java)
        startActivity(intent)
    }

    /**
     * Sends an analytics event only when the name is non-empty, so onClick branches that leave
     * kEvent empty log nothing here.
     */
    private fun statisticEvent(event: String) {
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(this, event)
        }
    }


    /**
     * Settings results are checked first: logout or server change restarts MainActivity. The share
     * SDK then receives every result. Exceptions in this part are printed so that the QR handling
     * below still runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (resultCode == RESULT_LOGINOUR && requestCode == REQUSET_SETTING) gotoMainActivity()
            if (resultCode == RESULT_CHANGE_SERVER && requestCode == REQUSET_SETTING) gotoMainActivityByChangeServer()
            if (resultCode == TREASURE_CHEST_REUSTL) {
            }
            mController?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        //处理二维码扫描结果
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents !== null){
                var comform = result.contents;
                if (comform.contains("braberio",true)){
                    Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show()
                    var uri = Uri.parse(result.contents)
                    var intent = UriJumpHelper.buildIntentFromUri(this,uri);
                    startActivity(intent);
                }else {
                    Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_LONG).show()
                }
            }
        }

        // -1 is Activity.RESULT_OK. For REQUEST_CODE the text is read from the
        // CustomQrScanActivity.QR_RESULT extra and checked with the same case-insensitive
        // "braberio" rule.
        if(resultCode == -1){
            if (requestCode == REQUEST_CODE) {

                var qrCodeResult: String? = null
                if (data != null) {
                    qrCodeResult = data.getStringExtra(CustomQrScanActivity.QR_RESULT)
                }
                if (qrCodeResult != null) {
                    if (qrCodeResult.contains("braberio",true)){
                        Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show()
                        var uri = Uri.parse(qrCodeResult)
                        var intent = UriJumpHelper.buildIntentFromUri(this,uri);
                        startActivity(intent);
                    }else {
                        Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }


    }

    private fun gotoLoginActivity() {
    }

    /**
     * Clears the card notice cache, logs out and brings MainActivity to the front with CLEAR_TOP,
     * then finishes. CLEAR_TOP removes any activities stacked above an existing MainActivity.
     */
    private fun gotoMainActivity() {
        CardNoticeManager.getInstance().clearCacheAndReLoad();
        UserSession.getInstance(this@MineAdvancedActivity).logout()
        val intent = Intent(this@MineAdvancedActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Same steps as gotoMainActivity, plus a "changeServer" extra set to true so MainActivity can
     * tell the two exits apart.
     */
    private fun gotoMainActivityByChangeServer() {
        CardNoticeManager.getInstance().clearCacheAndReLoad();
        UserSession.getInstance(this@MineAdvancedActivity).logout()
        val intent = Intent(this@MineAdvancedActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("changeServer", true)
        startActivity(intent)
        finish()
    }

    /**
     * While isShareOpen is set, one back press only clears the flag; the next back press leaves
     * the activity.
     */
    override fun onBackPressed() {
        if (isShareOpen) {
            isShareOpen = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * kEvent starts empty and only the blacklist and notification branches set it, so
     * statisticEvent at the end logs just those two. Other branches log directly through
     * MobclickAgent or not at all.
     */
    override fun onClick(v: View) {
        var kEvent = ""
        var intent: Intent
        when (v.id) {
            R.id.rel_bind_icon -> {
                startBindChoiceActivity()
            }
            R.id.rel_setting -> {
                // Opened for a result under REQUSET_SETTING so onActivityResult can react to
                // logout or server change codes.
                startActivityForResult<SettingAdvancedActivity>(REQUSET_SETTING)
            }
            R.id.rel_setting_blacklist -> {
                intent = Intent(this@MineAdvancedActivity, BlacklistActivity::class.java)//黑名单
                startActivity(intent)
                kEvent = getString(R.string.statistics_mine_blacklist)
            }
            R.id.rel_setting_password -> {
                intent = Intent(this@MineAdvancedActivity, PswSettingActivity::class.java)//修改密码
                startActivity(intent)
            }
            R.id.rel_setting_clear -> {
                MobclickAgent.onEvent(this@MineAdvancedActivity, "clear")
            }
            R.id.rel_setting_about -> {
                intent = Intent(this@MineAdvancedActivity, AboutActivity::class.java)
                startActivity(intent)
            }
            R.id.rel_setting_feedback -> {
                try {
                    // fillData runs before getUserInfo because the asynchronous callback indexes
                    // the tables it fills. The feedback screen opens at once, before that user
                    // info arrives.
                    fillData()
                    getUserInfo()
                    FeedbackAPI.openFeedbackActivity()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
            R.id.rel_setting_notifycation -> {
                intent = Intent(this@MineAdvancedActivity, MessageSettingActivity::class.java)
                startActivity(intent)
                kEvent = getString(R.string.statistics_mine_notify)
            }
            R.id.rel_setting_member -> {
                // memberType and vipDays come from the last showMemberLevel call or RxBus
                // membership event, or stay 0 if neither has happened.
                intent = MemberDetailWebActivity.createIntentWithDefaultUrl(this@MineAdvancedActivity, true, memberType, vipDays, getString(R.string.statistics_member_from_setting))
                startActivity(intent)
            }
            R.id.rel_setting_qa -> {
                intent = Intent(this@MineAdvancedActivity, MemberDetailWebActivity::class.java)
                intent.putExtra("url", URL_STRING_QA)
                intent.putExtra("isHideTitleBar", true)
                startActivity(intent)
                MobclickAgent.onEvent(this, "QA页面访问")

            }
            R.id.rel_setting_dobi ->
                if (TextUtils.equals(DESCRIPTOR, "com.braberio.sns.playstore")) {
                    CoinPayCentralActivity.launch(this, 0)
                } else {
                    intent = Intent(this, UserWalletActivity::class.java)
                    startActivity(intent)
                }


            R.id.rel_setting_profit -> {
                MobclickAgent.onEvent(this, "进入我的收益页V4_0")
                val intent = Intent(this@MineAdvancedActivity, LVBProfitActivity::class.java)
                startActivity(intent)

            }
            R.id.rel_mine_search_user -> {
                startActivity(Intent(this@MineAdvancedActivity, SearchSettingActivity::class.java))
            }
            R.id.rel_mine_add_friends -> {
                startActivity<SearchSettingActivity>()
            }
            R.id.rel_mine_consume -> {
                startActivity(Intent(this@MineAdvancedActivity, MineConsumeActivity::class.java))
            }
            R.id.rel_mine_purchase -> {
                startActivity(Intent(this@MineAdvancedActivity, MinePurchaseActivity::class.java))
            }
            R.id.rel_mine_level -> {
                startActivity(WealthActivity.launchIntent(this))
            }
        }
        statisticEvent(kEvent)
    }

    /**
     * setContentView must come first because every init step looks up views. initContentView
     * caches relSettingProfit before onResume's initData can reach loadData. Session observation
     * and the IM listener are registered here, and the session observer and RxBus subscription are
     * undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_advanced)

        mController = UMShareAPI.get(this@MineAdvancedActivity)
        // Builds the share title from the current session user ID, so it reflects whoever is
        // logged in when this activity is created.
        SHARE_TITLE = "我的演示号" + UserSession.getInstance(null).userId + ",一起玩最火的拉拉社区DEMOAPP!"
        initContentView()
        initRxBus()
        (UserSession.getInstance(null)).addObserver(this)
        updataRedPacket()
        initReceiveMessage()
        statusBarVisi()
    }

    /**
     * Unsubscribes the RxBus stream and removes this activity as UserSession observer so neither
     * keeps calling into it after destruction.
     */
    override fun onDestroy() {
        if (subscribe != null) {
            subscribe!!.unsubscribe()
            subscribe = null
        }
        (UserSession.getInstance(null)).deleteObserver(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
        MobclickAgent.onPause(this)

    }

    /**
     * Runs initData and updataRedPacket on every resume, so data changed on other screens shows up
     * when the user returns.
     */
    override fun onResume() {
        super.onResume()
        initData()
        MobclickAgent.onPageStart(TAG)
        MobclickAgent.onResume(this)
        setUnReadMessageNum()
        updataRedPacket()
    }

    /**
     * Keeps only RxEvents.EventMemberType items from the shared bus and handles them on the main
     * thread. Each event updates memberType and vipDays and redraws the badge. userLevel is passed
     * as -1, so only isHeightestLevel can select the lifetime badge here.
     */
    fun initRxBus() {
        instance = RxBus.getInstance()
        subscribe = instance.toObservable().filter(object : Func1<Any?, Boolean> {
            override fun call(optional: Any?): Boolean {
                return optional is RxEvents.EventMemberType
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Any> {
            override fun call(o: Any) {
                val eventMemberType = o as RxEvents.EventMemberType
                memberType = eventMemberType.memberType
                vipDays = eventMemberType.vipDays
                showMemberLevel( eventMemberType.isHeightestLevel, eventMemberType.memberType, -1, eventMemberType.gold, eventMemberType.blacksilver)
            }
        })
    }

    /**
     * Picks one badge by precedence. Both super VIP flags give one image, then superVip2 alone,
     * then superVip1 alone. Otherwise userLevel >= 20 or isMaxVip == 1 gives the lifetime badge,
     * and levels 1 to 4 map to their own icons. For example, userLevel 25 with level 2 shows the
     * lifetime badge. Any other level leaves the current image unchanged.
     */
    fun showMemberLevel( isMaxVip: Int, level: Int, userLevel: Int, superVip1: Int ,superVip2 : Int) {
            this.memberType = level
            if (superVip2==1 && superVip1 ==1) {
                (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.pic_vip_qijue)
            } else if (superVip2==1) {
                (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.pic_vip_mingjue)
            } else if (superVip1==1){
                (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.pic_vip_qishi)
            } else {
                if (userLevel>=levelLifeTime || isMaxVip == 1) {
                    (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.ic_vip_level_lifetime)
                } else {
                    when (level) {
                        1 -> (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.ic_vip_level_1)
                        2 -> (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.ic_vip_level_2)
                        3 -> (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.ic_vip_level_3)
                        4 -> (findViewById<View>(R.id.iv_memberName) as ImageView).setImageResource(R.drawable.ic_vip_level_4)
                    }
                }
            }
    }

    /**
     * Draws the wealth and charm icons scaled to 0.7 of their size, then leaves both views hidden.
     */
    fun showUserLevel( level: Int, liveUserLevel: Int, live: Int) {
        val userLevelBitmap = BitmapUtils.scaleBitmap(BitmapUtils.drawableToBitmap(UserLevelHelper.getUserLevelSmallIcon(level)), 0.7f)
        (findViewById<ImageView>(R.id.tv_user_weatlh)).setImageBitmap(userLevelBitmap)
        val userCharmBitmap = BitmapUtils.scaleBitmap(BitmapUtils.drawableToBitmap(UserLevelHelper.getUserUpCharmIcon(liveUserLevel)), 0.7f)
        (findViewById<ImageView>(R.id.tv_user_charm)).setImageBitmap(userCharmBitmap)
        (findViewById<ImageView>(R.id.tv_user_charm)).visibility = View.GONE
        (findViewById<ImageView>(R.id.tv_user_weatlh)).visibility = View.GONE
    }

    /**
     * Index 0 of each table is what setUserInfo falls back to for out-of-range codes; indexes 1 to
     * 5 match the codes from the server.
     */
    private fun fillData() {
        sexs = arrayOf("", "T", "P", "H", "Bi", "保密")
        statuss = arrayOf("", "单身", "恋爱中", "稳定关系", "开放关系", "保密")
        findTypes = arrayOf("", "生活伴侣", "短期蜜月", "聊天朋友", "革命友谊", "不限")
    }

    /**
     * Opens ProfileAdvancedActivity only when the given ID equals the session user ID; any other
     * ID does nothing.
     */
    fun startProfileActivity(liveListId: String) {
        var intent: Intent
        if(TextUtils.equals(liveListId, UserSession.getInstance(null).userId)) {
            intent = Intent(this@MineAdvancedActivity, ProfileAdvancedActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Uses Anko to start SociallistActivity with "tab" and "unreadNum" extras; for example, type 4
     * sends UserSession.unreadLikes.
     */
    fun startSociallistActivity(type: Int) {
        startActivity<SociallistActivity>("tab" to type, "unreadNum" to getUnreadByTab(type))
    }

    /**
     * Fires an ACTION_VIEW intent for a fixed custom-scheme URI in a new task. A failure to
     * launch, such as having no app for the scheme, is caught and printed.
     */
    fun startTmallApp() {
        try {
            val url = "tmall://item.taobao.com/item.htm?spm=a230r.1.14.1.M28fxe&id=531991638250&ns=1&abbucket=3#detail"
            val taobaourl = Uri.parse(url)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = taobaourl
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks the live API on the IO scheduler whether a bonus exists, and updates the advanced
     * treasure chest dot on the main thread. Result 0 shows the dot only when
     * isShowTreasureRedIcon is 1. Any other result hides it, and errors leave it unchanged. The
     * view is null-checked because the layout may lack it.
     */
    fun updataRedPacket() {
        RetrofitService.getInstance().liveAPI.checkIsExistBonus(BaseRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ requestSuccessResult ->
            if (requestSuccessResult.result == 0) {
                if (findViewById<View>(R.id.iv_treasure_chest_red_icon_advance) != null)
                    findViewById<View>(R.id.iv_treasure_chest_red_icon_advance).visibility = if (requestSuccessResult.isShowTreasureRedIcon == 1) View.VISIBLE else View.GONE
            } else {
                if (findViewById<View>(R.id.iv_treasure_chest_red_icon_advance) != null)
                    findViewById<View>(R.id.iv_treasure_chest_red_icon_advance).visibility = View.GONE
            }
        }, { throwable ->
            throwable.printStackTrace()
        })

    }

    /**
     * Called by UserSession, which this activity observes from onCreate until onDestroy; it
     * refreshes the unread badge.
     */
    override fun update(o: Observable?, arg: Any?) {
        LogUtil.d("update is going")
        setUnReadMessageNum()
    }

    /**
     * Open base class holding a mutable show flag; CounterHolder extends it.
     */
    open class LiveRedIcon(var showFlag: Int)

    /**
     * Open base class holding a mutable show flag; LevelHolder extends it.
     */
    open class LiveTopicRedIcon(var showFlag: Int)

    /** The treasure chest's red dot as the live lists send it (View.VISIBLE or GONE). */
    class CounterHolder(showFlag: Int) : LiveRedIcon(showFlag)

    /** The collects' red dot as the live lists send it (View.VISIBLE or GONE). */
    class LevelHolder(showFlag: Int) : LiveTopicRedIcon(showFlag)
}
