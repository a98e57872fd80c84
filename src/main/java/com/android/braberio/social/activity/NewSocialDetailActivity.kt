/*
 * Shows one social post, found by the id in its launch intent. onCreate wires the back, like and
 * send buttons and the comment list, then loadDetail fetches the post and showDetail fills the
 * views. The last good reply is kept in detail, and its comments in comments, the list the adapter
 * reads. A like updates that kept reply in place and redraws it, while a sent comment reloads the
 * whole post.
 */
package com.android.braberio.social.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity
import com.android.lesdo.data.CommentSocialRequest
import com.android.lesdo.data.LikeSocialBaseRequest
import com.android.lesdo.data.SocialDetailRequest
import com.android.lesdo.domain.social.SocialsDetail
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.adapter.SocialCommentAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.community.pro.AttentionCounter
import com.braberio.community.view.SocialMoreImageView
import com.braberio.utils.ToastUtil
import com.braberio.community.view.SocialUserAvatarView

/** A social post (dynamic) with its likes and comments; a comment can be written below it. */
class NewSocialDetailActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_SOCIAL_ID = "socialId"

        @JvmStatic
        fun getLaunchIntent(context: Context, socialId: String?): Intent =
            Intent(context, NewSocialDetailActivity::class.java).putExtra(EXTRA_SOCIAL_ID, socialId)
    }

    private val comments = ArrayList<SocialsDetail.CommentListBean>()
    /**
     * Read once, on first use. A missing extra gives null, which is still sent with every request.
     */
    private val socialId: String? by lazy { intent.getStringExtra(EXTRA_SOCIAL_ID) }
    private var detail: SocialsDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_social_detail)
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_comments).apply {
            layoutManager = LinearLayoutManager(this@NewSocialDetailActivity)
            adapter = SocialCommentAdapter(this@NewSocialDetailActivity, comments)
        }
        findViewById<View>(R.id.iv_item_like).setOnClickListener { like() }
        findViewById<View>(R.id.btn_send).setOnClickListener { sendComment() }
        loadDetail()
    }

    private fun loadDetail() {
        // A failed request only shows a toast; the views keep what they had.
        RetrofitService.getInstance().socialAPI.getSocialDetail(SocialDetailRequest(socialId, 0, 100))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe({ showDetail(it) }, { ToastUtil.showToast(getString(R.string.social_detail_load_failed)) })
    }

    private fun showDetail(res: SocialsDetail?) {
        // A missing reply or a result other than 0 shows the server's reason, or a fallback text.
        // detail is left unchanged, so liking stays disabled until a load succeeds.
        if (res == null || res.result != 0) {
            ToastUtil.showToast(res?.reason ?: getString(R.string.social_detail_load_failed))
            return
        }
        detail = res
        findViewById<SocialUserAvatarView>(R.id.user_avatar).setAvatar(res.uHeadPortraitMD5)
        findViewById<TextView>(R.id.tv_user_name).text = res.uName
        findViewById<TextView>(R.id.tv_time).text = res.releaseTime
        findViewById<TextView>(R.id.tv_content).text = res.socialContent
        // Missing counts show as 0.
        findViewById<TextView>(R.id.tv_like_num).text = res.likeNum ?: "0"
        findViewById<TextView>(R.id.tv_comment_num).text = res.commentNum ?: "0"
        findViewById<ImageView>(R.id.iv_item_like)
            .setImageResource(if (res.isLike == 1) R.drawable.ic_social_item_like else R.drawable.ic_social_item_unlike)
        val images = res.socialImgMD5
        findViewById<SocialMoreImageView>(R.id.iv_more).apply {
            // With no pictures the image grid is hidden. A tap opens the viewer with the full
            // list, starting at the tapped picture.
            visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
            setImages(images, object : SocialMoreImageView.OnImageClickListener {
                override fun onImageClick(view: ImageView, position: Int) {
                    SocialCardPhotoShowActivity.launch(this@NewSocialDetailActivity, images, images[position])
                }
            })
        }
        // comments is the same list the adapter was given, so it is refilled in place and the
        // adapter is told that everything changed.
        comments.clear()
        res.commentList?.let { comments.addAll(it) }
        findViewById<RecyclerView>(R.id.rv_comments).adapter?.notifyDataSetChanged()
    }

    private fun like() {
        val res = detail ?: return
        // Nothing happens before the post loads or once it is liked; there is no way to take a
        // like back.
        if (res.isLike == 1) return
        RetrofitService.getInstance().socialAPI.likeSocial(LikeSocialBaseRequest(socialId))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe({
                if (it?.result == 0) {
                    // The kept reply is changed in place and redrawn through showDetail, which
                    // accepts it because its result is already 0, so no reload is needed. The new
                    // like count comes from the like reply, and a failed like is only printed.
                    res.isLike = 1
                    res.likeNum = it.likeNum
                    AttentionCounter.getInstance().addLike(socialId, 1)
                    showDetail(res)
                }
            }, { it.printStackTrace() })
    }

    private fun sendComment() {
        val input = findViewById<EditText>(R.id.et_comment)
        val text = input.text.toString().trim()
        // Blank or spaces-only text sends nothing.
        if (text.isEmpty()) return
        RetrofitService.getInstance().socialAPI.commentSocial(CommentSocialRequest(socialId, text))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe({
                if (it?.result == 0) {
                    // On success the input box is cleared and the post is reloaded, so the new
                    // comment and count come from the server. On failure the text stays in the box
                    // for another try.
                    input.setText("")
                    AttentionCounter.getInstance().addComment(socialId, 1)
                    loadDetail()
                } else {
                    ToastUtil.showToast(it?.reason ?: getString(R.string.social_comment_failed))
                }
            }, { ToastUtil.showToast(getString(R.string.social_comment_failed)) })
    }
}
