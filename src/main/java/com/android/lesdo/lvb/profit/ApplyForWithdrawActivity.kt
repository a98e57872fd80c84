/*
 * Collects a withdrawal account typed into et_ipay and images picked through AlbumActivity, then
 * uploads the images and submits the account with them. Tapping an image view calls pickImage with
 * a request code. onActivityResult stores the first returned path in the matching field, loads it
 * into its view and calls setNextBtnEable, which recomputes ipay and the completeness flag. The
 * confirm button leads to applyForLiveService: it checks ipay and the three ID-card paths, shows a
 * loading popup and hands the paths to ImageUploadHelper with an UploadCallback.
 * prepareSubmitApplication then sends the request and delivers the result to SubmitSubscriber.
 */
package com.android.lesdo.lvb.profit

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.activity.AlbumActivity
import com.android.braberio.activity.BaseActivity
import com.android.braberio.live.model.UploadIdCardInfoInfo
import com.android.lesdo.live.net.UploadIdCardInfoRequest
import com.android.braberio.live.view.popwindow.LoadingPopupWindow
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.AppContext
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageUploadHelper
import com.braberio.utils.BraberioImage
import com.braberio.utils.ToastUtil
import com.android.lesdo.view.RoundImageView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.apply_for_withdraw.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 提交提现信息界面
 */
class ApplyForWithdrawActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    /**
     * Root view inflated in onCreate; it is the anchor that the loading popup is shown against.
     */
    private var parentView: View? = null
    /**
     * Keeps the latest loading popup so hideLodingView can dismiss it.
     */
    private var popupWindow: PopupWindow? = null      // 提交时提示弹窗

    /**
     * Written only by setNextBtnEable; true when ipay and the front, back and handheld paths are
     * all non-empty.
     */
    private var isFullData = false           // 信息是否都填写完整
    /**
     * Trimmed copy of et_ipay's text, refreshed only in setNextBtnEable, so submission reads the
     * text as of the last edit or image pick.
     */
    private var ipay = ""
    private var pickImageZ = ""     // 身份证正面本地路径
    private var pickImageF = ""     // 身份证反面本地路径
    /**
     * The three life-photo paths are nullable and are neither checked for completeness nor added
     * to the upload list.
     */
    private var pickImageLifeOne:String? = null
    private var pickImageLifeTwo:String? = null
    private var pickImageLifeThree:String? = null
    /**
     * Handheld ID-card path, the third image the submit checks require.
     */
    private var pickImageAll = ""

    companion object {
        /**
         * The request codes come back to onActivityResult and updateImageUI to tell which image
         * slot a pick belongs to.
         */
        private const val REQUEST_PICK_IMAGE_Z = 11       // 身份证正面
        private const val REQUEST_PICK_IMAGE_F = 12       // 身份证反面
        private const val REQUEST_PICK_IMAGE_ALL = 13       // 手持身份证

        private const val REQUEST_PICK_IMAGE_LIFE_ONE = 14

        private const val REQUEST_PICK_IMAGE_LIFE_TWO = 15

        private const val REQUEST_PICK_IMAGE_LIFE_THREE = 16

        /**
         * Logs an analytics event every time an intent is built, before the activity is started.
         */
        fun createIntent(context: Context): Intent {
            MobclickAgent.onEvent(AppContext.getContext(), "incom_check_into_num")
            return Intent(context, ApplyForWithdrawActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated by hand so the root view can be kept in parentView.
        parentView = LayoutInflater.from(this).inflate(R.layout.apply_for_withdraw, null)
        setContentView(parentView)
        initView()
        initListener()
    }

    private fun initView() {
        // Every edit to et_ipay reaches afterTextChanged, which re-runs setNextBtnEable.
        et_ipay.addTextChangedListener(this)
        // Rounds the corners of all six image views with a radius of 6f.
        iv_life_one.setRectAdius(6f)
        iv_life_two.setRectAdius(6f)
        iv_life_three.setRectAdius(6f)
        iv_photo_z.setRectAdius(6f)
        iv_photo_f.setRectAdius(6f)
        iv_photo_all.setRectAdius(6f)
    }

    private fun initListener() {
        tv_confirm.setOnClickListener(this)
        et_ipay.addTextChangedListener(this)
        iv_photo_f.setOnClickListener(this)
        iv_photo_z.setOnClickListener(this)
        iv_photo_all.setOnClickListener(this)
    }

    /**
     * 选择图片
     */
    fun pickImage(requestCode: Int) {
        // Opens AlbumActivity with an empty "dataList" and a size of 1; the result returns to
        // onActivityResult under requestCode.
        val intent = Intent(this@ApplyForWithdrawActivity, AlbumActivity::class.java)
        val bundle = Bundle()
        bundle.putStringArrayList("dataList", ArrayList())
        intent.putExtras(bundle)
        intent.putExtra("size", 1)
        startActivityForResult(intent, requestCode)
    }

    /**
     * 选择图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and leaves the earlier path and image unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_IMAGE_F, REQUEST_PICK_IMAGE_Z,REQUEST_PICK_IMAGE_ALL, REQUEST_PICK_IMAGE_LIFE_ONE, REQUEST_PICK_IMAGE_LIFE_TWO, REQUEST_PICK_IMAGE_LIFE_THREE -> {
                if (data != null) {
                    try {
                        // Missing extras throw here and are caught below, so the pick is ignored.
                        val bundle = data.extras ?: throw NullPointerException()
                        // Only dataList[0] is used; an empty list throws
                        // IndexOutOfBoundsException, which the catch absorbs without changing any
                        // field.
                        val dataList = bundle.getSerializable("dataList") as ArrayList<String>
                        if (dataList != null) {
                            LogUtil.debug(dataList.toString())
                            when (requestCode) {
                                REQUEST_PICK_IMAGE_Z -> pickImageZ = dataList[0]
                                REQUEST_PICK_IMAGE_F -> pickImageF = dataList[0]
                                REQUEST_PICK_IMAGE_ALL -> pickImageAll = dataList[0]
                                REQUEST_PICK_IMAGE_LIFE_ONE -> pickImageLifeOne = dataList[0]
                                REQUEST_PICK_IMAGE_LIFE_TWO -> pickImageLifeTwo = dataList[0]
                                REQUEST_PICK_IMAGE_LIFE_THREE -> pickImageLifeThree = dataList[0]
                            }
                            // Runs after the path is stored, because both calls read the path
                            // fields.
                            updateImageUI(requestCode)
                            setNextBtnEable()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Only this TextWatcher callback does any work; the other two are empty.
     */
    override fun afterTextChanged(editable: Editable?) {
        setNextBtnEable()
    }

    /**
     * 设置下一步按钮是否能点击
     */
    private fun setNextBtnEable() {
        var str: String
        str = et_ipay!!.text.toString()
        // Drops leading and trailing characters up to the space character, so "  abc\n" becomes
        // "abc".
        str = str.trim { it <= ' ' }
        ipay = str

        // Example: ipay "abc" with front and back chosen but no handheld photo sets isFullData to
        // false.
        if (!TextUtils.isEmpty(ipay) && !TextUtils.isEmpty(pickImageZ) && !TextUtils.isEmpty(pickImageF) && !TextUtils.isEmpty(pickImageAll)) {
            tv_confirm!!.isClickable = true
            isFullData = true
            tv_confirm.setBackgroundResource(R.drawable.bg_review_rectangle_solid)
        } else {
            tv_confirm.setBackgroundResource(R.drawable.bg_review_rectangle_solid)
            isFullData = false
        }
    }

    /**
     * 提交信息
     */
    internal fun prepareSubmitApplication(cardPicList : ArrayList<String>){
        // Sends the ipay value held in the field together with the list passed in by the caller.
        val uploadIdCardInfoRequest = UploadIdCardInfoRequest(ipay, cardPicList)
        // The request runs on the io scheduler, and SubmitSubscriber receives the result on the
        // main thread.
        RetrofitService.getInstance().liveAPI.uploadIdCardInfo(uploadIdCardInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubmitSubscriber(this))
    }

    /**
     * 点击事件响应
     */
    override fun onClick(v: View?) {
        // A null view matches no branch and nothing happens.
        when (v?.id) {
            R.id.iv_photo_z -> pickImage(REQUEST_PICK_IMAGE_Z)
            R.id.iv_photo_f -> pickImage(REQUEST_PICK_IMAGE_F)
            R.id.iv_photo_all -> pickImage(REQUEST_PICK_IMAGE_ALL)

            R.id.iv_life_one -> pickImage(REQUEST_PICK_IMAGE_LIFE_ONE)
            R.id.iv_life_two -> pickImage(REQUEST_PICK_IMAGE_LIFE_TWO)
            R.id.iv_life_three -> pickImage(REQUEST_PICK_IMAGE_LIFE_THREE)

            R.id.tv_confirm -> applyForLiveService()
        }
    }

    /**
     * 申请直播服务
     */
    private fun applyForLiveService() {
        // An empty account returns with a toast before any image checks run.
        if (TextUtils.isEmpty(ipay)) {
            ToastUtil.showToast(this, "需填写完整信息")
            return
        }
        else if (!(TextUtils.isEmpty(ipay))&&(!TextUtils.isEmpty(pickImageZ)) && (!TextUtils.isEmpty(pickImageF)) && (!TextUtils.isEmpty(pickImageAll))) {
            // The order is front, back, handheld.
            var cardPicList = ArrayList<String>()
            cardPicList.add(pickImageZ)
            cardPicList.add(pickImageF)
            cardPicList.add(pickImageAll)
            // Makes a second list, so the uploader and UploadCallback each get their own list
            // object.
            val paths = ArrayList<String>()
            paths.addAll(cardPicList)
            //上传图片
            showLoadingView()
            val callback = UploadCallback(this, cardPicList)
            // The same callback object is passed for both listener parameters.
            ImageUploadHelper.getInstance().uploadPicsRx(this, paths, callback, callback)
        } else {
            ToastUtil.showToast(this, "需填写完整信息")
        }
    }

    /**
     * 根据不同Id更新图片视图并显示
     */
    private fun updateImageUI(requestCode : Int){
        when(requestCode){
            REQUEST_PICK_IMAGE_Z -> {
                // Looks the view up by id and casts it to RoundImageView so dealWithThePic can
                // compare it against the ID-card views.
                val view = findViewById(R.id.iv_photo_z) as RoundImageView
                dealWithThePic(view, pickImageZ)
            }
            REQUEST_PICK_IMAGE_F -> {
                val view = findViewById(R.id.iv_photo_f) as RoundImageView
                dealWithThePic(view, pickImageF)
            }
            REQUEST_PICK_IMAGE_ALL -> {
                val view = findViewById(R.id.iv_photo_all) as RoundImageView
                dealWithThePic(view, pickImageAll)
            }
            REQUEST_PICK_IMAGE_LIFE_ONE -> {
                val view = findViewById(R.id.iv_life_one) as RoundImageView
                dealWithThePic(view, pickImageLifeOne)
            }
            REQUEST_PICK_IMAGE_LIFE_TWO -> {
                val view = findViewById(R.id.iv_life_two) as RoundImageView
                dealWithThePic(view, pickImageLifeTwo)
            }
            REQUEST_PICK_IMAGE_LIFE_THREE -> {
                val view = findViewById(R.id.iv_life_three) as RoundImageView
                dealWithThePic(view, pickImageLifeThree)
            }
        }
    }

    /**
     * 对选择的图片作其它后处理
     */
    private fun dealWithThePic(view : RoundImageView, picUrl : String?){
        // Only the three ID-card slots hide their plus icon and restyle their label; life slots go
        // straight to the image load.
        if(view == iv_photo_z){
            iv_jia_z.visibility = View.GONE
            tv_one.setBackground(resources.getDrawable(R.drawable.background_shengqing))
            tv_one.setTextColor(resources.getColor(R.color.white))
        }else if(view == iv_photo_f){
            iv_jia_f.visibility = View.GONE
            tv_two.setBackground(resources.getDrawable(R.drawable.background_shengqing))
            tv_two.setTextColor(resources.getColor(R.color.white))
        }else if(view == iv_photo_all){
            iv_jia_all.visibility = View.GONE
            tv_three.setBackground(resources.getDrawable(R.drawable.background_shengqing))
            tv_three.setTextColor(resources.getColor(R.color.white))
        }
        // Divides the screen width minus four 14dp gaps by 3; for example, a 1080px width with
        // 42px gaps gives (1080 - 168) / 3 = 304.
        val w = (CommonUtils.getScreenWidth(this) - CommonUtils.dip2px(this, 14f) * 4) / 3
        val h = view.measuredHeight
        iv_photo_z.setRectAdius(CommonUtils.dp2pxFloat(iv_photo_z.resources, 4f))
        // Passes bg_asklive_uoload_default for both drawable arguments.
        BraberioImage.loadImage(view, picUrl, R.drawable.bg_asklive_uoload_default, R.drawable.bg_asklive_uoload_default)
    }

    /**
     * 显示提交加载框
     */
    private fun showLoadingView() {
        // A new popup is created on each call and replaces the earlier reference.
        popupWindow = LoadingPopupWindow(this)
        popupWindow!!.showAtLocation(parentView, Gravity.CENTER, 0, 0)
    }

    /**
     * 隐藏提交加载框
     */
    internal fun hideLodingView() {
        // Does nothing if no popup has been created yet.
        popupWindow?.dismiss()
    }


    /**
     * 提交后弹出提示信息
     */
    internal fun showAlertDialog(info : UploadIdCardInfoInfo) {
        // Builds a dialog that shows a fixed success message. The info argument is not read.
        val builder: Dialog
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.dialog_review_bind_phone, null)
        val mTitle = layout.findViewById(R.id.dialog_title_text) as TextView
        // The title is set to blank text.
        mTitle.text = ""
        val mMessage = layout.findViewById(R.id.dialog_message_text) as TextView
        mMessage.text = "提交成功，审核结果将会私信通\n知您。"
        val mConfirm = layout.findViewById(R.id.dialog_confirm_text) as TextView
        mConfirm.text = "确定"
        builder = Dialog(this, R.style.social_dialog)
        // Back and outside touches cannot close the dialog, so it closes only through the confirm
        // or iv_cancel listeners.
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.setContentView(layout)
        builder.show()
        // The listeners are attached after show; both are set before the user can tap.
        mConfirm.setOnClickListener(ConfirmClickListener(this))
        val iv_cancel = layout.findViewById<View>(R.id.iv_cancel)
        iv_cancel.setOnClickListener(DialogDismissListener(builder))
    }

    override fun onRightBtnClick(view: View?) {
        super.onRightBtnClick(view)
        // Hides the right button after the base class has handled the click.
        view?.visibility = View.INVISIBLE
    }

    /**
     * If a view has focus, the touch hides the soft keyboard and returns hideSoftInputFromWindow's
     * result, which skips the default handling. With no focused view, the event goes to super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val view = currentFocus
        if (view != null) {
            val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        return super.onTouchEvent(event)
    }
}
