package model

/** An IM SDK error: its code and description. */
data class ErrorInfo(val code: Int, val desc: String?)
