package com.braberio.base.activity

import com.android.braberio.activity.BaseActivity

/** Base of the com.braberio screens: the app's BaseActivity (status bar, keyboard, media permissions). */
abstract class BraberioBaseActivity : BaseActivity() {

    /** The screens' status bar: transparent, content drawn below it. */
    fun initStatusBar() = statusBarVisi()

    /** Before super.onCreate: the window draws below a translucent status bar. */
    fun beforeOnCreate() = window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
}
