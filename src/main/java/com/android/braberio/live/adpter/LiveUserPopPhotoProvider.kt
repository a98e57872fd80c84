/*
 * Binds one picture id into an item_live_user_photo cell. The thumbnail address built by
 * ImageUrlUtil is loaded into the image. Tapping the cell passes the raw id, not the thumbnail
 * address, to the function given at construction.
 */
package com.android.braberio.live.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.util.image.ImageUrlUtil
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder

/**
 * A photo of a user's card in a room (LiveUserPopWindow): its picture id; a tap opens it (the card's viewer).
 */
class LiveUserPopPhotoProvider(private val onPhotoClick: (String) -> Unit) :
    ItemViewBinder<String, LiveUserPopPhotoProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_live_user_photo, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        BraberioImage.loadImage(holder.photo, ImageUrlUtil.thumbnail(item))
        // The click listener is set again on every bind, so a recycled cell always reports the id
        // it now shows.
        holder.itemView.setOnClickListener { onPhotoClick(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.iv_live_user_photo)
    }
}
