package com.android.braberio.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView

import com.android.braberio.R
import com.android.braberio.adapter.NewTagAdapter
import com.android.lesdo.util.UserSession

open class NewTagActivity : WhiteStatusBaseActivity() {
    private lateinit var mTagAdapter: NewTagAdapter
    private val mList = ArrayList<TagBean>()
    private var mPickedTags = ArrayList<String>()

    companion object {
        private val ITEM_TITLE = arrayOf("对症入座",
                "恋爱观",
                "性格",
                "兴趣爱好",
                "饮食习惯",
                "审美风格",
                "上网习惯")
        private val ITEM_TITLE_ICON = arrayOf(R.drawable.ic_tag_title_1,
                R.drawable.ic_tag_title_2,
                R.drawable.ic_tag_title_3,
                R.drawable.ic_tag_title_4,
                R.drawable.ic_tag_title_5,
                R.drawable.ic_tag_title_6,
                R.drawable.ic_tag_title_7)
        // Counts of tags per group, in the same order as ITEM_TITLE. They add up to 61, the
        // positions in UserSession.userTags; initData shows only the groups that list has.
        private val ITEM_SIZE = arrayOf(8, 4, 11, 14, 9, 8, 7)

        val itemTitle: Array<String>
            get() = ITEM_TITLE

        val itemTitleIcon: Array<Int>
            get() = ITEM_TITLE_ICON

        val itemSize: Array<Int>
            get() = ITEM_SIZE


        // The transition is set on the calling context, so context must be an Activity, or the
        // cast throws.
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, NewTagActivity::class.java)
            (context as Activity).overridePendingTransition(R.anim.activity_open, 0)
            return intent
        }
    }

    /**
     * Returns the sum of the sizes of all groups before group i, which is the offset of group i in
     * the flat UserSession.userTags list. For group 2 this is 8 + 4 = 12.
     */
    private fun getItemTagStartIndex(i: Int): Int {
        var itemTagStartIndex = 0
        for (c in 0 until i) {
            itemTagStartIndex += ITEM_SIZE[c]
        }
        return itemTagStartIndex
    }

    /**
     * Returns positions in UserSession.userTags, in tag order, for the tags picked so far.
     */
    fun getPickedTagsIndex(): java.util.ArrayList<Int> {
        val pickedTagIndex = java.util.ArrayList<Int>()
        val userTag = UserSession.userTags
        for (i in userTag.indices) {
            if (mPickedTags.contains(UserSession.userTags[i]))
                pickedTagIndex.add(i)
        }
        return pickedTagIndex
    }


    private fun initData() {
        val tags = UserSession.userTags

        val userInfo = UserSession.getInstance(this).dataItem
        // Stored tags are positions in UserSession.userTags kept as strings. A position past the end of
        // the list is dropped.
        if (null != userInfo && null != userInfo.mTagInfo) {
            for (tag in userInfo.mTagInfo.allTags) {
                if (tag.toInt() < tags.size)
                    mPickedTags.add(tags[tag.toInt()])
            }
        }

        for (i in ITEM_TITLE.indices) {
            val itemTags = java.util.ArrayList<String>()
            val start = getItemTagStartIndex(i)
            val end = start + ITEM_SIZE[i]
            // The app's tags (R.array.user_tags) may be fewer than the groups name: a group shows
            // those it has, and one without any is left out.
            for (j in 0 until end - start) {
                if (start + j < tags.size) itemTags.add(tags[start + j])
            }
            if (itemTags.isEmpty()) continue
            // Only the first group is built with isShowDecoration false.
            mList.add(TagBean(ITEM_TITLE[i], ITEM_TITLE_ICON[i], itemTags, i != 0))
        }
        // mTagAdapter is set in initView, so onCreate must call initView before initData.
        mTagAdapter.notifyDataSetChanged()
    }

    /**
     * Writes the picked tags back as their positions in UserSession.userTags, as strings in ascending
     * order. This is the same form that initData reads.
     */
    fun setTags() {
        val arrayList = ArrayList<String>()
        val tags = UserSession.userTags
        for (i in tags.indices) {
            if (mPickedTags.contains(UserSession.userTags[i])) {
                arrayList.add(i.toString())
            }
        }
        val index = Array(arrayList.size) { arrayList[it] }

        UserSession.getInstance(null).dataItem.mTagInfo.allTags = index
    }

    /**
     * The close animation must be set after super.finish() so it applies to this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_close)
    }



    fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(CloseClickListener(this))
        // The adapter gets mList and mPickedTags themselves, so later changes to them reach it
        // without passing them again.
        mTagAdapter = NewTagAdapter(this, mList, mPickedTags, TagSelectListener(this))
        findViewById<RecyclerView>(R.id.rv_tags).adapter = mTagAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_tag)
        initView()
        initData()
    }

    data class TagBean(var title: String, var icon: Int, var tags: ArrayList<String>, val isShowDecoration: Boolean)

}
