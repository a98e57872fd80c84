/*
 * Generic base for bottom-sheet dialogs whose subclasses supply a layout id and a bindView that
 * fills the inflated view from an optional payload of type T. The payload is stored through
 * setData or showWithData before showing; onCreateView inflates the layout, onViewCreated hands
 * the view and payload to bindView, and onStart clears the sheet background, sizes it to
 * computeSheetHeight and expands it. The show methods ignore calls while the fragment is already
 * added.
 */
package com.braberio.home.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.android.braberio.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.android.lesdo.util.ex.getColorCompat

abstract class BaseBottomSheetDialogFragment<T> : BottomSheetDialogFragment() {

    private var data: T? = null

    private var mContext: Context? = null

    /**
     * Captured in onStart from the sheet container, so it stays null until the dialog has started.
     */
    private var behavior: BottomSheetBehavior<FrameLayout>? = null

    fun getData(): T? = data

    open fun setData(data: T?) {
        this.data = data
    }

    /**
     * 返回当前页面的layoutId
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun bindView(view: View, data: T?)

    /**
     * 计算bottom depth 高度，若要变动，重写此方法即可
     */
    protected open fun computeSheetHeight(): Int {
        val mScreenHeight: Int = resources.displayMetrics.heightPixels
        // Two thirds of the screen height using integer division, e.g. 1920 px gives 1920 - 640 =
        // 1280 and 2000 px gives 2000 - 666 = 1334.
        return mScreenHeight - mScreenHeight / 3
    }

    /**
     * 隐藏底部弹层
     */
    fun hideSheet() {
        dismissAllowingStateLoss()
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * 显示底部弹层，可传递 data 用于业务实现。
     */
    fun showWithData(fragmentManager: FragmentManager, data: T?) {
        // Returns before touching data, so a second call while showing neither replaces the
        // payload nor adds the fragment twice.
        if (isAdded) return
        this.data = data
        this.show(fragmentManager, "BaseBottomSheetDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context? = context
        // Without an attached context the default dialog from the superclass is used instead of
        // the themed BottomSheetDialog.
        return if (null == context) {
            super.onCreateDialog(savedInstanceState)
        } else {
            BottomSheetDialog(context, R.style.BaseBottomSheetDialogTheme)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = context
        return inflater.inflate(getLayoutId(), container, false)
    }


    override fun onStart() {
        super.onStart()
        //设置弹窗背景
        val bottomSheetDialog: BottomSheetDialog? = dialog as BottomSheetDialog?

        bottomSheetDialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
                ?.setBackgroundColor(context?.getColorCompat(R.color.transparent)!!)

        // Setting both the layout height and the peek height to the same value and then expanding
        // makes the sheet open fully at that height.
        val bottomSheet: FrameLayout? = bottomSheetDialog?.delegate?.findViewById(R.id.design_bottom_sheet)

        bottomSheet?.apply {
            val layoutParams = layoutParams as (CoordinatorLayout.LayoutParams)
            layoutParams.height = computeSheetHeight()
            this.layoutParams = layoutParams
            behavior = BottomSheetBehavior.from(this)
            behavior?.peekHeight = computeSheetHeight()
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because data is read here, it must be set before show, which showWithData does.
        bindView(requireView(), data)
    }

    /**
     * 显示底部弹层。
     */
    open fun show(fragmentManager: FragmentManager) {
        if (isAdded) return
        this.show(fragmentManager, "BaseBottomSheetDialogFragment")
    }
}
