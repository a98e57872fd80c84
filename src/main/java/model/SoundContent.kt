package model

/** A voice clip: its length in seconds and its local file. */
data class SoundContent(val duration: Int, val path: String?)
