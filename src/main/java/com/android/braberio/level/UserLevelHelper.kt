/*
 * Maps user and live level numbers to drawables, drawable resource ids, color pairs and spannable
 * text with an icon on it, and shows level and charm popups. The lookups either index a lazily
 * built resource-id table directly by level, or put the level into a bracket (0..4, 5..9 and so
 * on, with the top levels grouped as 20..30 or split as 20..24, 25..29 and 30). Out-of-range input
 * falls back to the first table entry or the lowest bracket, except for the crown, which returns
 * null. Drawables come from the application-wide Resources, so only the popup methods need a
 * Context. The three show methods share popupList: each new popup is shown first, and earlier
 * popups are dismissed and dropped only if it is then showing.
 */
package com.android.braberio.level

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import com.android.braberio.R
import com.android.braberio.live.view.popwindow.LiveCharmPopupWindow
import com.android.braberio.live.view.popwindow.LiveLevelSuperUpgradePopupWindow
import com.android.braberio.live.view.popwindow.LiveLevelUpgradePopupWindow
import com.android.braberio.live.view.popwindow.UserLevelSuperUpgradePopupWindow
import com.android.braberio.live.view.popwindow.UserLevelUpgradePopupWindow
import com.android.lesdo.view.CenteredImageSpan
import com.xabber.android.data.Application

/**
 * Stateless apart from popupList and the lazy tables, so every lookup gives the same result for
 * the same level.
 */
object UserLevelHelper {

    /**
     * Holds 31 ids, one per level, so valid indexes are 0..30 and index 0 is the fallback for
     * anything else; lazy delays building the array until the first lookup.
     */
    private val userLevelSmallIcons: IntArray by lazy {
        intArrayOf(
            R.drawable.level_0,
            R.drawable.level_1, R.drawable.level_2, R.drawable.level_3, R.drawable.level_4,
            R.drawable.level_5, R.drawable.level_6, R.drawable.level_7, R.drawable.level_8,
            R.drawable.level_9, R.drawable.level_10, R.drawable.level_11, R.drawable.level_12,
            R.drawable.level_13, R.drawable.level_14, R.drawable.level_15, R.drawable.level_16,
            R.drawable.level_17, R.drawable.level_18, R.drawable.level_19, R.drawable.level_20,
            R.drawable.level_21, R.drawable.level_22, R.drawable.level_23, R.drawable.level_24,
            R.drawable.level_25, R.drawable.level_26, R.drawable.level_27, R.drawable.level_28,
            R.drawable.level_29, R.drawable.level_30
        )
    }

    /**
     * Holds 21 ids, indexes 0..20: 0..4 share one icon, then 5..9, 10..14 and 15..20 each share
     * one, so a level above 20 falls back to index 0 rather than to the top icon.
     */
    private val userLevelCharmIcons: IntArray by lazy {
        intArrayOf(
            R.drawable.red_bag_live_4_icon,
            R.drawable.red_bag_live_4_icon, R.drawable.red_bag_live_4_icon, R.drawable.red_bag_live_4_icon, R.drawable.red_bag_live_4_icon,
            R.drawable.red_bag_live_9_icon, R.drawable.red_bag_live_9_icon, R.drawable.red_bag_live_9_icon, R.drawable.red_bag_live_9_icon,
            R.drawable.red_bag_live_9_icon, R.drawable.red_bag_live_14_icon, R.drawable.red_bag_live_14_icon, R.drawable.red_bag_live_14_icon,
            R.drawable.red_bag_live_14_icon, R.drawable.red_bag_live_14_icon, R.drawable.red_bag_live_19_icon, R.drawable.red_bag_live_19_icon,
            R.drawable.red_bag_live_19_icon, R.drawable.red_bag_live_19_icon, R.drawable.red_bag_live_19_icon, R.drawable.red_bag_live_19_icon
        )
    }
    /**
     * Same 21-entry layout as userLevelCharmIcons, but index 0 is a separate default drawable, so
     * out-of-range levels get that default instead of the first bracket's image.
     */
    private val userUpdataCharmIcons: IntArray by lazy {
        intArrayOf(
            R.drawable.charm_bg_default,
            R.drawable.charm_4_bg, R.drawable.charm_4_bg, R.drawable.charm_4_bg, R.drawable.charm_4_bg,
            R.drawable.charm_9_bg, R.drawable.charm_9_bg, R.drawable.charm_9_bg, R.drawable.charm_9_bg,
            R.drawable.charm_9_bg, R.drawable.charm_14_bg, R.drawable.charm_14_bg, R.drawable.charm_14_bg,
            R.drawable.charm_14_bg, R.drawable.charm_14_bg, R.drawable.charm_19_bg, R.drawable.charm_19_bg,
            R.drawable.charm_19_bg, R.drawable.charm_19_bg, R.drawable.charm_19_bg, R.drawable.charm_19_bg
        )
    }
    /**
     * Same 21-entry layout and index-0 default as userUpdataCharmIcons, with a different set of
     * drawables.
     */
    private val userUpCharmIcons: IntArray by lazy {
        intArrayOf(
            R.drawable.introduction_bg_default,
            R.drawable.introduction_4_bg, R.drawable.introduction_4_bg, R.drawable.introduction_4_bg, R.drawable.introduction_4_bg,
            R.drawable.introduction_9_bg, R.drawable.introduction_9_bg, R.drawable.introduction_9_bg, R.drawable.introduction_9_bg,
            R.drawable.introduction_9_bg, R.drawable.introduction_14_bg, R.drawable.introduction_14_bg, R.drawable.introduction_14_bg,
            R.drawable.introduction_14_bg, R.drawable.introduction_14_bg, R.drawable.introduction_19_bg, R.drawable.introduction_19_bg,
            R.drawable.introduction_19_bg, R.drawable.introduction_19_bg, R.drawable.introduction_19_bg, R.drawable.introduction_19_bg
        )
    }
    /**
     * 获得用户等级图标资源
     */
    fun getUserLevelSmallIcon(position: Int = 0): Drawable {
        // The bounds check keeps the array access from throwing: -1 or 31 both resolve to the
        // level_0 drawable.
        return if (position < 0 || position >= userLevelSmallIcons.size) {
            Application.getInstance().resources.getDrawable(userLevelSmallIcons[0])
        } else {
            Application.getInstance().resources.getDrawable(userLevelSmallIcons[position])
        }
    }

