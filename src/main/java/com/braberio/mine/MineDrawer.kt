package com.braberio.mine

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.CollectCardAdvancedActivity
import com.android.braberio.customerservice.SobotManager
import com.android.lesdo.utilcode.util.ScreenUtils
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.chat.UnreadCountFormatter
import com.braberio.user.UserSession
import com.braberio.user.UserWalletActivity
import com.android.lesdo.level.WealthActivity
import com.android.lesdo.member.MemberDetailWebActivity
import org.jetbrains.anko.startActivity

object MineDrawer {

    // 退出动画结束后，把侧边栏从父布局中移除
    private class DrawerCloseListener(
        private val isEnter: Boolean,
        private val rootView: FrameLayout,
        private val drawerLayout: View
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {
            // 动画开始时不需要执行任何操作
        }

        override fun onAnimationEnd(animation: Animation?) {

            if (!isEnter) {
                rootView.post {
                    removeDrawer(rootView, drawerLayout)
                }
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
            // 动画重复时不需要执行任何操作
        }
    }

    /**
     * 执行侧边栏的进入或退出动画。
     */
    private fun animateDrawer(menu: View, enter: Boolean, drawerLayout: View, rootView: FrameLayout) {
        val animId = if (enter) R.anim.enter_right_to_left else R.anim.exit_left_to_right
        if (!enter) {
            drawerLayout.startAnimation(AnimationUtils.loadAnimation(menu.context, R.anim.alpha_1_to_0_200))
        }
        val animation = AnimationUtils.loadAnimation(menu.context, animId)
        animation.setAnimationListener(DrawerCloseListener(enter, rootView, drawerLayout))
        menu.startAnimation(animation)
    }

    /**
     * 绑定点击事件，点击后统一走 animateDrawer() 关闭侧边栏
     */
    private fun bindClicks(menu: View, drawerLayout: View, rootView: FrameLayout) {
        menu.findViewById<View>(R.id.cl_drawer_service)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            SobotManager.openChat(menu.context)
            animateDrawer(menu, false, drawerLayout, rootView)
            UserSession.onCustomerServiceOpened()
        }
        menu.findViewById<View>(R.id.cl_drawer_member)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            MemberDetailWebActivity.into(menu.context)
            animateDrawer(menu, false, drawerLayout, rootView)
        }
        menu.findViewById<View>(R.id.cl_drawer_wallet)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            UserWalletActivity.launch(menu.context)
            animateDrawer(menu, false, drawerLayout, rootView)
        }
        menu.findViewById<View>(R.id.cl_drawer_level)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            WealthActivity.into(menu.context)
            animateDrawer(menu, false, drawerLayout, rootView)
        }
        menu.findViewById<View>(R.id.cl_drawer_income)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            com.braberio.user.UserIncomesWeekActivity.start(menu.context)
            animateDrawer(menu, false, drawerLayout, rootView)
        }
        menu.findViewById<View>(R.id.cl_drawer_friend)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            com.android.braberio.activity.SearchSettingActivity.into(menu.context)
            animateDrawer(menu, false, drawerLayout, rootView)
        }
        menu.findViewById<View>(R.id.cl_drawer_collects)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            menu.context.startActivity<CollectCardAdvancedActivity>()
            animateDrawer(menu, false, drawerLayout, rootView)
        }
        menu.findViewById<View>(R.id.cl_drawer_setting)?.setOnClickListener { v ->
            v.disableClickTemporarily()
            menu.context.startActivity(android.content.Intent(menu.context, com.android.lesdo.activity.SettingAdvancedActivity::class.java))
            animateDrawer(menu, false, drawerLayout, rootView)
        }
        drawerLayout.setOnClickListener { v ->
            v.disableClickTemporarily()
            animateDrawer(menu, false, drawerLayout, rootView)
        }
    }

    /**
     * 在 Activity 的 DecorView 上显示侧边栏，isLive 决定是否显示收入入口
     */
    fun showDrawer(context: Activity?, isLive: Boolean) {
        if (context == null) return
        try {
            val rootView = context.window.decorView as FrameLayout
            val drawerLayout = LayoutInflater.from(context).inflate(R.layout.layout_drawer, null)
            rootView.addView(drawerLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

            val menu = drawerLayout.findViewById<View>(R.id.drawer_root)

            // 菜单宽度为屏幕宽度的 64%，靠右显示
            val params = FrameLayout.LayoutParams(ScreenUtils.screenWidth() / 100 * 64, ViewGroup.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.END
            menu.layoutParams = params

            animateDrawer(menu, true, drawerLayout, rootView)

            // 绑定所有点击事件
            bindClicks(menu, drawerLayout, rootView)

            updateIncomeBadge(menu, isLive)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除侧边栏。
     * @param rootFl 父布局
     * @param view 侧边栏布局
     */
    private fun removeDrawer(rootFl: FrameLayout, view: View) {
        rootFl.removeView(view)
    }

    private fun updateIncomeBadge(menu: View?, isLive: Boolean) {
        val drawerIncome = menu?.findViewById<View>(R.id.cl_drawer_income)

        drawerIncome?.visibility = if (isLive) View.VISIBLE else View.GONE

        menu?.findViewById<TextView>(R.id.msg_follow_count)?.run {
            if (UserSession.unreadCount() > 0) {
                visibility = View.VISIBLE
                text = UnreadCountFormatter.format(UserSession.unreadCount())
            } else {
                visibility = View.GONE
            }
        }
    }
}
