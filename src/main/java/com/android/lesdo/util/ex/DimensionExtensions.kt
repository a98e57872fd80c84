package com.android.lesdo.util.ex

/** dp to px, as a plain function beside the Int.dp2px property. */
fun dp2px(dp: Int): Int = dp.dp2px
