/*
 * Binds one nearby-user social entry into a grid cell of a multitype RecyclerView list. The binder
 * inflates the cell layout, and on each bind it passes the entry, the shared click listener, the
 * holder's adapter position and the externally set sizes value to ViewHolder.onBindView. That
 * method sets the caption and its tint, builds image URLs through CommonUtils.getImageUrl from the
 * post images or, when there are none, from the head portrait, and loads the first URL with Glide
 * using a corner rounding chosen from sizes and position. It then fills the label-plus-distance
 * text and picks a badge drawable for the same sexual code.
 */
package com.android.braberio.live.provider

import android.graphics.PorterDuff
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.android.braberio.R
import com.android.braberio.social.model.FindSocialForNearUserInfo
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.view.GlideRoundedTransformation
import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import kotlinx.android.synthetic.main.near_data_rl_grid_item.view.*

import me.drakeet.multitype.ItemViewBinder

/**
 * One listener instance is handed to every holder on each bind, so all cells report clicks to the
 * same receiver.
 */
class NearSocialItemViewBinder(val onItemClick: OnItemClickListener) :
    ItemViewBinder<FindSocialForNearUserInfo.SocialDataBean, NearSocialItemViewBinder.ViewHolder>() {
    /**
     * Set from outside the binder and passed unchanged into every bind, where it picks the
     * corner-rounding layout; while it is null no image is loaded at all.
     */
    var sizes: Int? = null

    /**
     * The position passed on is read at bind time and later captured by the click handler.
     */
    override fun onBindViewHolder(holder: ViewHolder, f: FindSocialForNearUserInfo.SocialDataBean) {
        holder.onBindView(f, onItemClick, holder.adapterPosition, sizes)

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself; parent is
        // only used for layout parameters.
        val root = inflater.inflate(R.layout.near_data_rl_grid_item, parent, false)
        return ViewHolder(root)
    }

    /**
     * Receives the clicked rl_near view and the position captured when the cell was last bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Maps the numeric code to a short label and appends a separator so the distance can
         * follow directly, e.g. sex 2 gives "P . "; any code outside 1..5 falls back to the same
         * label as 1.
         */
        private fun getSexual(sex: Int): String {
            val sexual = StringBuilder()
            when (sex) {
                1 -> sexual.append("T")
                2 -> sexual.append("P")
                3 -> sexual.append("H")
                4 -> sexual.append("Bi")
                5 -> sexual.append("\u4fdd\u5bc6")
                else -> sexual.append("T")
            }
            sexual.append(" . ")
            return sexual.toString()
        }


        // Rounds the image corners that lie on the outer edge of the grid, depending on the
        // number of images and the item's position.
        private fun imageViewByBg(
            list: List<String>,
            i: Int, size: Int

        ) {
            // Only the first URL, index 0, is ever loaded, and the radius is 12 for the matched
            // edge cells and 0 otherwise. Positions are matched as given, e.g. size 4 with i 5
            // rounds BOTTOM_RIGHT, while size 4 with i 2 gets no rounding. A size outside 1..6
            // matches no branch, so nothing is loaded and a recycled view keeps its old image.
            when (size) {
                1 -> {
                    showImage(
                        0, list,
                        itemView.data_grid_image, GlideRoundedTransformation(12, 0)
                    )
                }
                2 -> when (i) {
                    1 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.LEFT
                        )
                    )
                    2 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.RIGHT
                        )
                    )
                    else -> showImage(
                        0, list,
                        itemView.data_grid_image, GlideRoundedTransformation(0, 0)
                    )
                }
                // From three images on, positions 1 and 3 take the top corners; sizes 4 to 6 also
                // give position 4 the bottom-left corner.
                3 -> when (i) {
                    1 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_LEFT
                        )
                    )
                    3 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_RIGHT
                        )
                    )
                    else -> showImage(
                        0, list,
                        itemView.data_grid_image, GlideRoundedTransformation(0, 0)
                    )
                }
                4 -> when (i) {
                    1 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_LEFT
                        )
                    )
                    3 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_RIGHT
                        )
                    )
                    4 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.BOTTOM_LEFT
                        )
                    )
                    // For size 4, position 5 takes the bottom-right corner; size 5 rounds no
                    // bottom-right cell, and size 6 uses position 6 instead.
                    5 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.BOTTOM_RIGHT
                        )
                    )
                    else -> showImage(
                        0, list,
                        itemView.data_grid_image, GlideRoundedTransformation(0, 0)
                    )
                }
                5 -> when (i) {
                    1 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_LEFT
                        )
                    )
                    3 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_RIGHT
                        )
                    )
                    4 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.BOTTOM_LEFT
                        )
                    )
                    else -> showImage(
                        0, list,
                        itemView.data_grid_image, GlideRoundedTransformation(0, 0)
                    )
                }
                6 -> when (i) {
                    1 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_LEFT
                        )
                    )
                    3 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.TOP_RIGHT
                        )
                    )
                    4 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.BOTTOM_LEFT
                        )
                    )
                    6 -> showImage(
                        0,
                        list,
                        itemView.data_grid_image,
                        GlideRoundedTransformation(
                            12, 0,
                            GlideRoundedTransformation.CornerType.BOTTOM_RIGHT
                        )
                    )
                    else -> showImage(
                        0, list,
                        itemView.data_grid_image, GlideRoundedTransformation(
                            0, 0,
                            GlideRoundedTransformation.CornerType.BOTTOM_RIGHT
                        )
                    )
                }
            }

        }


        /**
         * Picasso variant: fit() sizes the request to the ImageView's measured bounds before
         * centerCrop and the given transformation are applied.
         */
        private fun showImage(
            i: Int, list: List<String>, image: ImageView, transformation: Transformation
        ) {
            // An empty URL skips the load, leaving whatever the view showed before; an empty list
            // would throw IndexOutOfBoundsException here instead.
            if (!TextUtils.isEmpty(list[i])) {
                Picasso.with(itemView.context)
                    .load(list[i])
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(image)
            }
        }

        /**
         * The calls in imageViewByBg pass a GlideRoundedTransformation, so Kotlin overload
         * resolution always picks this more specific Glide variant.
         */
        private fun showImage(
            i: Int, list: List<String>, image: ImageView, glideRoundedTransformation: GlideRoundedTransformation
        ) {
            if (!TextUtils.isEmpty(list[i])) {
                // Glide.with(view) ties the request to the view's lifecycle, so leaving the screen
                // cancels the load.
                Glide.with(image)
                    .load(list[i])
                    .centerCrop()
                    .transform(glideRoundedTransformation)
                    .into(image)
            }
        }

        /**
         * i is the adapter position used both for corner selection and for the click callback;
         * sizes comes straight from the binder field.
         */
        fun onBindView(
            f: FindSocialForNearUserInfo.SocialDataBean,
            onItemClick: OnItemClickListener,
            i: Int, sizes: Int?
        ) {

            // Both branches set text and filter, because holders are recycled and a value left
            // from a previous entry would otherwise stay on the cell.
            if (f.socialContent.isNotEmpty()) {
                itemView.tv_content.text = f.socialContent
                // MULTIPLY with the grey colour darkens the image so the caption text on top of it
                // stays readable.
                itemView.data_grid_image.setColorFilter(
                    itemView.resources.getColor(R.color.c_777777)
                    , PorterDuff.Mode.MULTIPLY
                )
            } else {
                itemView.tv_content.text = ""
                // DST mode keeps the destination pixels unchanged, so this transparent filter
                // removes any darkening left from a previous bind.
                itemView.data_grid_image.setColorFilter(
                    itemView.resources.getColor(R.color.C_00FFFFFF)
                    , PorterDuff.Mode.DST
                )
            }

            if (f.socialImgMD5.isNotEmpty()) {

                // Each stored image key becomes a full URL; the list keeps the same order and
                // length as socialImgMD5.
                val encrypt = f.socialImgMD5.map { CommonUtils.getImageUrl(it) }

                // apply runs only when sizes is non-null, with this bound to the size value.
                sizes?.apply { imageViewByBg(encrypt, i, this) }
            } else {
                // With no post images, the single head-portrait URL is used, so the cell shows the
                // avatar instead.
                val encrypt = arrayListOf(CommonUtils.getImageUrl(f.uHeadPortraitMD5))
                sizes?.apply {
                    if (encrypt.isEmpty()) return@apply
                    imageViewByBg(encrypt, i, this)
                }
            }
            // The listener is replaced on every bind, so a click reports the position from the
            // latest bind, not from an earlier one.
            itemView.rl_near.setOnClickListener {
                onItemClick.onItemClick(it, i)

            }
            val result = getSexual(f.sexual)
            val s = f.distanceDesc

            // The label and distance are joined directly, e.g. code 1 with distance "300m" shows
            // "T . 300m".
            itemView.data_grid_distance.text = result + s
            // The badge is hidden here, yet a drawable is still assigned below, so making it
            // visible later needs no extra lookup.
            itemView.data_grid_sexual.visibility = View.GONE

            // The code is turned into a string and compared with "1" to "5"; this gives the same
            // result as an integer match, and any other value falls through to sex_unselect.
            if (TextUtils.equals("1", f.sexual.toString())) {
                itemView.data_grid_sexual.setImageResource(R.drawable.sex_t)
            } else if (TextUtils.equals("2", f.sexual.toString())) {
                itemView.data_grid_sexual.setImageResource(R.drawable.sex_p)
            } else if (TextUtils.equals("3", f.sexual.toString())) {
                itemView.data_grid_sexual.setImageResource(R.drawable.sex_h)
            } else if (TextUtils.equals("4", f.sexual.toString())) {
                itemView.data_grid_sexual.setImageResource(R.drawable.sex_bi)
            } else if (TextUtils.equals("5", f.sexual.toString())) {
                itemView.data_grid_sexual.setImageResource(R.drawable.sex_ser)
            } else {
                itemView.data_grid_sexual.setImageResource(R.drawable.sex_unselect)
            }
        }

        companion object {
            /**
             * Held in the companion object, so one value starting at 0 is shared by every
             * ViewHolder instead of being stored per holder.
             */
            var ITEM_WIDTH = 0

        }
    }

}
