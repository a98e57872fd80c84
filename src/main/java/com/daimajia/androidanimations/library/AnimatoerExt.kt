/*
 * Extra animator enum that maps each constant to an animator class.
 */
package com.daimajia.androidanimations.library

import com.daimajia.androidanimations.library.zooming_entrances.ZoomInBAnimator

enum class AnimatoerExt(private val animatorClazz: Class<*>) {
    ZoomInB(ZoomInBAnimator::class.java);

    /**
     * Each read builds a new instance through the no-argument constructor. Any failure, including
     * a class that does not extend BaseViewAnimator, becomes an Error.
     */
    val animator: BaseViewAnimator
        get() = try {
            animatorClazz.newInstance() as BaseViewAnimator
        } catch (e: Exception) {
            throw Error("Can not init animatorClazz instance")
        }
}
