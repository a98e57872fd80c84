/*
 * Shows a full-screen gallery of images, named by md5 strings from the launching intent, under a
 * header that shows the session user's location, name and age, sexual and love-status text. launch
 * puts the list into the intent. onCreate copies it into mMd5List, adds one radio indicator per
 * image, shows the first image and preloads the second. A release on the image moves mIndex one
 * step. showImage then checks the matching indicator and posts loadImageInto, which loads a URL
 * sized to the screen width and the view's measured height. preloadNextImage asks for the next
 * image at the same size.
 */
package com.braberio.mine

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.android.lesdo.R
import com.android.lesdo.data.UserSexual
import com.android.braberio.data.CommonDataKt.getUserLoveStatus
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.utils.DensityUtils
import com.braberio.utils.BraberioImage
import com.braberio.utils.ToastUtil
import com.braberio.utils.VibrateHelper
import kotlinx.android.synthetic.main.activity_preview_gallery.*

class PreviewGalleryActivity : BraberioBaseActivity() {

    companion object {
        private const val EXTRA_KEY_MD5_LIST = "md5List"

        fun launch(context: Context?, md5List: ArrayList<String>?) {
            // Only a non-null empty list stops here. A null list still starts the activity, and
            // onCreate then has nothing to show.
            if (md5List?.isEmpty() == true) {
                ToastUtil.cancelToast("暂时没有可以预览的内容")
                return
            }
            val intent = Intent(context, PreviewGalleryActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_KEY_MD5_LIST, md5List)
            context?.startActivity(intent)
        }
    }

