package com.braberio.base.extensions

import android.app.Activity

/** Neither finishing nor destroyed. */
fun Activity.isAlive(): Boolean = !isFinishing && !isDestroyed
