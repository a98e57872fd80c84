package com.braberio.bean.cert

/** What the ID certification screen is told to do next. */
object CMAction : IdCertAction

object LiveProtocolAction : IdCertAction

object AuthorProtocolAction : IdCertAction

object NextAction : IdCertAction

data class ToastAction(val msg: String?) : IdCertAction
