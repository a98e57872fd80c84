/*
 * The base for bottom-sheet dialogs, which inflate their layout and bind their views while the
 * object is still being built.
 */
package com.braberio.base.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A sheet from the bottom of the screen showing the layout of [getLayoutId]; its views are bound
 * in [initViews] (or [bindViews], the name some sheets use). Runs in the constructor, before the
 * subclass's own fields are set, like [DialogBaseCenter].
 */
abstract class DialogBaseBottomSheet(ctx: Context) : BottomSheetDialog(ctx) {
    /**
     * Because this runs in the superclass init, only lateinit fields assigned in initViews keep
     * their values. A subclass field with an initialiser would be reset after this runs.
     */
    init {
        // The layout is inflated with no parent, so the root's layout_ attributes are ignored.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), null)
        setContentView(view)
        initViews(view)
    }

    abstract fun getLayoutId(): Int

    /**
     * By default this delegates to bindViews, so a subclass overrides one or the other.
     */
    open fun initViews(root: View) = bindViews(root)

    open fun bindViews(root: View) {}
}
