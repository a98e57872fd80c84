/*
 * Drives the list on a profile screen: a MultiTypeAdapter sits over one mutable list whose first
 * three rows are fixed header slots (info, album, posted), and feed, empty and bottom rows follow
 * them. Callers attach a RecyclerView, register a load-more callback that fires at the bottom of
 * the scroll, then swap header slots or append or replace the rows below them. Each change to the
 * list is followed by the matching adapter notify call. The lazily built adapter holds this same
 * list instance, so edits to dataList are what it shows.
 */
package com.braberio.mine.pro

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.domain.AblumImage
import com.android.lesdo.net2x.response.UserBaseInfo
import com.braberio.bean.community.SocialItem
import com.braberio.bean.profile.IProfileItem
import com.braberio.bean.profile.ProfileAlbumItem
import com.braberio.bean.profile.ProfileBottomItem
import com.braberio.bean.profile.ProfileEmptyItem
import com.braberio.bean.profile.ProfileInfoItem
import com.braberio.bean.profile.ProfilePostedItem
import com.braberio.community.pro.SocialItemPresenter
import com.braberio.wedget.LoadMoreListener
import loadmore.OnLoadMoreListener
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 负责个人主页列表的数据源与适配器操作
 */
class ProfileAdapterProvider(private val activity: Activity) {

    /**
     * Stays null until setLoadMoreListener is called; reaching the bottom before that does
     * nothing.
     */
    private var loadMoreListener: OnLoadMoreListener? = null
    /**
     * dataList 中
     * 位置0对应的是 ProfileInfoItem，
     * 位置1对应的是 ProfileAlbumItem，
     * 位置2对应的是 ProfilePostedItem，
     *
     * 所以，初始化时一定要有占位的占位符，
     * 再添加数据，使后续条目一直在这三个占位条目之下
     */
    private val dataList: MutableList<IProfileItem> = mutableListOf(
        ProfileInfoItem(null),
        ProfileAlbumItem(),
        ProfilePostedItem()
    )

    /**
     * Built once on first use and shared by the info, album and posted providers.
     */
    private val clickListener: ProfileClickHandler by lazy {
        ProfileClickHandler(activity)
    }

    /**
     * Built on first access. Each registered provider renders the items of its class.
     */
    private val mAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(dataList).apply {
            register(ProfileInfoItem::class.java, ProfileInfoProvider(activity, clickListener))
            register(ProfileAlbumItem::class.java, ProfileAlbumProvider(activity, clickListener))
            register(ProfilePostedItem::class.java, ProfilePostedItemProvider(PostedItemPresenter(activity),clickListener))
            register(ProfileEmptyItem::class.java, ProfileEmptySocialProvider())
            register(SocialItem::class.java, ProfileSocialItemProvider(SocialItemPresenter(activity,null)))
            register(ProfileBottomItem::class.java, ProfileBottomItemProvider())
        }
    }

    /**
     * Returns this provider in every case so calls can chain, and a null view is ignored. A layout
     * manager that is already set is kept. Zero durations stop changes and inserts from animating.
     * Each call adds another scroll listener.
     */
    fun setupRecyclerView(recyclerView: RecyclerView?): ProfileAdapterProvider {
        return recyclerView?.run {
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(activity)
            }
            adapter = this@ProfileAdapterProvider.mAdapter
            itemAnimator?.changeDuration = 0L
            itemAnimator?.addDuration = 0L

            // 为 RecyclerView 添加一个滚动监听器
            addOnScrollListener(object : LoadMoreListener() {
                override fun onBottom() {
                    // 当 RecyclerView 滚动到底部时，调用加载更多的回调
                    loadMoreListener?.onLoadMore()
                }
            })

            // The value of run, so the non-null branch also returns the provider.
            this@ProfileAdapterProvider
        } ?: this
    }

    fun setLoadMoreListener(loadMoreListener: OnLoadMoreListener) = apply {
        this.loadMoreListener = loadMoreListener
    }

    fun fetchAdapter(): MultiTypeAdapter = mAdapter

    fun fetchDataList(): MutableList<IProfileItem> = dataList

    fun <T : IProfileItem> addItems(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        dataList.addAll(list)
        // For 3 header rows plus 5 new items, the size becomes 8 and the insert starts at 8 - 5 =
        // 3 with a count of 5.
        mAdapter.notifyItemRangeInserted(dataList.size - list.size, list.size)
    }

    fun <T : IProfileItem> replaceItems(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        val count = dataList.size
        // Header slots are none of these types, so they survive. With 3 headers, 10 social rows
        // and 1 bottom row, count is 14, the size after removal is 3, and 11 rows are removed. A
        // null or empty list returns earlier, which leaves the old rows in place.
        dataList.removeAll { it is SocialItem || it is ProfileEmptyItem || it is ProfileBottomItem }
        // Rows from index 3 onward were removed; count is the size taken before removal, so the
        // difference is the number of rows removed.
        mAdapter.notifyItemRangeRemoved(3, count - dataList.size)
        addItems(list)
    }

    fun setAlbumItem(item: ProfileAlbumItem?) {
        if (dataList.size < 2) {
            throw IndexOutOfBoundsException("先添加占位，使 dataList 数量大于等于 2")
        }
        if (item == null) return
        // Replaces the album slot and rebinds every row.
        dataList[1] = item
        mAdapter.notifyDataSetChanged()
    }

    fun setInfoItem(item: ProfileInfoItem?) {
        if (dataList.size < 1) {
            throw IndexOutOfBoundsException("先添加占位，使 dataList 数量大于等于 1")
        }
        if (item == null) return
        dataList[0] = item
        mAdapter.notifyDataSetChanged()

    }

    fun refreshInfoItem() {
        if (dataList.size < 1) {
            throw IndexOutOfBoundsException("先添加占位，使 dataList 数量大于等于 1")
        }
        // Rebinds only row 0, for when the info item was changed in place.
        mAdapter.notifyItemChanged(0)

    }

    /**
     * A null item is ignored. Otherwise it replaces the posted slot and rebinds every row.
     */
    fun setPostedItem(item: ProfilePostedItem?) {
        if (item == null) return
        if (dataList.size > 1) {
            dataList[2] = item
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Click callbacks for the profile's rows. Every targetId may be null.
     */
    interface ProfileEventListener{
        fun onClickUploadAvatar()
        fun onClickMoreInfo(targetId: String?)
        fun onClickUploadAlbum()
        fun onClickEditInfo()
        fun onClickUploadCover()
        fun onClickAvatar(targetId:String?,picMd5:String?,isLiving:Boolean)
        fun onClickUserFans(targetId:String?)
        fun onClickCover(targetId:String?,picMd5:String?,isPortrait:Boolean)
        fun onClickUserFollow(targetId:String?)
        fun onClickAllPostCard(targetId:String?)
        fun onClickUserLike(targetId:String?)
        fun onClickAlbum(targetId:String?, images:List<AblumImage>?, index:Int?)
        fun onClickFocus(userInfo: UserBaseInfo?, view:TextView)
    }
}