    /**
     * 返回用户等级图标span
     */
    fun getUserLevelSpannableString(position: Int): SpannableString {
        var levelSpace = ""

        // Sets the placeholder text length, which fixes how wide the span runs: 0..9 get one
        // trailing space, 11..29 get two, and everything else, including 10, 30 and negatives,
        // gets three.
        if (position in 0..9) {
            levelSpace = "userLevel "
        } else if (position in 11..29) {
            levelSpace = "userLevel  "
        } else {
            levelSpace = "userLevel   "
        }

        val spannableString = SpannableString(levelSpace)
        val levelDrawable = getUserLevelSmallIcon(position)
        // An ImageSpan draws the drawable inside its bounds, so the bounds must be set to the
        // intrinsic size or the icon would have zero size.
        levelDrawable.setBounds(0, 0, levelDrawable.intrinsicWidth, levelDrawable.intrinsicHeight)
        val imageSpan = CenteredImageSpan(levelDrawable, 0)
        // The span ends one character before the end, so the last space stays plain text. For
        // position 5, "userLevel " has length 10 and the icon replaces characters 0..8, leaving
        // one space after it. For position 12, characters 0..9 are covered and one space remains.
        spannableString.setSpan(imageSpan, 0, levelSpace.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 返回会员标识span
     */
    fun getVipSpannableString(vipLevel: Int, isMaxVip: Int, superVip1: Int, superVip2: Int): SpannableString {

        var vipSpace: String

        // isMaxVip == 1 wins over vipLevel. For example, vipLevel 2 with isMaxVip 0 gives
        // "lesdovip ", while vipLevel 0 with isMaxVip 0 gives an empty string. The result is plain
        // marker text with no span attached.
        if (isMaxVip == 1) {
            vipSpace = "lesdomaxvip "
        } else if (vipLevel == 1 || vipLevel == 2 || vipLevel == 3 || vipLevel == 4) {
            vipSpace = "lesdovip "
        } else {
            return SpannableString("")
        }

        return SpannableString(vipSpace)
    }

    /**
     * 返回等级背景色值范围
     */
    fun getUserHeaderBgColors(position: Int = 0): IntArray {
        // Always two entries, both set by each branch; brackets 5..9 and up get two different
        // colors, and levels outside 0..30 get the same pair as 0..4.
        val colors = IntArray(2)

        if (position in 0..4) {
            colors[0] = Color.parseColor("#FFFFFF")
            colors[1] = Color.parseColor("#FFFFFF")
        } else if (position in 5..9) {
            colors[0] = Color.parseColor("#0FC4D8")
            colors[1] = Color.parseColor("#6CFFEE")
        } else if (position in 10..14) {
            colors[0] = Color.parseColor("#FFF25B")
            colors[1] = Color.parseColor("#FFB95B")
        } else if (position in 15..19) {
            colors[0] = Color.parseColor("#FFC61D")
            colors[1] = Color.parseColor("#FF7C00")
        } else if (position in 20..30) {
            colors[0] = Color.parseColor("#FF841D")
            colors[1] = Color.parseColor("#FF4F8D")
        } else {
            colors[0] = Color.parseColor("#FFFFFF")
            colors[1] = Color.parseColor("#FFFFFF")
        }

        return colors
    }

    /**
     * 返回等级下方数字背景
     */
    fun getUserHeaderLevelNumBg(position: Int = 0): Drawable? {
        // Five brackets, 20..30 taken as one; out-of-range levels reuse the first background.
        if (position in 0..4) {
            return Application.getInstance().resources.getDrawable(R.drawable.bg_live_users_level_1)
        } else if (position in 5..9) {
            return Application.getInstance().resources.getDrawable(R.drawable.bg_live_users_level_2)
        } else if (position in 10..14) {
            return Application.getInstance().resources.getDrawable(R.drawable.bg_live_users_level_3)
        } else if (position in 15..19) {
            return Application.getInstance().resources.getDrawable(R.drawable.bg_live_users_level_4)
        } else if (position in 20..30) {
            return Application.getInstance().resources.getDrawable(R.drawable.bg_live_users_level_5)
        } else {
            return Application.getInstance().resources.getDrawable(R.drawable.bg_live_users_level_1)
        }
    }

    /**
     * 返回头部皇冠
     * @param isBigImage 是否使用大图
     */
    fun getUserHeaderCrown(position: Int = 0, isBigImage: Boolean): Drawable? {
        // A crown exists only for 15..19 (silvery) and 20..30 (gold); every other value, including
        // negatives and levels above 30, returns null, so callers must handle a missing crown.
        if (position in 0..4) {
            return null
        } else if (position in 5..9) {
            return null
        } else if (position in 10..14) {
            return null
        } else if (position in 15..19) {
            return if (isBigImage) Application.getInstance().resources.getDrawable(R.drawable.ic_live_crown_silvery_big) else Application.getInstance().resources.getDrawable(R.drawable.ic_live_crown_silvery)
        } else if (position in 20..30) {
            return if (isBigImage) Application.getInstance().resources.getDrawable(R.drawable.ic_live_crown_gold_big) else Application.getInstance().resources.getDrawable(R.drawable.ic_live_crown_gold)
        } else {
            return null
        }
    }

    /**
     * 聊天室红包图标
     */
    fun getRedEnvelopeIcon(): Drawable {
        return Application.getInstance().resources.getDrawable(R.drawable.icon_chat_red_envelope)
    }

    /**
     * 聊天室红包图标spannable
     */
    fun getChatRedEnvelopeIconSpannableString(text: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        //标识图标，图标命名尽量准确，有利于阅读
        val redEnvelopeDrawable = getRedEnvelopeIcon()
        redEnvelopeDrawable.setBounds(0, 0, redEnvelopeDrawable.intrinsicWidth, redEnvelopeDrawable.intrinsicHeight)
        val imageSpan = CenteredImageSpan(redEnvelopeDrawable, 0)
        // The span covers the whole text, so every character of text is drawn as the single icon
        // and none of it shows; with empty text the span is 0..0 and covers nothing.
        spannableStringBuilder.setSpan(imageSpan, 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * 超级守护
     */
    fun getSuperGuardIcon(): Drawable {
        return Application.getInstance().resources.getDrawable(R.drawable.pic_super_guard)
    }

    /**
     * 超级守护SpannableString
     */
    fun getSuperGuardSpannableString(text: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        val superGuardDrawable = getSuperGuardIcon()
        superGuardDrawable.setBounds(0, 0, superGuardDrawable.intrinsicWidth, superGuardDrawable.intrinsicHeight)
        val imageSpan = CenteredImageSpan(superGuardDrawable, 0)
        // Unlike the red-envelope variant, the span stops before the last character, so that
        // character is still drawn as text after the icon. text must be non-empty: with empty text
        // the end is -1, and SpannableStringBuilder.setSpan rejects an end before the start.
        spannableStringBuilder.setSpan(imageSpan, 0, spannableStringBuilder.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * 获取用户魅力值图标
     */
    fun getUserLevelCharmIcon(userLevel: Int = 0): Drawable {
        // Indexes userUpdataCharmIcons, not userLevelCharmIcons, so the valid range is 0..20:
        // level 7 gets charm_9_bg, and level 25 falls back to charm_bg_default.
        return if (userLevel < 0 || userLevel >= userUpdataCharmIcons.size) {
                Application.getInstance().resources.getDrawable(userUpdataCharmIcons[0])
            } else {
                Application.getInstance().resources.getDrawable(userUpdataCharmIcons[userLevel])
            }
    }

    /**
     * 获取用户魅力值
     */
    fun getUserLevelCharmNumIcon(position: Int = 0): Drawable {
        // Valid range 0..20 as for the other charm tables: position 12 gets the 14 icon, and
        // position 21 or -1 gets index 0, which is the same image as positions 1..4.
        return if (position < 0 || position >= userLevelCharmIcons.size) {
            Application.getInstance().resources.getDrawable(userLevelCharmIcons[0])
        } else {
            Application.getInstance().resources.getDrawable(userLevelCharmIcons[position])
        }
    }


    /**
     * 获取个人魅力背景
     */
    fun updataCharmHeadOfBg(uLiveLevel:Int):Int{
        // Returns a resource id rather than a Drawable, using seven brackets with 30 on its own;
        // values outside 0..30 get the 0..4 image.
        val ret = if(uLiveLevel in 0..4){
            R.drawable.charm_head_4_ic_src
        }else if(uLiveLevel in 5..9){
            R.drawable.charm_head_9_ic_src
        }else if(uLiveLevel in 10..14){
            R.drawable.charm_head_14_ic_src
        }else if(uLiveLevel in 15..19){
            R.drawable.charm_head_19_ic_src
        }else if(uLiveLevel in 20..24){
            R.drawable.charm_head_24_ic_src
        }else if(uLiveLevel in 25..29){
            R.drawable.charm_head_29_ic_src
        }else if(uLiveLevel == 30){
            R.drawable.charm_head_30_ic_src
        }else{
            R.drawable.charm_head_4_ic_src
        }
        return ret

    }

    /**
     * 获取用户魅力值名称值
     */
    fun getUserUpCharmIcon(userLevel: Int = 0): Drawable {
        // Bounds check against the 21-entry userUpCharmIcons, so levels 21..30 get
        // introduction_bg_default rather than the 19 bracket.
        return if (userLevel < 0 || userLevel >= userUpCharmIcons.size) {
            Application.getInstance().resources.getDrawable(userUpCharmIcons[0])
        } else {
            Application.getInstance().resources.getDrawable(userUpCharmIcons[userLevel])
        }
    }

    //已展示的弹窗列表，新弹窗显示时关闭之前的弹窗
    val popupList = ArrayList<PopupWindow>()

    fun showLevelUpgrade(context: Context,newLevel:Int,parentView:View){
        var popupWindow:PopupWindow
        // Levels 5, 10, 15 and 20 get the super variant; every other value, including 25 and 30,
        // gets the normal one.
        if(newLevel == 5 || newLevel == 10 || newLevel == 15 || newLevel == 20){
            popupWindow = UserLevelSuperUpgradePopupWindow(context, newLevel)
        }else{
            popupWindow = UserLevelUpgradePopupWindow(context, newLevel)
        }
        // The popup is given a background drawable before it is shown.
        popupWindow.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.black20tween)))
        // Shown at offset 0,0 of the parent's window with no gravity.
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,0,0)
        // The old popups are dismissed only after the new one is up, and only if it is showing; if
        // showing failed, the old ones stay open and the new one is still appended, so the list
        // can hold more than one entry.
        if(popupWindow.isShowing){
            for(popWin in popupList){
                popWin.dismiss()
            }
            popupList.clear()
        }
        popupList.add(popupWindow)
    }

    fun showLiveCharmDialong(context: Context,type:Int,parentView:View){
        // type goes straight to LiveCharmPopupWindow; this method does not check it.
        val popupWindow = LiveCharmPopupWindow(context, type)
        // Same show-then-replace order as showLevelUpgrade, with the same background and position.
        popupWindow.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.black20tween)))
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,0,0)
        if(popupWindow.isShowing){
            for(popWin in popupList){
                popWin.dismiss()
            }
            popupList.clear()
        }
        popupList.add(popupWindow)
    }

    fun showLiveLevelUpgrade(context: Context,newLevel:Int,parentView:View){
        var popupWindow:PopupWindow
        // Only live level 25 gets the super variant, unlike the user-level method, which marks
        // four levels.
        if(newLevel == 25){
            popupWindow = LiveLevelSuperUpgradePopupWindow(context, newLevel)
        }else{
            popupWindow = LiveLevelUpgradePopupWindow(context, newLevel)
        }
        // Same show-then-replace order as showLevelUpgrade.
        popupWindow.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.black20tween)))
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,0,0)
        if(popupWindow.isShowing){
            for(popWin in popupList){
                popWin.dismiss()
            }
            popupList.clear()
        }
        popupList.add(popupWindow)
    }

