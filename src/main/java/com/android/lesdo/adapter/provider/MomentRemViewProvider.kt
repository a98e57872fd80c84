/*
 * Shows a row of three recommended users, each with an avatar, a name and a follow button.
 * bindData hands the first three entries of the list to the three sub-views item_one, item_two and
 * item_three through bindUser. Follow state is kept in each RecommendUser's isFollow field. A
 * follow tap calls AttentionHelper, sets isFollow to 1 and switches the icon in place, so binding
 * the same object again shows it as followed.
 */
package com.android.lesdo.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.lesdo.R
import com.android.lesdo.domain.card.friend.MomentRemUser
import com.android.braberio.domain.user.RecommendUser
import com.android.braberio.util.AttentionHelper
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DialogUtils
import com.android.lesdo.util.ImageOptions
import com.braberio.mine.ProfileIntents

import me.drakeet.multitype.ItemViewBinder

class MomentRemViewProvider : ItemViewBinder<MomentRemUser, MomentRemViewProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: MomentRemUser) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_friends_attention, null)
        return ViewHolder(root)
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Needs at least three recommended users, because indexes 0 to 2 are read directly. A
         * shorter list throws before bindUser is called, and any entries after the third are
         * ignored.
         */
        fun bindData(momentRemUser: MomentRemUser) {
            val one = view.findViewById<View>(R.id.item_one)
            bindUser(one, momentRemUser.recommendUser[0])
            val two = view.findViewById<View>(R.id.item_two)
            bindUser(two, momentRemUser.recommendUser[1])
            val three = view.findViewById<View>(R.id.item_three)
            bindUser(three, momentRemUser.recommendUser[2])
        }

        /**
         * The view parameter hides the holder's view field, so every lookup here is limited to one
         * user's sub-view.
         */
        fun bindUser(view: View, userInfo: RecommendUser) {
            // These casts run outside the try block, so a sub-view without these ids throws here
            // instead of showing the error message.
            val ivHeadPic = view.findViewById<View>(R.id.iv_headpic) as ImageView
            val tvName = view.findViewById<View>(R.id.tv_name) as TextView
            // Looked up and cast but never filled in
            val tvExtra = view.findViewById<View>(R.id.tv_user_extra) as? TextView
            val ivAttention = view.findViewById<View>(R.id.iv_attention) as ImageView
            try {
                ImageOptions.getInstance(view.context).imageLoader.displayImage(
                    CommonUtils.picUrl(userInfo.headPicIdMds, userInfo.headPicId),
                    ivHeadPic,
                    ImageOptions.createDefaultOptions()
                )
                tvName.text = userInfo.userName
                // An isFollow of 0 means not followed and shows a green background with a plus
                // icon. Any other value, 2 for example, is treated as followed and shows the gray
                // background with the tick icon.
                if (userInfo.isFollow == 0) {
                    ivAttention.setBackgroundResource(R.drawable.bg_green_rectangle_solid_r3)
                    ivAttention.setImageResource(R.drawable.moment_rem_puls)
                } else {
                    ivAttention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3)
                    ivAttention.setImageResource(R.drawable.moment_rem_yes)
                }
                ivHeadPic.setOnClickListener { onUserClick(view, userInfo, it) }
                ivAttention.setOnClickListener { onFollowClick(userInfo, view, ivAttention, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                DialogUtils.noopMessage(
                    view.context,
                    view.context.getString(R.string.social_friend_remoment_data_error)
                )
            }
        }

        /**
         * Opens the profile for userId with a fixed label string; the two view parameters are not
         * read.
         */
        private fun onUserClick(view: View, userInfo: RecommendUser, view1: View) {
            ProfileIntents.openProfile(
                view.context,
                userInfo.userId,
                "朋友圈关注推荐"
            )
        }

        private fun onFollowClick(userInfo: RecommendUser,view: View ,ivAttention:ImageView, view1: View) {
            // Only acts when the user is not yet followed, so a tap on a followed user does
            // nothing. isFollow is set to 1 right after the AttentionHelper call returns, which
            // makes further taps on this user no-ops.
            if(userInfo.isFollow==0){
                AttentionHelper.attentionUser(view.context, userInfo.userId)
                userInfo.isFollow=1
                ivAttention.setImageResource(R.drawable.moment_rem_yes)
                ivAttention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3)
            }
        }
    }

}
