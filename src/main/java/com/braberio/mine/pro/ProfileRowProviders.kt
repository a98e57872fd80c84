package com.braberio.mine.pro

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.util.ex.isCurrentUser
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.bean.profile.ProfileAlbumItem
import com.braberio.bean.profile.ProfileBottomItem
import com.braberio.bean.profile.ProfileEmptyItem
import com.braberio.bean.profile.ProfileInfoItem
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder

/** Row 1 of a profile: the cover picture and the album; the owner may upload to either. */
class ProfileAlbumProvider(private val activity: Activity, private val clickListener: ProfileAdapterProvider.ProfileEventListener?) :
    ItemViewBinder<ProfileAlbumItem, ProfileAlbumProvider.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_profile_cover)
        val album: LinearLayout = view.findViewById(R.id.ll_profile_album)
        val uploadAlbum: View = view.findViewById(R.id.tv_album_upload)
        val uploadCover: View = view.findViewById(R.id.tv_cover_upload)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_profile_album, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ProfileAlbumItem) {
        // the page's owner is the user of row 0
        val targetId = (adapter.items.firstOrNull() as? ProfileInfoItem)?.profile?.userId
        val own = isCurrentUser(targetId)
        holder.uploadAlbum.visibility = if (own) View.VISIBLE else View.GONE
        holder.uploadCover.visibility = if (own) View.VISIBLE else View.GONE
        holder.uploadAlbum.setOnClickListener { it.disableClickTemporarily(); clickListener?.onClickUploadAlbum() }
        holder.uploadCover.setOnClickListener { it.disableClickTemporarily(); clickListener?.onClickUploadCover() }
        val coverMd5 = item.cover?.coverMD5
        holder.cover.visibility = if (coverMd5.isNullOrEmpty()) View.GONE else View.VISIBLE
        BraberioImage.loadImage(holder.cover, ImageUrlUtil.thumbnail(coverMd5), R.drawable.bg_social_image, R.drawable.bg_social_image)
        holder.cover.setOnClickListener {
            it.disableClickTemporarily()
            // a cover with faces is shown upright
            clickListener?.onClickCover(targetId, coverMd5, (item.cover?.coverContainsFaces ?: 0) > 0)
        }
        holder.album.removeAllViews()
        val images = item.images ?: return
        val size = activity.resources.getDimensionPixelSize(R.dimen.profile_album_size)
        images.forEachIndexed { index, image ->
            val view = ImageView(activity)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.album.addView(view, LinearLayout.LayoutParams(size, size))
            BraberioImage.loadImage(view, ImageUrlUtil.thumbnail(image.imgMd5), R.drawable.bg_social_image, R.drawable.bg_social_image)
            view.setOnClickListener { clickListener?.onClickAlbum(targetId, images, index) }
        }
    }
}

/** Shown instead of the moments when the user has posted none. */
class ProfileEmptySocialProvider : ItemViewBinder<ProfileEmptyItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_profile_empty, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ProfileEmptyItem) {}
}

/** The end of a profile's moments. */
class ProfileBottomItemProvider : ItemViewBinder<ProfileBottomItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_profile_bottom, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ProfileBottomItem) {}
}
