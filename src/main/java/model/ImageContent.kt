package model

/** A received picture: full-size URL and size, and the thumbnail URL. */
data class ImageContent(val url: String?, val width: Int, val height: Int, val thumbnail: String?)
