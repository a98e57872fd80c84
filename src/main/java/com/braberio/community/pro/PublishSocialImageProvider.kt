/*
 * Binds a composer picture tile. A tile with a file shows that file and a delete mark. Taps on the
 * picture or the delete mark go to listeners set from outside; until they are set, taps do
 * nothing.
 */
package com.braberio.community.pro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.braberio.bean.social.PublishSocialImage
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder
import java.io.File

/** A picture tile of the composer; a tile without a file is the "add" tile. */
class PublishSocialImageProvider : ItemViewBinder<PublishSocialImage, PublishSocialImageProvider.ViewHolder>() {

    private var onImageClick: ((PublishSocialImage, Int) -> Unit)? = null
    private var onImageDelete: ((PublishSocialImage, Int) -> Unit)? = null

    fun setOnImageClickListener(listener: (PublishSocialImage, Int) -> Unit) {
        onImageClick = listener
    }

    fun setOnImageDeleteListener(listener: (PublishSocialImage, Int) -> Unit) {
        onImageDelete = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val delete: View = view.findViewById(R.id.iv_delete)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_publish_social_image, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PublishSocialImage) {
        val path = item.filePath
        // Null and empty paths both count as the add tile, which has no delete mark.
        if (path.isNullOrEmpty()) {
            holder.image.setImageResource(R.drawable.ic_publish_add_image)
            holder.delete.visibility = View.GONE
        } else {
            // A local path becomes a file URI for the image loader, with bg_social_image as both
            // fallback images.
            BraberioImage.loadImage(holder.image, File(path).toURI().toString(), R.drawable.bg_social_image, R.drawable.bg_social_image)
            holder.delete.visibility = View.VISIBLE
        }
        // The position is read at tap time rather than at bind time, so it stays right after tiles
        // are added or removed.
        holder.image.setOnClickListener { onImageClick?.invoke(item, getPosition(holder)) }
        holder.delete.setOnClickListener { onImageDelete?.invoke(item, getPosition(holder)) }
    }
}
