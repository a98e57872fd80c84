/*
 * Shows one recommended user as a list row: avatar, name, description, three recommended pictures
 * and a follow button. onCreateViewHolder gives each ViewHolder the clickAttention callback, and
 * onBindViewHolder passes the Moment's data to bind. bind loads the images and sets click handlers
 * that open the user's profile or a photo viewer. The followed flag is stored on the MomentBody,
 * so a rebound row keeps its state.
 */
package com.android.lesdo.adapter.provider

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.braberio.activity.photo.CardPhotoShowActivity
import com.android.lesdo.domain.card.friend.Moment
import com.android.lesdo.domain.card.friend.MomentBody
import com.android.braberio.util.AttentionHelper
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageOptions
import com.braberio.mine.ProfileIntents
import kotlinx.android.synthetic.main.item_moment_user.view.*
import me.drakeet.multitype.ItemViewBinder

class MomentUserViewProvider(val clickAttention: (String) -> Unit)
    : ItemViewBinder<Moment, MomentUserViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_moment_user, null)
        return ViewHolder(view, clickAttention)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: Moment) {
        holder.bind(t.data)
    }

    class ViewHolder(val view: View, val clickAttention: (String) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * pids[index] must exist, so the list needs at least three entries for the three fixed
         * slots, or the call throws.
         */
        fun bindPictures(context: Context, imageView: ImageView, pids: List<String>, index: Int) {
            ImageOptions.getInstance(null).imageLoader
                .displayImage(CommonUtils.toPicUrl(pids[index]), imageView, ImageOptions.createDefaultOptions())
            // Passes the whole list with the tapped position so the viewer can page through every
            // picture.
            imageView.setOnClickListener {
                startPhotoShow(context, pids as ArrayList<String>, index)
            }
        }

        /**
         * Tapping the second of [a, b, c] sends index 1, size 3, the list and currentpid b.
         */
        protected fun startPhotoShow(context: Context, pids: ArrayList<String>, pos: Int) {
            val intent = Intent(context, CardPhotoShowActivity::class.java)
            intent.putExtra("index", pos)
            intent.putExtra("size", pids.size)
            intent.putStringArrayListExtra("pids", pids)
            intent.putExtra("currentpid", pids[pos])
            intent.putExtra("isMain", false)
            context.startActivity(intent)
        }

        /**
         * Each branch sets both the background and the icon, so a reused holder never keeps one
         * half of the other state.
         */
        fun updateAttentionState(isAttention: Boolean) {
            if (isAttention) {
                view.iv_attention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3)
                view.iv_attention.setImageResource(R.drawable.moment_rem_yes)
            } else {
                view.iv_attention.setImageResource(R.drawable.moment_rem_puls)
                view.iv_attention.setBackgroundResource(R.drawable.bg_green_rectangle_solid_r3)
            }
        }

        fun openUserProfile(context: Context, userId: String) {
            // Passes a fixed source label along with the user id.
            ProfileIntents.openProfile(context, userId, "朋友圈关注推荐")
        }

        /**
         * Every listener is set again on each bind, because holders are reused for other users.
         */
        fun bind(momentUser: MomentBody) {
            ImageOptions.getInstance(null).imageLoader
                .displayImage(CommonUtils.toUserPicUrl(momentUser.userPicIdMD5), view.iv_icon, ImageOptions.createDefaultOptions())

            view.tv_name.text = momentUser.userName
            view.tv_des.text = momentUser.userDesc


            view.tv_name.setOnClickListener {
                openUserProfile(view.context, momentUser.userId)
            }

            view.iv_icon.setOnClickListener {
                openUserProfile(view.context, momentUser.userId)
            }

            bindPictures(view.context, view.iv_pic_1, momentUser.recommendPicIdMD5List, 0)
            bindPictures(view.context, view.iv_pic_2, momentUser.recommendPicIdMD5List, 1)
            bindPictures(view.context, view.iv_pic_3, momentUser.recommendPicIdMD5List, 2)

            // 初始化关注状态
            updateAttentionState(momentUser.isAttention)

            // The callback runs before AttentionHelper, then the flag is set to true. The tap only
            // ever marks the user as followed and never switches the button back.
            view.iv_attention.setOnClickListener {
                clickAttention(momentUser.userId)
                AttentionHelper.attentionUser(view.context, momentUser.userId)
                momentUser.isAttention = true
                updateAttentionState(momentUser.isAttention)
            }
        }
    }
}
