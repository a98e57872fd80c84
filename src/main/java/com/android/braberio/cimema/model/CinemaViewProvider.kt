/*
 * Binds CinemaInfo.MovieListBean items to movie_item rows for a multitype RecyclerView adapter.
 * onCreateViewHolder inflates the row, and onBindViewHolder passes each item to the holder. The
 * holder loads the cover image, fills in the name and introduction, chooses a tag drawable from
 * filmType and makes the whole row open the item's url when tapped. Views are looked up by id on
 * every bind, and no references are cached in the holder.
 */
package com.android.braberio.cimema.model

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.braberio.R
import com.android.lesdo.util.ImageLoaderManager
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.NetworkManager
import com.android.lesdo.view.RoundImageView

import me.drakeet.multitype.ItemViewBinder

class CinemaViewProvider : ItemViewBinder<CinemaInfo.MovieListBean, CinemaViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: CinemaInfo.MovieListBean) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.movie_item, null)
        return ViewHolder(view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(movieListBean: CinemaInfo.MovieListBean) {
            // The cover URL comes from CommonUtils.getImageUrl applied to coverPicIdMD5, and the
            // image is shown in the RoundImageView with the shared display options.
            ImageLoaderManager.getInstance(view.context).imageLoader
                .displayImage(CommonUtils.getImageUrl(movieListBean.coverPicIdMD5), view!!.findViewById<View>(R.id.iv_movie_icon) as RoundImageView,
                    ImageLoaderManager.getDisplayOptions());
            val tvName = view!!.findViewById<View>(R.id.tv_movie_name) as TextView
            tvName.text = movieListBean.filmNameForList

            val tvDes = view!!.findViewById<View>(R.id.iv_movie_des) as TextView
            tvDes.text = movieListBean.introduction
            // filmType 2 gives the rec tag and 3 gives the new tag. Both 1 and any other value,
            // such as 0 or 7, fall back to the member tag, so the tag view is set on every bind.
            when (movieListBean.filmType) {
                1 -> {
                    (view!!.findViewById<View>(R.id.iv_movie_tag) as ImageView).setImageResource(R.drawable.movie_tag_member)
                }
                2 -> {
                    (view!!.findViewById<View>(R.id.iv_movie_tag) as ImageView).setImageResource(R.drawable.movie_tag_rec)
                }
                3 -> {
                    (view!!.findViewById<View>(R.id.iv_movie_tag) as ImageView).setImageResource(R.drawable.movie_tag_new)
                }
                else -> {
                    (view!!.findViewById<View>(R.id.iv_movie_tag) as ImageView).setImageResource(R.drawable.movie_tag_member)
                }
            }
            // The listener is replaced on each bind, so a recycled row opens the url of the item
            // it shows now, not the one it showed before.
            view.setOnClickListener { NetworkManager.openUrl(view!!.context, movieListBean.url) }
        }
    }

}
