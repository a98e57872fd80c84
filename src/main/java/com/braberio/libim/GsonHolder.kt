/*
 * One default Gson instance is shared by the whole IM layer.
 */
package com.braberio.libim

import com.google.gson.Gson

/** The one Gson the IM layer parses and writes message JSON with. */
object GsonHolder {
    val gson = Gson()
}
