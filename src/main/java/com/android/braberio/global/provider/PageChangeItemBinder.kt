/*
 * Binds a social card: the name, the text and a pager of its pictures, each an ImageView made when
 * needed. The page listener given to the binder is attached once per view holder. A tap on the row
 * opens the post's detail screen.
 */
package com.android.braberio.global.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.braberio.R
import com.android.braberio.social.activity.NewSocialDetailActivity
import com.android.lesdo.util.CommonUtils
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder

/**
 * A SocialCardItem row: the writer, the text and the pictures in a pager, whose swipes go to the
 * given listener (the host holds its pull-to-refresh still); a tap opens the post.
 */
class PageChangeItemBinder(private val listener: ViewPager.OnPageChangeListener?) : ItemViewBinder<SocialCardItem, PageChangeItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.item_social_card, parent, false))
        // The listener is attached at creation, not in onBindViewHolder, so recycled holders never
        // gain a second copy.
        listener?.let { holder.images.addOnPageChangeListener(it) }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SocialCardItem) {
        holder.name.text = item.userName
        holder.content.text = item.content
        // With no pictures the pager is hidden, though an empty adapter is still set.
        holder.images.visibility = if (item.images.isEmpty()) View.GONE else View.VISIBLE
        // A new adapter on each bind replaces the pictures of the post this holder showed before.
        holder.images.adapter = ImagesAdapter(item.images)
        holder.itemView.setOnClickListener {
            // The click uses this bind's item, so a recycled row opens its new post.
            it.context.startActivity(NewSocialDetailActivity.getLaunchIntent(it.context, item.socialId))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val content: TextView = view.findViewById(R.id.tv_content)
        val images: ViewPager = view.findViewById(R.id.vp_images)
    }

    private class ImagesAdapter(private val images: List<String>) : PagerAdapter() {
        override fun getCount(): Int = images.size

        /**
         * Pages are the ImageViews themselves, so instantiateItem returns the view as its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each stored picture value is turned into a URL by CommonUtils.getImageUrl before
            // loading.
            BraberioImage.loadImage(image, CommonUtils.getImageUrl(images[position]), R.drawable.social_default_image)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the page view that instantiateItem added.
            container.removeView(`object` as View)
        }
    }
}
