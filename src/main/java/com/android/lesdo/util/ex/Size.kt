package com.android.lesdo.util.ex

/** Two values taken together, mostly a width and a height. */
data class Size<A, B>(val width: A, val height: B)
