/*
 * Binds one ordinary row of the home live list: child views are looked up once when the holder is
 * built and kept in fields, and the adapter then calls bindTag, setFollowVisible and updateState
 * to restyle them. Because RecyclerView reuses holders across rows, bindTag and setFollowVisible
 * write both the shown and the hidden state.
 */
package com.braberio.live.providers.holders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.android.braberio.R
import com.android.lesdo.util.ex.dp2px

/**PS:
 * 需要设置首页列表布局的数据 封装在此
 */
class LiveNormalHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * username
     */
    val textName = itemView.findViewById<TextView>(R.id.text_live_list_name)
    /**
     * live title
     */
    val textTitle = itemView.findViewById<TextView>(R.id.text_live_list_title)
    /**
     * live list Tag
     * */
    val imgTag = itemView.findViewById<ImageView>(R.id.img_live_list_tag)
    /**
     * Label next to imgTag; bindTag sets its colour, background, padding and visibility.
     */
    val textTag = itemView.findViewById<TextView>(R.id.text_live_list_tag)
    /**
     * live list user avatar
     * */
    val imgHead = itemView.findViewById<ImageView>(R.id.img_live_user_avatar)
    /**
     * img live status
     */
    val imgState = itemView.findViewById<LottieAnimationView>(R.id.img_live_state)
    /**
     * live list user follow
     * */
    val viewFollow = itemView.findViewById<View>(R.id.text_live_has_follow)
    /**
     * live list hot num
     * */
    val textHot = itemView.findViewById<TextView>(R.id.text_live_list_hot)
    /**
     * live list bg
     * */
    val imgBg = itemView.findViewById<ImageView>(R.id.img_live_bg)
    /**
     * shown while the tag image is visible
     */
    val viewTagHolder = itemView.findViewById<View>(R.id.view_live_list_holder)

    /**
     * 绑定标签数据
     */
    fun bindTag(tag: String?, position: Int) {
        // The colour is applied on every call whatever the position, so a reused row does not keep
        // an older colour.
        textTag?.setTextColor(ContextCompat.getColor(itemView.context, R.color.braberio_green1))
        // Positions 1 and 2 show an image badge with a green label background; any other position,
        // including 0 and negatives, hides the badge and uses the white background.
        when (position) {
            1 -> {
                imgTag.visibility = View.VISIBLE
                textTag?.setBackgroundResource(R.drawable.bg_shape_right_r_20_green)
                imgTag.setBackgroundResource(R.drawable.icon_live_list_tag_2)
            }
            2 -> {
                imgTag.visibility = View.VISIBLE
                textTag?.setBackgroundResource(R.drawable.bg_shape_right_r_20_green)
                imgTag.setBackgroundResource(R.drawable.icon_live_list_tag_3)
            }
            else -> {
                textTag?.setBackgroundResource(R.drawable.bg_shape_right_r_20_white)
                imgTag.visibility = View.GONE
            }
        }
        // A null or empty tag hides only the label; the badge visibility chosen above is left as
        // it is.
        if (TextUtils.isEmpty(tag)) {
            textTag?.visibility = View.GONE
        } else {
            textTag?.visibility = View.VISIBLE
            textTag?.text = tag
            //更新UI
            val dp10 = dp2px(10)
            // This relies on the when block above having set imgTag's visibility first. For
            // example, position 2 with tag "Hot" shows the badge and the holder view and pads the
            // label 20dp left and 10dp right, while position 5 hides both and pads 10dp on each
            // side.
            if (imgTag?.visibility == View.VISIBLE) {
                viewTagHolder?.visibility = View.VISIBLE
                textTag?.setPadding(dp2px(20), 0, dp10, 0)
            } else {
                viewTagHolder?.visibility = View.GONE
                textTag?.setPadding(dp10, 0, dp10, 0)
            }
        }
    }

    fun setFollowVisible(hasFollow: Boolean) {
        if (hasFollow) {
            viewFollow?.visibility = View.VISIBLE
        } else {
            viewFollow?.visibility = View.GONE
        }
    }

    /**
     * State 0 plays a looping animation and states 1 and 2 show static icons; any other value
     * leaves the view as the last call left it.
     */
    fun updateState(state: Int) {
        when (state) {
            0 -> {
                // Resource 0 removes the static icon left from state 1 or 2, so it does not show
                // under the animation.
                imgState?.setImageResource(0)
                imgState?.setAnimation("braberio_follow_living.json")
                /**
                 * live state with animation
                 * */
                imgState?.playAnimation()
                // A value of -1 makes the animation repeat without end.
                imgState?.setRepeatCount(-1)
            }
            1 -> {
                imgState?.clearAnimation()
                imgState?.setImageResource(R.drawable.icon_live_state_link)
            }
            2 -> {
                imgState?.clearAnimation()
                imgState?.setImageResource(R.drawable.icon_live_state_pk)
            }
        }
    }
}
