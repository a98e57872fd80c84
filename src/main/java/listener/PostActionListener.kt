/*
 * Lets a card row hand every tap to its screen: opening the post, card or topic, previewing a
 * single image or one of several, and liking. For a like, the row's like icon and count view are
 * passed along with the item.
 */
package listener

import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.domain.label.Topic
import com.braberio.bean.community.PostItem
import com.braberio.community.view.PostSingleImageView
import com.braberio.community.view.SocialMoreImageView

/** What a card (PostItem) row can do when tapped. */
interface PostActionListener {
    fun onPostClick(item: PostItem)
    fun onPostImageClick(view: PostSingleImageView, item: PostItem)
    fun openCard(item: PostItem)
    fun onCardClick(item: PostItem)
    fun openPhotoPreview(subView: ImageView, i: Int, view: SocialMoreImageView?, item: PostItem)
    fun openTopic(topic: Topic?)
    fun likePost(view: ImageView, tvLike: TextView, item: PostItem)
}