    private val mMd5List = arrayListOf<String>()
    // Position in mMd5List of the image on screen. It is also the index of the radio button that
    // gets checked.
    private var mIndex: Int = 0
    // Target of the latest main image load, cleared before the next load starts.
    private var mImageTarget: CustomTarget<Drawable>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_gallery)
        initStatusBar()
        img_close?.setOnClickListener { onCloseClick(it) }
        text_here_user_city?.text = getLocationText()
        text_here_user_name?.text = UserSession.getInstance().name
        text_here_user_attr?.text = buildUserAttrText()
        img_here_chat?.visibility = View.GONE
        img_here_delete?.visibility = View.GONE
        // The block runs only when the extra is present. mIndex is still 0 here, so the first
        // image is shown.
        intent.getStringArrayListExtra(EXTRA_KEY_MD5_LIST)?.let {
            mMd5List.addAll(it)
            buildIndicators(it.size)
            showImage(it[mIndex])
            preloadNextImage("init")
        }
        img_here?.setOnTouchListener { v, event -> handleImageTouch(v, event) }
    }

    // A release on the left half of the screen goes back one image and on the right half goes
    // forward one. At either end the index stays the same and vibrate(true) runs instead of
    // vibrate(false). Returning true takes the whole gesture, so ACTION_UP reaches this handler.
    private fun handleImageTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Example: on a 1080-pixel-wide screen, center is 540. A release at x = 300 steps back
            // and one at x = 700 steps forward.
            val center = ScreenUtils.getScreenWidth() / 2
            if (event.x < center) {
                if (mIndex == 0) {
                    VibrateHelper.vibrate(true)
                } else {
                    VibrateHelper.vibrate(false)
                    mIndex--
                    showImage(mMd5List[mIndex])
                }
            } else {
                if (mIndex == mMd5List.size - 1) {
                    VibrateHelper.vibrate(true)
                } else {
                    VibrateHelper.vibrate(false)
                    mIndex++
                    showImage(mMd5List[mIndex])
                    // Only forward steps preload. Stepping back shows the earlier image without
                    // preloading anything.
                    preloadNextImage("user click")
                }
            }
        }
        return true
    }

    private fun buildIndicators(size: Int) {
        // With one image or none, the indicator row is hidden and gets no buttons.
        if (size < 2) {
            radio_group_here?.visibility = View.GONE
            return
        }
        radio_group_here?.visibility = View.VISIBLE
        // Existing buttons are removed so a second call does not add duplicates.
        radio_group_here?.removeAllViews()
        if (size <= 0) {
            return
        }
        for (i in 0 until size) {
            val rb = RadioButton(this)
            rb.setBackgroundResource(R.drawable.selector_radio_here)
            rb.setButtonDrawable(null)
            // Width 0 with weight 1 splits the row evenly. With 4 images, each button takes about
            // a quarter of the row, less the margins.
            val layoutParams = RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            if (i != 0) {
                // A 2 dp gap goes before every button except the first.
                layoutParams.marginStart = DensityUtils.dp2px(2)
            }
            radio_group_here?.addView(rb, layoutParams)
        }
    }

    private fun getLocationText(): String {
        var locationText = "未知"
        when {
            // If the province is empty, only the city is shown. If both are set, the text is
            // "province city". If the province is set and the city is empty, the result ends with
            // a trailing space.
            TextUtils.isEmpty(UserSession.getInstance().province) && TextUtils.isEmpty(UserSession.getInstance().city) -> locationText = "未知"
            TextUtils.isEmpty(UserSession.getInstance().province) -> locationText = UserSession.getInstance().city
            else -> locationText = UserSession.getInstance().province + " " + UserSession.getInstance().city
        }
        return locationText
    }

    private fun preloadNextImage(tag: String? = null) {
        // index is taken now, before the post runs
        val preIndex = mIndex + 1
        // At the last image there is nothing to preload.
        if (preIndex > mMd5List.size - 1) {
            return
        }
        // Posting defers reading img_here's measured height until queued work on the view's thread
        // runs, which is usually after layout.
        img_here?.post {
            preloadImage(preIndex, tag)
        }
    }

    private fun preloadImage(index: Int, tag: String?) {
        val md5 = mMd5List[index]
        val width = ScreenUtils.getScreenWidth()
        // This uses the same width and height rule as loadImageInto, so the preloaded URL matches
        // the one later displayed.
        val height = img_here.measuredHeight
        val url = ImageUrlUtil.fixedSize(md5, width, height)
        DebugLog.logMile("onPreloadImg tag = $tag, ${width}x$height, imgUrl = $url")
        BraberioImage.onPreload(url, width, height)
    }

    private fun showImage(imgMd5: String?) {
        img_here?.post {
            loadImageInto(imgMd5)
        }
        // The indicator is checked at once, while the image arrives later. getChildAt gives null
        // when there is no button at mIndex, for example when the indicators were never added.
        val check = radio_group_here?.getChildAt(mIndex)
        check?.let {
            val rb: RadioButton = (check as RadioButton)
            rb.isChecked = true
        }
    }

    private fun loadImageInto(imgMd5: String?) {
        val width = ScreenUtils.getScreenWidth()
        val height = img_here.measuredHeight
        val url = ImageUrlUtil.fixedSize(imgMd5, width, height)

        // Both the view and the previous target are cleared, so a slower earlier request cannot
        // replace the newly requested image.
        Glide.with(img_here).clear(img_here)
        mImageTarget?.let { Glide.with(img_here).clear(it) }
        mImageTarget = Glide.with(img_here).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                img_here?.setImageDrawable(resource)
            }

            // Nothing is done on clear, so the last drawable stays on screen until the next one is
            // ready.
            override fun onLoadCleared(placeholder: Drawable?) {}

        })
    }

    private fun buildUserAttrText(): String {
        val sexId = UserSession.getInstance().sexual
        // Ids outside 1..6 leave the sexual part out of the text.
        val sexual = if (sexId in 1..6) {
            UserSexual.getSexualById(sexId).sexual
        } else {
            null
        }
        // user age
        var age = UserSession.getInstance().age
        // Ages below 18 are shown as 18.
        if (age < 18) {
            age = 18
        }

        // user love status
        val stateId = UserSession.getInstance().state
        var loveStatus: String? = null
        if (getUserLoveStatus().containsKey(stateId)) {
            loveStatus = getUserLoveStatus()[stateId]
        }
        // Example: age 25, sexual "S" and no love status gives "25,  S", with two spaces after
        // each comma.
        val sb = StringBuilder()
        sb.append(age)
        if (!TextUtils.isEmpty(sexual)) {
            sb.append(",  ")
            sb.append(sexual)
        }
        if (!TextUtils.isEmpty(loveStatus)) {
            sb.append(",  ")
            sb.append(loveStatus)
        }
        return sb.toString()
    }

    private fun onCloseClick(view: View?) {
        finish()
    }
}
