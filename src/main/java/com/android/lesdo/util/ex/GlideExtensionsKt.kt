/*
 * Chainable helpers on a Glide RequestBuilder. Each one changes the builder in place and returns
 * the same builder. One loads at original size, not scaled to the target. The other pairs a scale
 * transform with a rounded-corner transform.
 */
package com.android.lesdo.util.ex

import com.android.lesdo.view.GlideRoundedTransformation
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.target.Target

/**
 * 按原始尺寸加载
 */
fun <R> RequestBuilder<R>.overrideToOriginalSize(): RequestBuilder<R> {
    this.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    return this
}

/**
 * 添加圆角效果
 * @param radiusPx 圆角半径（像素）
 * @param cornerType 圆角类型，默认全部
 * @param scaleMode 缩放模式，默认 CENTER_CROP
 */
fun <R> RequestBuilder<R>.roundedCorners(
    radiusPx: Int,
    cornerType: GlideRoundedTransformation.CornerType = GlideRoundedTransformation.CornerType.ALL,
    scaleMode: ScaleMode = ScaleMode.CENTER_CROP
): RequestBuilder<R> {
    val roundedTransform = GlideRoundedTransformation(radiusPx, 0, cornerType)
    val scaleTransform = when (scaleMode) {
        ScaleMode.CENTER_CROP -> CenterCrop()
        ScaleMode.FIT_CENTER -> FitCenter()
    }
    // Scaling comes first, so the corners are rounded on the cropped or fitted bitmap.
    this.transform(scaleTransform, roundedTransform)
    return this
}
