package com.android.lesdo.util.ex

import com.braberio.utils.DensityUtils

/** dp to px with the application's display density. */
val Int.dp2px: Int
    get() = DensityUtils.dpToPxWithApp(this)

fun dp2px(dp: Int): Int = DensityUtils.dpToPxWithApp(dp)
