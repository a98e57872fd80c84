/*
 * Wraps ContextCompat.getColor as a Context extension, plus a static form that Java calls as
 * compatColor(context, id).
 */
package com.braberio.base.extensions

import android.content.Context
import androidx.core.content.ContextCompat

/** A colour resource of the app, resolved against the context's theme. */
fun Context.getCompatColor(id: Int): Int = ContextCompat.getColor(this, id)

@JvmName("compatColor")
fun getCompatColor(context: Context, id: Int): Int = context.getCompatColor(id)
