/*
 * Converts between dp and px with the screen density, taken either from a given Context or from
 * the application's resources. Results are rounded by adding 0.5 and then truncating with toInt.
 */
package com.braberio.utils

import android.content.Context
import com.xabber.android.data.Application

class DensityUtils {
    companion object DensityConverter {

        /**
         * 将指定dp转化为px
         *
         * @param context
         * @param dipValue
         * @return
         */
        @JvmStatic
        fun dpToPx(context: Context, dipValue: Float): Int {
            var dipValue = dipValue
            try {
                val scale = context.resources.displayMetrics.density
                // For example, density 1.5 turns 7dp into 7*1.5+0.5=11.0, giving 11. If reading
                // the density throws, the input is returned only truncated, with no conversion.
                dipValue = dipValue * scale + 0.5f
            } catch (e: Exception) {
            }
            return dipValue.toInt()
        }

        @JvmStatic
        fun pxToDp(context: Context, px: Float): Int {
            var px = px
            try {
                val scale = context.resources.displayMetrics.density
                // Inverse of dpToPx: density 3.0 and 100px give 33.33+0.5=33.83, which truncates
                // to 33.
                px = px / scale + 0.5f

            } catch (e: Exception) {
            }
            return px.toInt()
        }

        /** dp to px with the application's resources (the profile editor's form). */
        @JvmStatic
        fun dp2px(dp: Int): Int = dpToPxWithApp(dp)

        fun dpToPxWithApp(dpInt: Int): Int {
            // With no application resources the dp value comes back unchanged instead of failing.
            val resource = Application.getInstance().resources ?: return dpInt
            val scale = resource.displayMetrics.density
            val px = dpInt * scale + 0.5f
            return px.toInt()
        }

    }
}
