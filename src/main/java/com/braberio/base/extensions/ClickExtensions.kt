/*
 * Gives noFastClick two names: a View extension, and a static form for Java callers that takes the
 * view.
 */
package com.braberio.base.extensions

import android.view.View

/** Blocks further clicks on the view for a moment, against double taps. */
fun View.disableClickTemporarily() = noFastClick()

@JvmName("disableClickTemporarilyOf")
fun disableClickTemporarily(view: View) = view.noFastClick()
