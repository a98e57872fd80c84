package com.android.lesdo.util.ex

import android.content.res.Resources
import android.util.TypedValue

/** dp to px, as a plain function beside the Int.dp2px property (same system display metrics). */
fun dp2px(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
