/*
 * Binds visitor entries (DataItem) into rows of a multitype RecyclerView list. The provider only
 * inflates the row layout and hands each item to the holder's bindUser, which does all the work.
 * bindUser fills the avatar thumbnail, attribute icon, name, signature, optional online text and
 * latest time from the item's mBaseInfo, and wires a throttled tap that opens that user's profile.
 * When the item or its mBaseInfo is null, bindUser sets no view and attaches no click handler.
 */
package com.braberio.community.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.data.UserSexual
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.view.CustomTextView
import com.android.lesdo.view.DataItem
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.community.view.SocialUserAvatarView
import com.braberio.mine.ProfileIntents
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder
import java.util.concurrent.TimeUnit

/**
 * mContent is the context passed to ProfileIntents when a row is tapped.
 */
class VisitorListProvider(private val mContent: Context) : ItemViewBinder<DataItem, VisitorListProvider.VisitorListHolder>() {
    override fun onBindViewHolder(holder: VisitorListHolder, item: DataItem) {
        holder.bindUser(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VisitorListHolder {
        return VisitorListHolder(inflater.inflate(R.layout.item_visitor_list, parent, false))
    }

    /**
     * Every bind repeats each findViewById and null-checks the result, so a layout without one of
     * these ids just skips that field.
     */
    inner class VisitorListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindUser(item: DataItem?) {
            item?.mBaseInfo?.let { info ->
                itemView.findViewById<SocialUserAvatarView>(R.id.ivUserAvatar)?.let { avatar ->
                    val imgUrl = ImageUrlUtil.thumbnail(info.userPid)
                    BraberioImage.loadAvatar(avatar, imgUrl, placeHolder = R.drawable.social_default_image)
                }
                // A null sexual value is treated as id 0 before getSexualById resolves it.
                itemView.findViewById<AppCompatImageView>(R.id.ivUserAttr)?.let { icon ->
                    icon.setImageResource(getSexualIcon(info.sexual?.toInt() ?: 0))
                }
                itemView.findViewById<AppCompatTextView>(R.id.tvUserName)?.let { name ->
                    name.text = info.name
                }
                itemView.findViewById<AppCompatTextView>(R.id.tvSign)?.let { sign ->
                    sign.text = info.sign
                }
                // Both branches set visibility explicitly. A recycled row that showed online text
                // earlier is hidden again when this visitor has none.
                val onlineStr = info.onLineStr
                if (onlineStr.isNullOrEmpty()) {
                    itemView.findViewById<CustomTextView>(R.id.tvOnlineStr)?.let { online ->
                        online.visibility = View.GONE
                    }
                } else {
                    itemView.findViewById<CustomTextView>(R.id.tvOnlineStr)?.let { online ->
                        online.visibility = View.VISIBLE
                    }
                    itemView.findViewById<CustomTextView>(R.id.tvOnlineStr)?.let { online ->
                        online.text = info.onLineStr
                    }
                }
                // A null latestTime writes an empty string, so a recycled row does not keep the
                // previous visitor's time.
                itemView.findViewById<AppCompatTextView>(R.id.tvTime)?.let { time ->
                    time.text = info.latestTime ?: ""
                }
                // throttleFirst lets the first click through and drops any others within 500 ms,
                // so a quick double tap opens the profile once. Errors go to IgnoreErrorAction and
                // completion goes to EmptyAction.
                RxView.clicks(itemView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe({
                            ProfileIntents.openProfile(mContent, info.userID)
                        }, IgnoreErrorAction, EmptyAction)
            }
        }

        /**
         * The when covers all six UserSexual values, so no else branch is needed, and each branch
         * returns its drawable straight away.
         */
        private fun getSexualIcon(sexual: Int): Int {
            return when (UserSexual.getSexualById(sexual)) {
                UserSexual.T -> {
                    return R.drawable.ic_attr_t_for_signal
                }
                UserSexual.P -> {
                    return R.drawable.ic_attr_p_for_signal
                }
                UserSexual.H -> {
                    return R.drawable.ic_attr_h_for_signal
                }
                UserSexual.Bi -> {
                    return R.drawable.ic_attr_bi_for_signal
                }
                UserSexual.Other -> {
                    return R.drawable.ic_attr_x_for_signal
                }
                UserSexual.Secret -> {
                    return R.drawable.ic_attr_u_for_signal
                }
            }
        }

        /**
         * Codes 1, 2 and 3 map to fixed status labels, while 0 and any other code give null.
         */
        private fun getOnlineText(online: Int): String? {
            return when (online) {
                1 -> "在线"
                2 -> "刚刚在线"
                3 -> "活跃"
                0 -> null
                else -> null
            }
        }
    }
}
