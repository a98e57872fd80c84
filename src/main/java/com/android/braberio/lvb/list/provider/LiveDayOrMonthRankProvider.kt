/*
 * Shows the top three entries of an LVBBean ranking as one list row, flipping between the day
 * ranking and the month ranking with zoom animations. The binder passes each item to
 * ViewHolder.bind. bind stores the bean and starts a zoom-out/zoom-in loop on the title and the
 * three slot views. It then fills the slots from the day list, or from the month list when the day
 * list is empty. Each time the title finishes zooming out, advance switches the ranking and counts
 * one switch, and the loop stops after five switches. A click on a slot opens a live room or a
 * profile, and the more button opens the full ranking screen.
 */
package com.android.braberio.lvb.list.provider

import android.animation.Animator
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.live.LiveRankActivity
import com.android.braberio.lvb.model.LVBBean
import com.android.braberio.lvb.model.LiveInfoList
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageOptions
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.zooming_entrances.ZoomInRankAnimator
import com.daimajia.androidanimations.library.zooming_entrances.ZoomOutRankAnimator
import com.braberio.mine.ProfileIntents
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder

/**
 * Holds no state of its own; all per-row state lives in the ViewHolder, which stays with the row
 * as it is recycled.
 */
class LiveDayOrMonthRankProvider : ItemViewBinder<LVBBean, LiveDayOrMonthRankProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: LVBBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.layout_day_or_month_rank, null)
        return ViewHolder(rootView)
    }


    /**
     * The binding methods and the animation callbacks share these fields. bind must run before any
     * callback fires, because advance and zoomInFromListener read bean with a non-null assertion.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set in bind when the day list has no entries; every later switch then rebinds the month
         * ranking, and the more button asks for type 2.
         */
        private var isEmptyRank: Boolean = false
        /**
         * Item from the most recent bind, rebound by advance on each switch.
         */
        private var bean: LVBBean? = null
        /**
         * Number of ranking switches since the last bind; bind resets it to 0 and animateZoomOut
         * ends the loop once it exceeds 4.
         */
        private var resetCount = 0
        /**
         * Which ranking the slots show now; bindDayRank and bindMonthRank set it, and advance
         * toggles it.
         */
        private var isDayRank = true

        private fun setName(name: String, nameView: TextView) {
            nameView.text = name
        }

        //清空位置显示信息
        private fun resetRankSlot(nameView: TextView, iv_head_2: ImageView, ivLivingBg3: ImageView) {
            nameView.text = ""
            iv_head_2.setImageResource(R.drawable.ic_normal_header)
            // INVISIBLE keeps the indicator's space in the layout, unlike the GONE that
            // setLiveIndicator uses for an entry that is not live.
            ivLivingBg3.visibility = View.INVISIBLE
        }

        private fun setLiveIndicator(isLive: Boolean, ivLiving: ImageView) {
            if (isLive) {
                ivLiving.visibility = View.VISIBLE
                // An AnimationDrawable already on the view is restarted; otherwise the live
                // animation resource is loaded and started, so later binds reuse it.
                var animDrawable = ivLiving.drawable
                if (animDrawable != null && animDrawable is AnimationDrawable) {
                    animDrawable.start()
                } else {
                    ivLiving.setImageDrawable(view.context.resources.getDrawable(R.drawable.ani_living_in_live_card))
                    animDrawable = ivLiving.drawable as AnimationDrawable
                    animDrawable.start()
                }
            } else {
                ivLiving.visibility = View.GONE
            }
        }

        private fun animateZoomIn(v: View, bean: LVBBean) {
            //1-OUT   2-IN
            if (null == v.tag) {
                // A non-null tag marks the view as mid-animation, so any call made while it is set
                // starts nothing; a rebind therefore cannot stack a second loop on a view that is
                // still running one.
                v.tag = 2
                YoYo.with(ZoomInRankAnimator())
                        .duration(500)
                        .interpolate(LinearInterpolator())
                        .withListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animator: Animator) {
                            }

                            override fun onAnimationEnd(animator: Animator) {
                                // Clearing the tag before the call lets animateZoomOut pass its
                                // own tag check, closing the out-then-in cycle.
                                v.tag = null
                                animateZoomOut(v, bean)
                            }

                            override fun onAnimationCancel(animator: Animator) {
                            }

                            override fun onAnimationStart(animator: Animator) {
                            }
                        })
                        .playOn(v)
            }
        }

        private fun animateZoomOut(v: View, bean: LVBBean) {
            // Trace: bind sets the count to 0 and advance raises it once per switch, so counts 1
            // to 4 still allow another zoom-out. After the fifth switch the count is 5, this
            // returns, and the view stays zoomed in.
            if (resetCount > 4) return
            if (null == v.tag) {
                v.tag = 1
                // The 4000 ms delay plus 500 ms out and 500 ms in makes each full cycle about five
                // seconds.
                YoYo.with(ZoomOutRankAnimator())
                        .duration(500)
                        .interpolate(LinearInterpolator())
                        .delay(4000)
                        .withListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animator: Animator) {
                            }

                            override fun onAnimationEnd(animator: Animator) {
                                v.tag = null
                                zoomInFromListener(v)
                            }

                            override fun onAnimationCancel(animator: Animator) {
                            }

                            override fun onAnimationStart(animator: Animator) {
                            }
                        })
                        .playOn(v)
            }
        }

        private fun zoomInFromListener(v: View) {
            // The zoom-in starts before advance rebinds, so the new names and avatars appear while
            // the view grows back; the other three views only animate.
            animateZoomIn(v, bean!!)
            // only this one animated view switches between day and month ranking
            if (v.id == R.id.tv_title) {
                advance()
            }
        }

        private fun buildIdMap(bean: LVBBean): HashMap<Int, String> {
            //ID    APP列表位置
            val hashMap = hashMapOf<Int, String>()
            // A null liveList returns the empty map at once. Otherwise the keys are list positions
            // and the values are userIds; for example, users "a" and "b" give {0:"a", 1:"b"}.
            for (i in (bean.liveList?.indices ?: return hashMap)) {
                (bean.liveList[i] as LiveInfoList).position = i
                hashMap[i] = (bean.liveList[i] as LiveInfoList).userId
            }
            // Every entry gets a reference to the same map object, so each live entry carries the
            // whole id list built by this call.
            for (b in bean.liveList.indices) {
                (bean.liveList[b] as LiveInfoList).liveIDList = hashMap
            }
            return hashMap
        }

        private fun findIndexById(id: String, map: HashMap<Int, String>): Int {
            var index = -1
            // Scans every key; the result is -1 when the id is not in liveList, and with duplicate
            // ids it is the match seen last in the map's key order.
            for (integer in map.keys) {
                if (map[integer] == id)
                    index = integer
            }
            return index
        }

        private fun hideMissingSlots(size: Int) {
            // Clears only the slots the list cannot fill: size 2 clears slot three, size 1 clears
            // slots two and three, and size 0 or three or more clears nothing.
            when (size) {
                2 -> {
                    resetRankSlot(view.findViewById(R.id.tv_name_3), view.findViewById<CircleImageView>(R.id.iv_head_3), view.findViewById(R.id.iv_living_bg_3))
                }
                1 -> {
                    resetRankSlot(view.findViewById(R.id.tv_name_2), view.findViewById<CircleImageView>(R.id.iv_head_2), view.findViewById(R.id.iv_living_bg_2))
                    resetRankSlot(view.findViewById(R.id.tv_name_3), view.findViewById<CircleImageView>(R.id.iv_head_3), view.findViewById(R.id.iv_living_bg_3))
                }
            }
        }

        private fun onRankClick(isLive: Int, bean: LVBBean, userId: String, map: HashMap<Int, String>, position: Int) {
            // Live entries (isLive 1) open the audience screen. A found position also passes the
            // id map and index, for example index 2 in {0:"a", 1:"b", 2:"c"}; -1 passes only the
            // userId. Any other isLive value opens the profile.
            if (isLive == 1) {
                if (position == -1)
                    AudienceActivity2.start(view.context, userId, "lever_order_avatar")
                else {
                    val activity = view.context
                    AudienceActivity2.start(activity, userId, map, position, "lever_order_avatar")
                }
            } else
                startProfileActivity(userId)
        }

        private fun openRankList() {
            // Example: with a non-empty day list and the day ranking on screen, type is 0. An
            // empty day list or the month ranking on screen gives 2.
            val type = if (isEmptyRank || isDayRank.not()) 2 else 0
            val intent = Intent(view.context, LiveRankActivity::class.java)
            intent.putExtra("type", type)
            view.context.startActivity(intent)
        }

        private fun advance() {
            // Counted before the empty-rank branch, so those rebinds also count toward the
            // five-switch limit.
            resetCount++
            if (isEmptyRank) {
                bindMonthRank(bean!!)
                return
            }
            isDayRank = isDayRank.not()
            if (isDayRank)
                bindDayRank(bean!!)
            else
                bindMonthRank(bean!!)
        }

        private fun bindDayRank(bean: LVBBean) {
            // Rebuilt on every bind and switch, so the indices captured by the click handlers
            // follow the current liveList.
            val map = buildIdMap(bean)
            // Clears the unused slots first; the blocks below overwrite the slots the list does
            // fill. For example, a list of size 2 fills slots one and two, and slot three was just
            // cleared.
            hideMissingSlots(bean.dayRankingList.size)
            isDayRank = true
            view.findViewById<TextView>(R.id.tv_title).text = "主播 · 日榜"
            if (bean.dayRankingList.size >= 1) {
                setName(bean.dayRankingList[0].uName, view.findViewById(R.id.tv_name_1))
                loadAvatar(bean.dayRankingList[0].uHeadMD5, view.findViewById<CircleImageView>(R.id.iv_head_1))
                val isLive = bean.dayRankingList[0].isLive == 1
                val ivLiving = view.findViewById<ImageView>(R.id.iv_living_bg_1)
                setLiveIndicator(isLive, ivLiving)
                val userId = bean.dayRankingList[0].uId.toString()
                val index = findIndexById(userId, map)
                // The lambda reads isLive from the list when clicked, while userId and index are
                // fixed at bind time.
                view.findViewById<ConstraintLayout>(R.id.ll_1).setOnClickListener { onRankClick(bean.dayRankingList[0].isLive, bean, userId, map, index) }
            }
            if (bean.dayRankingList.size >= 2) {
                val nameView = view.findViewById<TextView>(R.id.tv_name_2)
                val name = bean.dayRankingList[1].uName
                setName(name, nameView)
                loadAvatar(bean.dayRankingList[1].uHeadMD5, view.findViewById<CircleImageView>(R.id.iv_head_2))
                val isLive = bean.dayRankingList[1].isLive == 1
                val ivLiving = view.findViewById<ImageView>(R.id.iv_living_bg_2)
                setLiveIndicator(isLive, ivLiving)
                val userId = bean.dayRankingList[1].uId.toString()
                val index = findIndexById(userId, map)
                view.findViewById<ConstraintLayout>(R.id.ll_2).setOnClickListener { onRankClick(bean.dayRankingList[1].isLive, bean, userId, map, index) }
            }
            // Three or more entries fill the third slot; a longer list shows only its first three.
            if (bean.dayRankingList.size >= 3) {
                val nameView = view.findViewById<TextView>(R.id.tv_name_3)
                val name = bean.dayRankingList[2].uName
                setName(name, nameView)
                loadAvatar(bean.dayRankingList[2].uHeadMD5, view.findViewById<CircleImageView>(R.id.iv_head_3))
                val isLive = bean.dayRankingList[2].isLive == 1
                val ivLiving = view.findViewById<ImageView>(R.id.iv_living_bg_3)
                setLiveIndicator(isLive, ivLiving)
                val userId = bean.dayRankingList[2].uId.toString()
                val index = findIndexById(userId, map)
                view.findViewById<ConstraintLayout>(R.id.ll_3).setOnClickListener { onRankClick(bean.dayRankingList[2].isLive, bean, userId, map, index) }
            }
        }

        /**
         * Turns the md5 into a URL with CommonUtils.avatarUrl and passes it to the shared image
         * loader with the shared display options.
         */
        private fun loadAvatar(md5: String, iv_head_3: ImageView) {
            ImageOptions.getInstance(iv_head_3.context)
                    .imageLoader
                    .displayImage(CommonUtils.avatarUrl(md5),
                            iv_head_3,
                            ImageOptions.getInstance(iv_head_3.context).options)
        }

        /**
         * Fills the slots the same way as bindDayRank but from monthRankingList, with the avatar
         * loading written inline instead of through loadAvatar.
         */
        private fun bindMonthRank(bean: LVBBean) {

            val map = buildIdMap(bean)
            hideMissingSlots(bean.monthRankingList.size)
            isDayRank = false
            view.findViewById<TextView>(R.id.tv_title).text = "主播 · 月榜"
            if (bean.monthRankingList.size >= 1) {
                view.findViewById<TextView>(R.id.tv_name_1).text = bean.monthRankingList[0].uName
                ImageOptions.getInstance(
                        view.context).imageLoader.displayImage(CommonUtils.avatarUrl(bean.monthRankingList[0].uHeadMD5), view.findViewById<CircleImageView>(R.id.iv_head_1), ImageOptions.getInstance(view.context).options
                )
                val isLive = bean.monthRankingList[0].isLive == 1
                val ivLiving = view.findViewById<ImageView>(R.id.iv_living_bg_1)
                setLiveIndicator(isLive, ivLiving)
                val userId = bean.monthRankingList[0].uId.toString()
                val index = findIndexById(userId, map)
                view.findViewById<ConstraintLayout>(R.id.ll_1).setOnClickListener { onRankClick(bean.monthRankingList[0].isLive, bean, userId, map, index) }

            }
            if (bean.monthRankingList.size >= 2) {
                view.findViewById<TextView>(R.id.tv_name_2).text = bean.monthRankingList[1].uName
                ImageOptions.getInstance(
                        view.context).imageLoader.displayImage(CommonUtils.avatarUrl(bean.monthRankingList[1].uHeadMD5), view.findViewById<CircleImageView>(R.id.iv_head_2), ImageOptions.getInstance(
                        view.context).options
                )
                val isLive = bean.monthRankingList[1].isLive == 1
                val ivLiving = view.findViewById<ImageView>(R.id.iv_living_bg_2)
                setLiveIndicator(isLive, ivLiving)
                val userId = bean.monthRankingList[1].uId.toString()
                val index = findIndexById(userId, map)
                view.findViewById<ConstraintLayout>(R.id.ll_2).setOnClickListener { onRankClick(bean.monthRankingList[1].isLive, bean, userId, map, index) }

            }
            // As with the day ranking, a size of three or more fills the third slot.
            if (bean.monthRankingList.size >= 3) {
                view.findViewById<TextView>(R.id.tv_name_3).text = bean.monthRankingList[2].uName
                ImageOptions.getInstance(
                        view.context).imageLoader.displayImage(CommonUtils.avatarUrl(bean.monthRankingList[2].uHeadMD5), view.findViewById<CircleImageView>(R.id.iv_head_3), ImageOptions.getInstance(
                        view.context).options
                )
                val isLive = bean.monthRankingList[2].isLive == 1
                val ivLiving = view.findViewById<ImageView>(R.id.iv_living_bg_3)
                setLiveIndicator(isLive, ivLiving)
                val userId = bean.monthRankingList[2].uId.toString()
                val index = findIndexById(userId, map)
                view.findViewById<ConstraintLayout>(R.id.ll_3).setOnClickListener { onRankClick(bean.monthRankingList[2].isLive, bean, userId, map, index) }

            }
        }

        fun bind(item: LVBBean) {
            // Resetting the count gives a recycled row a fresh allowance of five switches.
            resetCount = 0
            bean = item
            // Starts the four loops before any data is bound; the first switch comes only after
            // the 4000 ms delay and the zoom-out.
            animateZoomOut(view.findViewById(R.id.tv_title), bean!!)
            animateZoomOut(view.findViewById(R.id.ll_1), bean!!)
            animateZoomOut(view.findViewById(R.id.ll_2), bean!!)
            animateZoomOut(view.findViewById(R.id.ll_3), bean!!)
            // Only the day list decides; an empty month list still goes to bindMonthRank.
            isEmptyRank = bean!!.dayRankingList.size == 0
            if (isEmptyRank) {
                bindMonthRank(bean!!)
            } else {
                bindDayRank(bean!!)
            }
            view.findViewById<TextView>(R.id.tv_more).setOnClickListener { openRankList() }
        }

        fun startProfileActivity(userId: String) {
            // Passes the userId and a fixed source label to ProfileIntents.openProfile, using the
            // item view's context.
            ProfileIntents.openProfile(itemView.context, userId, "直播推荐流头像")
        }

    }
}
