/*
 * Full-screen popup with five share targets and an optional like button. It reports the user's
 * choices through the callbacks passed to its constructor. Each icon and its label map to one
 * index from 0 to 4 that goes to share. Tapping the like button animates it, calls like and
 * collapses the panel one second later through resetPosition. Tapping the outer background calls
 * backGroundAlpha and then dismisses. When showHeart is false, the panel starts in that collapsed
 * state.
 */
package com.android.lesdo.social.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.lesdo.R
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.view.like.LikeButton
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * backGroundAlpha runs only on the background-tap dismiss path, and the share buttons leave the
 * popup open.
 */
class ShareAfterCreatePop(
    var context: Context,
    private var showHeart: Boolean,
    var share: (Int) -> Unit,
    var like: (Boolean) -> Unit,
    var backGroundAlpha: () -> Unit
) : PopupWindow(), View.OnClickListener {

    init {
        // Filling the screen lets the content's outer layout receive every tap that misses the
        // share panel.
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isOutsideTouchable = false
        // Focusable lets the popup take key input while shown, and outside touches are not used
        // for dismissal.
        this.isFocusable = true
        this.animationStyle = R.style.AnimBottom
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        initView()
    }

    private fun initView() {
        // With a null parent the inflater drops the root's XML layout params, so the popup's own
        // width and height apply.
        contentView = LayoutInflater.from(context).inflate(R.layout.pw_after_creat_social, null)
        // Without the heart, the panel collapses at once, reaching the same layout that a like tap
        // reaches after its one-second delay.
        if (showHeart == false) {
            resetPosition()
        }

        contentView.findViewById<ImageView>(R.id.iv_circle).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_circle).setOnClickListener(this)

        contentView.findViewById<ImageView>(R.id.iv_wechat_friend).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_wechat_friend).setOnClickListener(this)

        contentView.findViewById<ImageView>(R.id.iv_qzone).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_qzone).setOnClickListener(this)

        contentView.findViewById<ImageView>(R.id.iv_qq_friend).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_qq_friend).setOnClickListener(this)

        contentView.findViewById<ImageView>(R.id.iv_weibo).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_weibo).setOnClickListener(this)

        // Because this layout fills the popup, a tap anywhere outside cl_share dismisses it, and
        // backGroundAlpha is invoked first.
        contentView.findViewById<ConstraintLayout>(R.id.cl_share_after_create_social).setOnClickListener {
            backGroundAlpha.invoke()
            dismiss()
        }

        // Consumes clicks so they don't reach the dismissing background
        contentView.findViewById<ConstraintLayout>(R.id.cl_share).setOnClickListener {
        }

        contentView.findViewById<LikeButton>(R.id.iv_like).setOnClickListener {
            // The value is fixed at true, so like receives true on every tap, including repeated
            // ones.
            val liked = true
            contentView.findViewById<LikeButton>(R.id.iv_like).setLiked(liked)
            contentView.findViewById<LikeButton>(R.id.iv_like).startAnim()
            // A timer emits once after a second and then completes, so resetPosition runs a
            // single time after the like animation starts.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    resetPosition()
                }
            // This is called immediately, before the delayed collapse, and each further tap starts
            // another timer and calls like again.
            like.invoke(liked)
        }
    }


    /**
     * Collapses the panel: it hides the like button and success text, sets cl_share to 145dp tall
     * and tv_share's top margin to 20dp, then swaps the background. Running it twice gives the
     * same result.
     */
    private fun resetPosition() {
        contentView.findViewById<LikeButton>(R.id.iv_like).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tv_success).visibility = View.GONE
        val layoutParams = contentView.findViewById<ConstraintLayout>(R.id.cl_share).layoutParams as ConstraintLayout.LayoutParams
        // toInt truncates toward zero, so a fractional pixel value such as 398.75 becomes 398.
        layoutParams.height = CommonUtils.dpToPx(context.resources, 145f).toInt()

        val layoutParams2 = contentView.findViewById<TextView>(R.id.tv_share).layoutParams as ConstraintLayout.LayoutParams
        layoutParams2.topMargin = CommonUtils.dpToPx(context.resources, 20f).toInt()

        contentView.findViewById<ConstraintLayout>(R.id.cl_share).background = context.resources.getDrawable(R.drawable.bg_after_share)
    }

    /**
     * The indexes 0 to 4 follow the order in which the pairs are wired in initView. Other views,
     * or a null view, match no branch and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_circle, R.id.tv_circle -> {
                share.invoke(0)
            }

            R.id.iv_wechat_friend, R.id.tv_wechat_friend -> {
                share.invoke(1)
            }

            R.id.iv_qzone, R.id.tv_qzone -> {
                share.invoke(2)
            }

            R.id.iv_qq_friend, R.id.tv_qq_friend -> {
                share.invoke(3)
            }

            R.id.iv_weibo, R.id.tv_weibo -> {
                share.invoke(4)
            }
        }
    }
}
