/*
 * Shows recommended users as pages, each with a photo carousel, location, nickname, an info line
 * and buttons that open a chat, a profile or report a card tap. setData fills dataList, and each
 * bind turns that item's photo field into a URL list, draws one indicator per photo, shows photo 0
 * and preloads photo 1. Taps on the left or right half of the photo step backward or forward
 * through the list, with a vibration at either end. Image loads are posted to the photo view so
 * its measured height is known, and photoTargets keeps one Glide target per holder so the previous
 * load is cleared first.
 */
package com.braberio.home.here

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.lesdo.R
import com.android.lesdo.data.UserSexual
import com.android.braberio.data.CommonDataKt.getUserLoveStatus
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.base.extensions.playPressAnimation
import com.braberio.bean.home.RspHereRecommendItem
import com.braberio.chat.ChatActivity2
import com.braberio.mine.ProfileIntents
import com.braberio.statistics.event.HomeEvent
import com.braberio.utils.DensityUtils
import com.braberio.utils.BraberioImage
import com.braberio.utils.VibrateHelper

class PagerAdapterHere(
    val listener: OnPositionListener?
) : RecyclerView.Adapter<HolderHere>() {

    /**
     * Receives the adapter position of a card the user tapped.
     */
    interface OnPositionListener {
        fun onPositionChanged(currentPosition: Int)
    }

    private var imgHeight = 0

    private val dataList = ArrayList<RspHereRecommendItem>()

    /**
     * Keyed by holder, holding the Glide target of that holder's latest load so it can be cleared
     * before the holder shows another image.
     */
    private val photoTargets = HashMap<HolderHere, CustomTarget<Drawable>>()

    /**
     * With append false the list is replaced; a null source with append false leaves the list
     * empty. Every page is rebound afterwards.
     */
    fun setData(source: List<RspHereRecommendItem>?, append: Boolean = true) {
        if (!append) dataList.clear()
        source?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }

    fun getUserIdAt(position: Int): String? {
        // Out-of-range positions such as -1 or size give null instead of throwing.
        if (position < 0 || position >= dataList.size) {
            return null
        }
        if (dataList.isEmpty()) {
            return null
        }
        return dataList[position].userId
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderHere {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_pager_here, parent, false)
        return HolderHere(view)
    }

    override fun onBindViewHolder(holder: HolderHere, position: Int) {
        val item = dataList[position]
        holder.locationText?.text = buildLocation(item)
        holder.nicknameText?.text = "${item.nickName}"
        holder.infoText?.text = buildInfoText(position)
        val imgList = getPhotoUrls(position)
        buildIndicators(imgList.size, holder)
        // The listener captures this bind's URL list and position, so a recycled holder uses the
        // new item's photos once rebound.
        holder.photoView.setOnTouchListener { view, event ->
            onImageTouch(holder, imgList, position, view, event)
        }
        // A recycled holder may still carry an index and photo from its previous item, so both are
        // reset before the first image loads.
        holder.currentImgIndex = 0
        holder.photoView.setImageResource(R.color.transparent)
        // getPhotoUrls always returns at least one entry, so index 0 is valid here.
        showImage(imgList[holder.currentImgIndex], holder, position)
        preloadNext(imgList, holder, "holder init")
        holder.chatButton.setOnClickListener { view ->
            openChat(item, view)
        }
        holder.cardView.setOnClickListener { view ->
            onPageClick(position, view)
        }
        holder.profileEntry.setOnClickListener {
            sendGreeting(item, it)
        }
    }

    /**
     * 打开用户主页
     */
    private fun sendGreeting(item: RspHereRecommendItem, it: View) {
        it.disableClickTemporarily()
        ProfileIntents.openProfile(it.context, item.userId, "我在")
        HomeEvent.reportHomeUsernameClick(item.userId.toLong())
    }

    /**
     * 点击了卡片
     */
    private fun onPageClick(position: Int, view: View) {
        view.playPressAnimation()
        listener?.onPositionChanged(position)
    }

    /**
     * 跳转到聊天页面
     */
    private fun openChat(item: RspHereRecommendItem, view: View) {
        view.disableClickTemporarily()
        view.playPressAnimation()
        ChatActivity2.open(view.context, item.userId)
        HomeEvent.reportOnlineChatClick(item.userId)
    }

    /**
     * 构建个人信息文本
     */
    private fun buildInfoText(position: Int): String {
        val item = dataList[position]
        // Ids outside 1..6 give null, and the sexual part is then left out of the text.
        val sexual = if (item.sexual in 1..6) {
            UserSexual.getSexualById(item.sexual).sexual
        } else {
            null
        }
        // Ages under 18 are shown as 18, so an age of 16 displays "18".
        val age = if (item.age >= 18) {
            item.age
        } else {
            18
        }
        val status = if (getUserLoveStatus().containsKey(item.feelingState)) {
            getUserLoveStatus()[item.feelingState]
        } else {
            null
        }
        // Parts are joined with a comma and two spaces; age 25 with a sexual label and no known
        // status gives "25,  " plus that label.
        val info = StringBuilder()
        info.append(age)
        if (!TextUtils.isEmpty(sexual)) {
            info.append(",  ")
            info.append(sexual)
        }
        if (!TextUtils.isEmpty(status)) {
            info.append(",  ")
            info.append(status)
        }
        return info.toString()
    }

    /**
     * 点击左半边展示上一张图片，点击右半边展示下一张图片
     */
    private fun onImageTouch(
        holder: HolderHere,
        imgList: ArrayList<String?>,
        position: Int,
        view: View,
        event: MotionEvent
    ): Boolean {
        // Only ACTION_UP changes the photo, but returning true consumes every event on the photo
        // view.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // The split point is half the screen width; on a 1080 px screen a release at x =
                // 400 goes to the previous photo.
                val imageWidth = ScreenUtils.getScreenWidth() / 2
                if (event.x < imageWidth) {
                    // At the first photo only a vibrate(true) happens and the index stays;
                    // otherwise it uses vibrate(false) and steps back.
                    if (holder.currentImgIndex == 0) {
                        VibrateHelper.vibrate(true)
                    } else {
                        VibrateHelper.vibrate(false)
                        holder.currentImgIndex = holder.currentImgIndex - 1
                        showImage(imgList[holder.currentImgIndex], holder, position)
                    }
                } else {
                    if (holder.currentImgIndex == imgList.size - 1) {
                        VibrateHelper.vibrate(true)
                    } else {
                        VibrateHelper.vibrate(false)
                        holder.currentImgIndex = holder.currentImgIndex + 1
                        showImage(imgList[holder.currentImgIndex], holder, position)
                        // Preloading happens only when moving forward, readying the photo after
                        // the new one.
                        preloadNext(imgList, holder, "user click")
                    }
                }
            }
        }
        return true
    }

    /**
     * 展示图片
     */
    private fun showImage(imgUrl: String?, holder: HolderHere, position: Int) {
        // The load is posted so photoView has been measured, while the indicator is checked at
        // once.
        holder.photoView.post {
            loadImage(imgUrl, holder, this, position)
        }
        // The let skips the check when the group has no child at this index.
        holder.indicatorGroup.getChildAt(holder.currentImgIndex)?.let {
            (it as RadioButton).isChecked = true
        }
    }

    /**
     * 加载图片到ImageView
     */
    private fun loadImage(
        imgUrl: String?,
        holder: HolderHere,
        adapter: PagerAdapterHere,
        position: Int
    ) {
        // The image is requested at screen width by the view's measured height through
        // ImageUrlUtil.fixedSize.
        val targetWidth = ScreenUtils.getScreenWidth()
        val targetHeight = holder.photoView.measuredHeight
        val url = ImageUrlUtil.fixedSize(imgUrl, targetWidth, targetHeight)
        adapter.imgHeight = holder.photoView.measuredHeight
        DebugLog.logMile("onShowImg img = $url, pager2 position = $position,imgIndex = $holder.mCurrentImgIndex")
        // Both the view and this holder's earlier target are cleared, cancelling an earlier
        // request so a slow earlier photo cannot replace the new one.
        Glide.with(holder.photoView).clear(holder.photoView)
        photoTargets[holder]?.let { Glide.with(holder.photoView).clear(it) }
        // The new target replaces the holder's entry so the next load can clear it.
        photoTargets[holder] = Glide.with(holder.photoView).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // 图片加载成功后，将 Drawable 设置给 ImageView
                holder.photoView.setImageDrawable(resource)
            }

            // Empty body, so clearing this target leaves the view's current drawable in place.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * 预加载下一张图片
     */
    private fun preloadNext(list: ArrayList<String?>?, holder: HolderHere, tag: String? = null) {
        if (null == list) {
            return
        }
        // With three photos and index 0, nextIndex 1 is within maxIndex 2 and is preloaded; at
        // index 2 nothing is preloaded.
        val nextIndex = holder.currentImgIndex + 1
        val maxIndex = list.size - 1
        if (nextIndex <= maxIndex) {
            holder.photoView.post {
                preloadImage(list, nextIndex, holder, tag)
            }
        }
    }

    /**
     * 预加载下一张图片
     */
    private fun preloadImage(
        list: ArrayList<String?>,
        nextIndex: Int,
        holder: HolderHere,
        tag: String?
    ) {
        val imgUrl = list[nextIndex]
        val targetWidth = ScreenUtils.getScreenWidth()
        val targetHeight = holder.photoView.measuredHeight
        val url = ImageUrlUtil.fixedSize(imgUrl, targetWidth, targetHeight)
        DebugLog.logMile("onPreloadImg tag = $tag, ${targetWidth}x${targetHeight}, imgUrl = $url")
        // Uses the same width, height and fixed-size URL as loadImage, so the preloaded result
        // matches the later request.
        BraberioImage.onPreload(url, targetWidth, targetHeight)
    }

    /**
     * 获取用户照片列表
     */
    private fun getPhotoUrls(position: Int): ArrayList<String?> {
        val item = dataList[position]
        // An empty photosStr falls back to headImgMd5 alone; "a,b,c" splits into three entries; a
        // string without commas becomes one entry.
        return if (TextUtils.isEmpty(item.photosStr)) {
            arrayListOf<String?>(
                item.headImgMd5
            )
        } else if (item.photosStr!!.contains(",")) {
            ArrayList<String?>(item.photosStr!!.split(","))
        } else {
            arrayListOf(
                item.photosStr
            )
        }
    }

    /**
     * 构建图片索引指示器
     */
    private fun buildIndicators(totalPages: Int, holder: HolderHere) {
        // With fewer than two photos the indicator row is hidden and no buttons are built.
        if (totalPages < 2) {
            holder.indicatorGroup.visibility = View.GONE
            return
        }
        holder.indicatorGroup.visibility = View.VISIBLE
        // Old buttons from a recycled holder are removed before the new count is added.
        holder.indicatorGroup.removeAllViews()
        for (index in 0 until totalPages) {
            val rb = RadioButton(holder.indicatorGroup.context)
            rb.setBackgroundResource(R.drawable.selector_radio_here)
            rb.buttonDrawable = null
            // Width 0 with weight 1 shares the row equally among all indicators.
            val params = RadioGroup.LayoutParams(
                0,
                RadioGroup.LayoutParams.MATCH_PARENT
            )
            params.weight = 1f
            if (index != 0) { // 除了第一个添加左边距
                // Each indicator after the first gets a 2 dp gap on its start side.
                params.marginStart = DensityUtils.dpToPxWithApp(2)
            }
            holder.indicatorGroup.addView(rb, params)
        }
    }

    /**
     * 获取所在地区文本
     */
    private fun buildLocation(item: RspHereRecommendItem): String {
        // Both fields empty gives "未知"; only the province empty gives the city alone; otherwise
        // province and city are joined by a space.
        return if (TextUtils.isEmpty(item.provinceName)
            && TextUtils.isEmpty(item.cityName)
        ) {
            "未知"
        } else if (TextUtils.isEmpty(item.provinceName)) {
            item.cityName!!
        } else {
            "${item.provinceName} ${item.cityName}"
        }
    }
}
