/*
 * Holds the inputs for an upload: raw bytes, file name, params, key and progress and completion
 * listeners. Because the `ByteArray` would otherwise compare and hash by reference, `equals`,
 * `hashCode` and `toString` are overridden to use its contents.
 */
package com.android.braberio.data

import java.util.Arrays

import listener.CompleteListener
import listener.ProgressListener

data class UpYunUploadConfig(val data: ByteArray?,
                             val fileName: String?,
                             val params: Map<String, Any>?,
                             val apiKey: String?,
                             val progressListener: ProgressListener?,
                             val completeListener: CompleteListener?) : UploadConfig() {

  /**
   * Equal only for the exact same class, so an instance of a subclass never equals a plain
   * `UpYunUploadConfig`.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as UpYunUploadConfig

    // Two configs holding separate arrays [1, 2] compare equal here, and two null arrays also
    // match, but null never matches non-null.
    if (data != null) {
      if (other.data == null) return false
      if (!Arrays.equals(data, other.data)) return false
    } else if (other.data != null) return false
    if (fileName != other.fileName) return false
    if (params != other.params) return false
    if (apiKey != other.apiKey) return false
    if (completeListener != other.completeListener) return false
    if (progressListener != other.progressListener) return false

    return true
  }

  /**
   * This mirrors `equals` by hashing array contents, with each null field counted as 0. A config
   * whose fields are all null hashes to 0.
   */
  override fun hashCode(): Int {
    var result = data?.let { Arrays.hashCode(data) } ?: 0
    result = 31 * result + (fileName?.hashCode() ?: 0)
    result = 31 * result + (params?.hashCode() ?: 0)
    result = 31 * result + (apiKey?.hashCode() ?: 0)
    result = 31 * result + (completeListener?.hashCode() ?: 0)
    result = 31 * result + (progressListener?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    // `Arrays.toString` prints every byte, so a large payload gives a very long string, and null
    // data prints "null".
    return "UpYunUploadConfig(data=${Arrays.toString(data)}, fileName=$fileName, params=$params, apiKey=$apiKey, progressListener=$progressListener, completeListener=$completeListener)"
  }
}
