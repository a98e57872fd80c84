/*
 * Looks up a pager page's views once, when the holder is created, so binding a page only sets data
 * on them. The three text views are nullable and stay null in a layout without them. The other
 * views are non-null types, so a missing one fails at creation.
 */
package com.braberio.home.here

import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R

/** One page of the online users' pager (item_pager_here). */
class HolderHere(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val locationText: TextView? = itemView.findViewById(R.id.text_here_location)
    val nicknameText: TextView? = itemView.findViewById(R.id.text_here_nickname)
    val infoText: TextView? = itemView.findViewById(R.id.text_here_info)
    val photoView: ImageView = itemView.findViewById(R.id.img_here_photo)
    val chatButton: View = itemView.findViewById(R.id.btn_here_chat)
    val cardView: View = itemView.findViewById(R.id.card_here)
    val profileEntry: View = itemView.findViewById(R.id.ll_here_profile)
    val indicatorGroup: RadioGroup = itemView.findViewById(R.id.rg_here_indicator)
    /**
     * Kept on the holder, so it outlives a rebind to another user unless the binder resets it.
     */
    var currentImgIndex = 0
}
