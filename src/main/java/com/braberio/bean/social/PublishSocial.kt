/*
 * Holds the draft's text, topic and picture slots. realImages filters the slots on every read, so
 * [add tile, a.jpg] gives [a.jpg].
 */
package com.braberio.bean.social

import com.android.braberio.domain.label.Topic

/** The post (dynamic) being written in PublishSocialActivity. */
class PublishSocial {
    var content: String? = null
    var topic: Topic? = null
    var images: MutableList<PublishSocialImage>? = null

    /** The chosen pictures, without the "add" tile. */
    val realImages: List<PublishSocialImage>?
        get() = images?.filter { !it.filePath.isNullOrEmpty() }
}
