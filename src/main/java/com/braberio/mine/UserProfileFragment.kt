/*
 * Shows one profile through UserProfilePresenter, with a ProfileAdapterProvider that owns the
 * list. newInstance stores the type and the target id as arguments. When the view is created, the
 * list is set up, the menu shows unless the type is GUEST, and refresh asks for the info, the
 * latest post and the first page of moments at once. The presenter answers through the show
 * callbacks, each handing one section to the provider, and moments page by nextOffset until
 * lastPage.
 */
package com.braberio.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.domain.AblumImage
import com.android.lesdo.net2x.response.UserBaseInfo
import com.braberio.bean.community.PostItem
import com.braberio.bean.community.SocialItem
import com.braberio.bean.profile.ProfileAlbumItem
import com.braberio.bean.profile.ProfileEmptyItem
import com.braberio.bean.profile.ProfileInfoItem
import com.braberio.bean.profile.ProfilePostedItem
import com.braberio.bean.profile.ProfileType
import com.braberio.bean.user.UserCoverRes
import com.braberio.mine.mvp.UserProfileContract
import com.braberio.mine.mvp.UserProfilePresenter
import com.braberio.mine.pro.ProfileAdapterProvider
import loadmore.OnLoadMoreListener

/**
 * A profile page: the signed-in user's own (mine tab, or opened as MINE) with the side menu, or
 * another user's (GUEST). Header, album, latest post, then the user's moments page by page.
 */
class UserProfileFragment : Fragment(), UserProfileContract.View {

    companion object {
        private const val PARAM_TYPE = "param_profile_type"
        private const val PARAM_TARGET_ID = "param_target_id"

        @JvmStatic
        fun newInstance(type: ProfileType, targetId: String?) = UserProfileFragment().apply {
            arguments = Bundle().apply {
                putString(PARAM_TYPE, type.name)
                putString(PARAM_TARGET_ID, targetId)
            }
        }
    }

    private val presenter = UserProfilePresenter()
    private lateinit var provider: ProfileAdapterProvider
    private val targetId by lazy { arguments?.getString(PARAM_TARGET_ID) }
    /**
     * A missing type argument means GUEST, which hides the menu.
     */
    private val type by lazy { ProfileType.valueOf(arguments?.getString(PARAM_TYPE) ?: ProfileType.GUEST.name) }
    /**
     * Moments received so far; 0 also tells showSocials that the incoming page replaces the list.
     */
    private var nextOffset = 0
    private var lastPage = false
    /**
     * False until the first onResume, so that resume does not repeat the load refresh has already
     * started.
     */
    private var shown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provider = ProfileAdapterProvider(requireActivity())
            .setupRecyclerView(view.findViewById<RecyclerView>(R.id.rv_profile))
            .setLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Nothing is requested once the last page has come; the next page starts at
                    // nextOffset.
                    if (!lastPage) presenter.loadSocials(targetId, nextOffset, false)
                }
            })
        val menu = view.findViewById<View>(R.id.iv_profile_menu)
        menu.visibility = if (type == ProfileType.GUEST) View.GONE else View.VISIBLE
        // The drawer is told whether the signed-in user is a verified anchor.
        menu.setOnClickListener { MineDrawer.showDrawer(activity, com.braberio.utils.UserInfoManager.instance.isAnchorVerified()) }
        presenter.attachView(this)
        refresh()
    }

    private fun refresh() {
        // This is reset first, so the first showSocials replaces the list instead of adding to it.
        nextOffset = 0
        presenter.loadUserInfo(targetId)
        presenter.loadLatestPost(context, targetId)
        presenter.loadSocials(targetId, 0, true)
    }

    /** Coming back to the page (its tab, or from a screen above it) shows the user as now. */
    override fun onResume() {
        super.onResume()
        // Later resumes reload only the user info, not the post or the moments.
        if (shown) presenter.loadUserInfo(targetId)
        shown = true
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showUserInfo(info: UserBaseInfo?) = provider.setInfoItem(ProfileInfoItem(info))

    override fun showAlbum(images: MutableList<AblumImage>?, cover: UserCoverRes) =
        provider.setAlbumItem(ProfileAlbumItem(images, cover))

    override fun showLatestPost(post: PostItem?) = provider.setPostedItem(ProfilePostedItem(post, targetId))

    override fun showSocials(items: List<SocialItem>?, lastPage: Boolean) {
        this.lastPage = lastPage
        // For example, a first page of 10 finds nextOffset at 0 and replaces the list, leaving
        // nextOffset at 10; a next page of 10 is appended and brings it to 20. A null list adds 0.
        if (nextOffset == 0) provider.replaceItems(items) else provider.addItems(items)
        nextOffset += items?.size ?: 0
    }

    override fun showEmptyState() = provider.replaceItems(listOf(ProfileEmptyItem()))

    override fun onUserError(message: String?) = toast(message)

    override fun onUserBlocked(message: String?) = toast(message)

    /**
     * Each of the three action successes reloads the user info, so the page shows the new state.
     */
    override fun onThreeSuccess() = presenter.loadUserInfo(targetId)

    override fun onFourSuccess() = presenter.loadUserInfo(targetId)

    override fun onFiveSuccess() = presenter.loadUserInfo(targetId)

    override fun onUserInfoFinished() {}

    override fun onLatestPostDone() {}

    override fun onSocialsStart() {}

    override fun onSocialsFinished() {}

    private fun toast(message: String?) {
        // A null message shows no toast.
        if (message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
