/*
 * All fields are mutable and start null or zero until the producer fills them in.
 */
package media

/**
 * An image ready for upload: its encoded bytes, its size in pixels and its kind
 * (0 a still picture, 1 a GIF sent as it is).
 */
class ImageData {
    var bytes: ByteArray? = null
    var width: Int = 0
    var height: Int = 0
    var type: Int = 0
}
