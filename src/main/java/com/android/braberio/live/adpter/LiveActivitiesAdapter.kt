/*
 * Supplies pages of activity banners for a ViewPager inside a live room. The pager is made to look
 * endless: getCount reports a very large virtual count, and instantiateItem maps each virtual
 * position back to a real banner by modulo. Each page is one inflated image. Its bitmap is loaded
 * through BraberioImage with a Glide RequestListener and set through a shared Handler. Tapping a
 * page logs an event and opens StaticWebActivity with the banner link and the live user id.
 */
package com.android.braberio.live.adpter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.android.braberio.R
import com.android.lesdo.activity.StaticWebActivity
import com.android.braberio.live.model.EnterLiveInfo
import com.android.lesdo.util.CommonUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.braberio.utils.EventTracker
import com.braberio.utils.BraberioImage

class LiveActivitiesAdapter(val context: Context, private val activities: List<EnterLiveInfo.AdverseListBean>, val liveUserId: String) : PagerAdapter() {

    /**
     * A Handler created with no looper binds to the constructing thread's looper, so posted image
     * updates run on that thread.
     */
    private val handle = Handler()

    /**
     * 打开活动链接，并短暂禁用视图以防重复点击
     */
    private fun toLinkUrl(s: String, view: View) {
        // The view stays disabled for 700 ms, so repeated taps in that window do not start a
        // second activity.
        view.isEnabled = false
        EventTracker.log("Activitywindow_Click")
        val intent = Intent(context, StaticWebActivity::class.java)
        intent.putExtra("url", s)
        intent.putExtra("liveUserID", liveUserId)
        context.startActivity(intent)
        view.postDelayed({ view.isEnabled = true }, 700)

    }


    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        // Virtual page count is 4500 times the banner count, for example 13500 pages for 3
        // banners.
        return 900 * activities.size * 5
    }

    override fun getItemPosition(item: Any): Int {
        return super.getItemPosition(item)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    /**
     * Number of distinct banners, as opposed to the virtual count from getCount.
     */
    val realCount: Int
        get() = activities.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 通过取模求出真实的图片位置
        val realPosition = if (activities.isEmpty()) 0 else position % activities.size
        val itemView = LayoutInflater.from(context).inflate(R.layout.single_image_view, null)
        val image = itemView.findViewById<ImageView>(R.id.image)
        // The view added here is also the returned key object; isViewFromObject compares against
        // it and destroyItem removes it.
        container.addView(itemView)
        image.setOnClickListener {
            val s: String = activities.get(realPosition).activityLink
            toLinkUrl(s, it)
        }
        BraberioImage.loadBitmapWithCallback(CommonUtils.getImageUrl(activities[realPosition].iconImg), object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                // Returning false lets Glide carry on with its default failure handling.
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                handle.post {
                    image.setImageBitmap(resource)
                }
                // Returning false lets Glide also deliver the bitmap to its target.
                return false
            }
        })
        return itemView
    }

}
