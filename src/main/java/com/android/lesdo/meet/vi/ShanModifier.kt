/*
 * A leonids particle modifier that sets each particle's alpha from its age on every update,
 * repeating the same triangle-shaped fade in every cycle.
 */
package com.android.lesdo.meet.vi

import com.plattysoft.leonids.Particle
import com.plattysoft.leonids.modifiers.ParticleModifier

/**
 * Makes the meet background's stars twinkle: in every [duration] cycle a particle fades in from
 * [startMillis] to the middle of [startMillis]..[endMillis] and out again by [endMillis]; outside
 * that window it is dark. [red], [green], [blue] are the star's tint.
 */
class ShanModifier(val red: Int, val green: Int, val blue: Int,
                   private val startMillis: Long, private val endMillis: Long,
                   private val duration: Long) : ParticleModifier {

    override fun apply(particle: Particle, miliseconds: Long) {
        // Worked example: duration 1000, start 200, end 600 and age 1400 give t = 400, half = 200,
        // fromMiddle = 0, so alpha is 255. At t = 300, fromMiddle is 100 and alpha is 127.
        val t = miliseconds % duration
        if (t < startMillis || t > endMillis) {
            particle.mAlpha = 0
            return
        }
        val half = (endMillis - startMillis) / 2f
        val fromMiddle = Math.abs(t - startMillis - half)
        particle.mAlpha = (255 * (1f - fromMiddle / half)).toInt().coerceIn(0, 255)
    }
}
