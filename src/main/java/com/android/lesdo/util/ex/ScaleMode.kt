/*
 * Chooses whether a picture fills its view by cropping or fits inside it whole.
 */
package com.android.lesdo.util.ex

/** How a picture is scaled into its view before its corners are rounded. */
enum class ScaleMode {
    CENTER_CROP, FIT_CENTER
}
