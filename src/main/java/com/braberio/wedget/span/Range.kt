/*
 * A from-to pair; create only calls the constructor, and the values aren't checked.
 */
package com.braberio.wedget.span

/** A span's place in its text: from (inclusive) to (exclusive). */
data class Range(val from: Int, val to: Int) {
    companion object {
        @JvmStatic
        fun create(from: Int, to: Int) = Range(from, to)
    }
}
