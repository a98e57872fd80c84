/*
 * Both fields are mutable and start null. A null or empty filePath marks the add tile.
 */
package com.braberio.bean.social

/** A picture of a post being written: a local file, and its URL once uploaded. An empty one is the "add" tile. */
class PublishSocialImage {
    var filePath: String? = null
    var netUrl: String? = null
}
