package databean

/** A picture to send: its local file. */
data class DataImg(val path: String)
