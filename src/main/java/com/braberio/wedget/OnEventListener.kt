/*
 * Callback for an item opened at a position; the item may be null.
 */
package com.braberio.wedget

/** Tells a list's owner that the item at position was opened. */
interface OnEventListener<T> {
    fun onEvent(position: Int, item: T?)
}
