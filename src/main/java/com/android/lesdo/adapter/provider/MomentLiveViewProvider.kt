/*
 * Shows a live-stream card for a feed moment: the poster's name, the live title, an avatar loaded
 * from a URL built from an MD5 value, and a button that opens the audience screen. The binder
 * inflates the card layout once per holder. On each bind it passes only the item's data body to
 * the holder, which fills the views and attaches the click handler.
 */
package com.android.lesdo.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.lesdo.R
import com.android.lesdo.domain.card.friend.Moment
import com.android.lesdo.domain.card.friend.MomentBody
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageOptions
import com.android.lesdo.view.RoundImageView

import me.drakeet.multitype.ItemViewBinder

class MomentLiveViewProvider : ItemViewBinder<Moment, MomentLiveViewProvider.ViewHolder>() {

    /**
     * Only item.data reaches the holder; nothing else on the Moment wrapper affects the card.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Moment) {
        holder.bindData(item.data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_moment_live, null)
        return ViewHolder(root)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {


        /**
         * Views are looked up on every bind, and the button's listener is replaced each time, so a
         * recycled holder always acts on the body bound most recently.
         */
        fun bindData(momentBody: MomentBody) {
            view.findViewById<TextView>(R.id.tv_name).text = momentBody.userName
            view.findViewById<TextView>(R.id.title).text = momentBody.liveTitle
            ImageOptions.getInstance(view.context).imageLoader.displayImage(
                CommonUtils.picUrlFromMd5(momentBody.userPicIdMD5),
                view.findViewById<RoundImageView>(R.id.iv_live_userpid),
                ImageOptions.createDefaultOptions()
            )
            view.findViewById<TextView>(R.id.btn_action).setOnClickListener {
                onActionClick(
                    this,
                    momentBody,
                    it
                )
            }
        }

        private fun onActionClick(
            holder: MomentLiveViewProvider.ViewHolder,
            momentBody: MomentBody,
            view: View
        ) {
            // Opens the audience screen for the poster's userId, using the context of the holder's
            // view.
            com.android.lesdo.live.AudienceActivity2.start(holder.view.context, momentBody.userId)
        }
    }

}