//    升级提示框
    fun getUserLevelIcon4Upgrade(userLevel: Int):Int{
        // Five brackets matching getUserHeaderBgColors, with 20..30 grouped; returns an id, and
        // out-of-range levels get the 00..04 image.
        val ret = if(userLevel in 0..4){
            R.drawable.ic_upgrade_pop_00_04
        }else if(userLevel in 5..9){
            R.drawable.ic_upgrade_pop_05_09
        }else if(userLevel in 10..14){
            R.drawable.ic_upgrade_pop_10_14
        }else if(userLevel in 15..19){
            R.drawable.ic_upgrade_pop_15_19
        }else if(userLevel in 20..30){
            R.drawable.ic_upgrade_pop_20_30
        }else{
            R.drawable.ic_upgrade_pop_00_04
        }
        return ret
    }

    //    直播间在线列表等级图标
    fun getUserLiveLevelByLivePopupWindowHead(userLiveLevel: Int):Int{
        // Uses the same seven brackets as updataCharmHeadOfBg; levels outside 0..30 reuse the 0..4
        // background.
        val ret = if(userLiveLevel in 0..4){
            R.drawable.ic_live_level_4_bg
        }else if(userLiveLevel in 5..9){
            R.drawable.ic_live_level_9_bg
        }else if(userLiveLevel in 10..14){
            R.drawable.ic_live_level_14_bg
        }else if(userLiveLevel in 15..19){
            R.drawable.ic_live_level_19_bg
        }else if(userLiveLevel in 20..24){
            R.drawable.ic_live_level_24_bg
        }else if(userLiveLevel in 25..29){
            R.drawable.ic_live_level_29_bg
        }else if(userLiveLevel == 30){
            R.drawable.ic_live_level_30_bg
        }else{
            R.drawable.ic_live_level_4_bg
        }
        return ret
    }

    fun getUserLiveLevelIconByLiveHead(userLiveLevel: Int):Int{
        // Same brackets and fallback as getUserLiveLevelByLivePopupWindowHead, giving the icon
        // rather than the background for each bracket.
        val ret = if(userLiveLevel in 0..4){
            R.drawable.ic_live_level_4
        }else if(userLiveLevel in 5..9){
            R.drawable.ic_live_level_9
        }else if(userLiveLevel in 10..14){
            R.drawable.ic_live_level_14
        }else if(userLiveLevel in 15..19){
            R.drawable.ic_live_level_19
        }else if(userLiveLevel in 20..24){
            R.drawable.ic_live_level_24
        }else if(userLiveLevel in 25..29){
            R.drawable.ic_live_level_29
        }else if(userLiveLevel == 30){
            R.drawable.ic_live_level_30
        }else{
            R.drawable.ic_live_level_4
        }
        return ret
    }
    /**
     * 获取coolliveenter
     */
    fun getUserLiveEnterBg(position: Int = 0): IntArray {
        // Two entries per bracket; the first is written as AARRGGBB with alpha 00, so it is fully
        // transparent, and the second has no alpha and parses as opaque. Out-of-range levels get a
        // transparent-then-white pair.
        val colors = IntArray(2)

        if (position in 0..4) {
            colors[0] = Color.parseColor("#006BD470")
            colors[1] = Color.parseColor("#3BCEA4")
        } else if (position in 5..9) {
            colors[0] = Color.parseColor("#003EDFC5")
            colors[1] = Color.parseColor("#37C7E3")
        } else if (position in 10..14) {
            colors[0] = Color.parseColor("#00FFB900")
            colors[1] = Color.parseColor("#FF9060")
        } else if (position in 15..19) {
            colors[0] = Color.parseColor("#00FF7C19")
            colors[1] = Color.parseColor("#FF6957")
        } else if (position in 20..30) {
            colors[0] = Color.parseColor("#00FF6161")
            colors[1] = Color.parseColor("#FF3550")
        } else {
            colors[0] = Color.parseColor("#00FFFFFF")
            colors[1] = Color.parseColor("#FFFFFF")
        }

        return colors
    }
}
