/*
 * Immutable choice data plus isSelected, which starts false and which the grid's binder reads to
 * pick the picture.
 */
package com.android.lesdo.login

/** One choice of the self-identity grid: the server's id, its two pictures, its name and line, and whether it is chosen. */
class UserSexualUI(
    val _id: Int,
    val normalRes: Int,
    val selectedRes: Int,
    val attrName: String,
    val attrDesc: String?
) {
    var isSelected = false
}
