/*
 * Binds a ProfileInfoItem to the profile header row of a multitype RecyclerView list.
 * ProfileInfoProvider inflates item_profile_info into a ProfileInfoViewHolder, which looks up
 * every child view once. On each bind the follow, fans and like counters are reset to zero. If the
 * item carries a profile, the avatar, live or VIP badge, union badge, edit or follow button, tags
 * and counters are then filled in. Every click is sent to the optional ProfileEventListener after
 * disableClickTemporarily has run on the clicked view, and held rows are reused, so most branches
 * set both the visible and the hidden state.
 */
package com.braberio.mine.pro

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.data.UserSexual
import com.android.lesdo.net2x.response.UserTag
import com.android.lesdo.util.ex.isCurrentUser
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.bean.profile.ProfileInfoItem
import com.braberio.community.view.SocialUserAvatarView
import com.braberio.mine.view.ProfileAttributeFlowLayout
import com.braberio.mine.view.UserDataView
import com.braberio.user.UserSession
import com.braberio.utils.BraberioImage
import com.braberio.utils.UserInfoManager
import me.drakeet.multitype.ItemViewBinder

/**
 * clickListener may be null, so every callback below goes through a safe call and a click then
 * only triggers disableClickTemporarily.
 */
class ProfileInfoProvider(
    private val context: Context,
    private val clickListener: ProfileAdapterProvider.ProfileEventListener?
) : ItemViewBinder<ProfileInfoItem, ProfileInfoProvider.ProfileInfoViewHolder>() {

    override fun onBindViewHolder(
        holder: ProfileInfoViewHolder,
        item: ProfileInfoItem
    ) {
        // The counters are reset before the null check on item.profile, so a reused holder never
        // keeps old numbers. When the profile is null, every other view keeps whatever the last
        // bind left in it.
        holder.attentionView.setData("0", "关注")
        holder.fansView.setData("0", "粉丝")
        holder.likeView.setData("0", "喜欢")

        item.profile?.let { profile ->
            if (profile.headPicMD5.isNullOrEmpty() && profile.isCurrentUser(profile.userId.toString())) {
                // 显示添加头像入口
                holder.avatarAddView.visibility = View.VISIBLE
                // The add badge and the empty avatar both lead to the same upload callback, so
                // either tap starts an upload.
                holder.avatarAddView.setOnClickListener {
                    disableClickTemporarily(it)
                    clickListener?.onClickUploadAvatar()
                }
                holder.avatarView.setOnClickListener {
                    disableClickTemporarily(it)
                    clickListener?.onClickUploadAvatar()
                }
                holder.avatarView.showEmptyAvatar()
            } else {
                // 显示已有头像，隐藏空状态
                holder.avatarAddView.visibility = View.GONE
                holder.avatarView.setAvatar(profile.headPicMD5)
                // This listener replaces the upload listener that a reused holder may still carry
                // from an earlier bind of the current user's empty avatar.
                holder.avatarView.setOnClickListener {
                    disableClickTemporarily(it)
                    clickListener?.onClickAvatar(profile.userId.toString(), profile.headPicMD5, profile.isLiving)
                }
            }
            // 处理直播状态和vip信息
            if (profile.isLiving == true && !profile.isCurrentUser(profile.userId.toString())) {
                holder.liveGroup.visibility = View.VISIBLE
                // The animation starts only when the layout's drawable really is an
                // AnimationDrawable; any other drawable stays static.
                val drawable = holder.liveIconView.drawable
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            } else {
                holder.liveGroup.visibility = View.GONE
                val userMemberInfo = profile.userMemberInfo
                // The lifelong icon wins over the level icon. For example, isMaxVip 0 with
                // memberLevel 3 gives ic_vip_level_three, while memberLevel 0 or 5 gives null and
                // the icon is hidden.
                val maxVipIcon =
                    if (userMemberInfo?.isMaxVip == 1) R.drawable.ic_vip_level_lifelong else null
                val vipIcon = maxVipIcon ?: if (userMemberInfo != null) {
                    getVipLevelIcon(profile.userMemberInfo?.memberLevel ?: 0)
                } else {
                    null
                }

                if (vipIcon != null) {
                    holder.vipIconView.visibility = View.VISIBLE
                    holder.vipIconView.setImageResource(vipIcon)
                } else {
                    holder.vipIconView.visibility = View.GONE
                }
            }
            // The admin image takes priority. With unionAdminFlag 1 and unionFlag 1, unionAdminImg
            // is used; if neither flag is 1, null is passed to loadTypedCorners.
            val unionImg: String? = when {
                profile.unionAdminFlag == 1 -> profile.unionAdminImg
                profile.unionFlag == 1 && profile.unionAdminFlag != 1 -> profile.unionImg
                else -> null
            }
            BraberioImage.loadTypedCorners(holder.unionIconView, unionImg)
            if (profile.isCurrentUser(profile.userId.toString())) {
                holder.editProgressView.visibility = View.VISIBLE
                holder.focusView.visibility = View.GONE

                // The completion value from UserInfoManager is formatted into the
                // edit_info_progress string resource.
                val completion = UserInfoManager.instance.getCompletion()
                holder.editProgressView.text =
                    String.format(context.getString(R.string.edit_info_progress), completion)

                holder.editProgressView.setOnClickListener {
                    disableClickTemporarily(it)
                    clickListener?.onClickEditInfo()
                }
            } else {
                holder.editProgressView.visibility = View.GONE
                holder.focusView.visibility = View.VISIBLE

                holder.focusView.setOnClickListener {
                    disableClickTemporarily(it)
                    clickListener?.onClickFocus(profile, holder.focusView)
                }
            }

            // isFocus comes from isBeFollowGuestId, and isFriend also needs isFollowGuestId to be
            // 1. For example, isFollowGuestId 1 with isBeFollowGuestId 0 gives "关注" and leaves the
            // button unselected.
            val isFocus = profile.isBeFollowGuestId() == 1
            val isFriend = profile.isFollowGuestId() == 1 && isFocus

            val followStatus = when {
                isFriend -> "相互关注"   // 互相关注
                isFocus -> "已关注"    // 已关注
                else -> "关注"            // 未关注
            }

            // The text and selected state are set on focusView even when it is hidden, as it is
            // for the current user.
            holder.focusView.text = followStatus
            holder.focusView.isSelected = isFocus // 已关注/互相关注时显示选中状态

            holder.moreInfoView.setOnClickListener {
                disableClickTemporarily(it)
                clickListener?.onClickMoreInfo(profile.userId.toString())
            }

            holder.nameView.text = profile.userName

            // On reuse, the award image is cleared with resource 0 and hidden, so an earlier
            // user's award does not stay on screen.
            val didTarget = !profile.activityAward.isNullOrEmpty()
            if (didTarget) {
                BraberioImage.loadTypedCorners(holder.activityAwardView, profile.activityAward)
                holder.activityAwardView.visibility = View.VISIBLE
            } else {
                holder.activityAwardView.setImageResource(0)
                holder.activityAwardView.visibility = View.GONE
            }

            // An empty or null sign falls back to a fixed default line.
            holder.descView.text = if (profile.sign.isNullOrEmpty()) {
                "这位姬仔很洒脱，别人都说她不说"
            } else {
                profile.sign // 直接赋值
            }

            // The selected texts are reset to an empty list before the new tags are passed in.
            holder.attributeFlowLayout.pitchedTexts = ArrayList()
            // Tags appear in a fixed order: age, sexual orientation, constellation, status,
            // distance and online time. For example, age 22 with no constellation, status,
            // distance or online text gives two tags: "22岁" and the sexual label.
            val attrList = arrayListOf<UserTag>().apply {
                add(UserTag(0, desc = "${profile.age}岁"))
                add(UserTag(0, desc = UserSexual.getSexualById(profile.sexual).sexual))
                if (profile.constellationName != null) {
                    add(UserTag(0, desc = profile.constellationName?.text ?: ""))
                }
                if (!profile.statusDesc.isNullOrEmpty()) {
                    add(UserTag(0, desc = profile.statusDesc?:"未知"))
                }
                // The distance and online tags are added only when the isCurrentUser check on this
                // list returns false.
                if (!profile.distanceStr.isNullOrEmpty() && !this.isCurrentUser(profile.userId.toString())) {
                    add(UserTag(0, desc = profile.distanceStr ?: ""))
                }
                if (!profile.onLineStr.isNullOrEmpty() && !this.isCurrentUser(profile.userId.toString())) {
                    add(UserTag(0, desc = profile.onLineStr ?: ""))
                }
            }
            holder.attributeFlowLayout.setFlowLayout(attrList, null)

            // followNum, beFollowNum and focusNum are shown under the labels 关注, 粉丝 and 喜欢, and
            // each opens its own list through the listener.
            holder.attentionView.setData(profile.followNum, "关注")
            holder.attentionView.setOnClickListener {
                disableClickTemporarily(it)
                clickListener?.onClickUserFollow(profile.userId.toString())
            }

            holder.fansView.setData(profile.beFollowNum, "粉丝")

            holder.fansView.setOnClickListener {
                disableClickTemporarily(it)
                clickListener?.onClickUserFans(profile.userId.toString())
                // On the user's own profile, tapping fans first notifies the listener and then
                // clears the unread badge shown on this view.
                if (profile.isCurrentUser(profile.userId.toString())) {
                    holder.fansView.updateUnread(0)
                }
            }
            // 查看自己主页时，显示未读数
            if (profile.isCurrentUser(profile.userId.toString())) {
                // The badge is refilled from UserSession.unreadFans on every bind, so any bind
                // after the tap shows that value again.
                holder.fansView.updateUnread(UserSession.unreadFans)
            }

            holder.likeView.setData(profile.focusNum, "喜欢")

            holder.likeView.setOnClickListener {
                disableClickTemporarily(it)
                clickListener?.onClickUserLike(profile.userId.toString())
                if (profile.isCurrentUser(profile.userId.toString())) {
                    holder.likeView.updateUnread(0)
                }
            }
            // 查看自己主页时，显示未读数
            if (profile.isCurrentUser(profile.userId.toString())) {
                // The likes badge works the same way, using UserSession.unreadLikes.
                holder.likeView.updateUnread(UserSession.unreadLikes)
            }

        }

    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ProfileInfoViewHolder {
        val itemView = inflater.inflate(R.layout.item_profile_info, parent, false)
        return ProfileInfoViewHolder(itemView)
    }

    /**
     * Maps member levels 1 to 4 to their drawables; any other level returns null, which hides the
     * VIP icon. For example, 2 gives ic_vip_level_two and 0 gives null.
     */
    private fun getVipLevelIcon(memberLevel: Int): Int? {
        return when (memberLevel) {
            1 -> R.drawable.ic_vip_level_one
            2 -> R.drawable.ic_vip_level_two
            3 -> R.drawable.ic_vip_level_three
            4 -> R.drawable.ic_vip_level_four
            else -> null
        }
    }

    /**
     * As an inner class, each holder keeps a reference to its ProfileInfoProvider. All view
     * lookups happen once, when the holder is created, and are reused on every bind.
     */
    inner class ProfileInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: SocialUserAvatarView = view.findViewById(R.id.av_profile)
        val avatarAddView = view.findViewById<ImageView>(R.id.iv_avatar_add)  // 添加头像入口
        val liveGroup: Group = view.findViewById(R.id.group_live_state)
        val unionIconView: ImageView = view.findViewById(R.id.iv_profile_union)
        val vipIconView: ImageView = view.findViewById(R.id.iv_profile_vip)
        val liveIconView: ImageView = view.findViewById(R.id.iv_profile_live)
        val nameView: TextView = view.findViewById(R.id.tv_profile_name)
        val editProgressView: TextView = view.findViewById(R.id.tv_edit_progress)
        val focusView: TextView = view.findViewById(R.id.tv_profile_focus)
        val descView: TextView = view.findViewById(R.id.tv_profile_desc)
        val attributeFlowLayout: ProfileAttributeFlowLayout =
            view.findViewById(R.id.flow_profile_attribute)
        val moreInfoView: TextView = view.findViewById(R.id.tv_profile_more_info)

        /**
         * This view shows the activity award image. It is hidden when profile.activityAward is
         * empty.
         */
        val activityAwardView:ImageView = view.findViewById(R.id.iv_activity_award)

        //关注，粉丝，喜欢信息
        val attentionView: UserDataView = view.findViewById(R.id.udv_attention)
        val fansView: UserDataView = view.findViewById(R.id.udv_fans)
        val likeView: UserDataView = view.findViewById(R.id.udv_like)

    }
}
