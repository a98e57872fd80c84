/*
 * Edits the profile tags as a multi-choice list. The ids passed in seed the checked rows once the
 * server's tag list arrives. tagsLoaded holds back saving until then. On save, the checked rows
 * are mapped back to tag ids and sent; on success the same ids are returned under the key they
 * came in with, and an error only shows a toast.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.response.UserTag
import com.android.lesdo.user.UserRequests

/**
 * Picks the profile tags from the server's list, starting from the current selection, and saves
 * the ids.
 */
class SetUserTagActivity : BaseActivity() {

    companion object {
        private const val PARAM_SELECTED = "param_selected_tags"

        @JvmStatic
        fun start(activity: Activity, selectedTagIds: ArrayList<Int>?, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, SetUserTagActivity::class.java).putIntegerArrayListExtra(PARAM_SELECTED, selectedTagIds),
                requestCode
            )
        }
    }

    private val tags = ArrayList<UserTag>()
    /**
     * Set only after the tag list has loaded and the rows are checked.
     */
    private var tagsLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_user_tag)
        val list = findViewById<ListView>(R.id.lv_tags)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice)
        list.adapter = adapter
        val selected = intent.getIntegerArrayListExtra(PARAM_SELECTED) ?: arrayListOf()
        UserRequests.getAllTags2(object : NetCallbackAdapter<List<UserTag>>() {
            override fun doOnSuccess(data: List<UserTag>?, msg: String?) {
                tags.clear()
                tags.addAll(data ?: emptyList())
                adapter.clear()
                // The label is tagName, else desc, else an empty string.
                adapter.addAll(tags.map { it.tagName ?: it.desc ?: "" })
                // For example, with selected [3, 7] and server tags 1, 3, 5, only the row for 3 is
                // checked. Id 7 has no row, so a later save sends [3].
                tags.forEachIndexed { i, tag -> list.setItemChecked(i, tag.tagId in selected) }
                tagsLoaded = true
            }
        })
        findViewById<TextView>(R.id.title_save_text).setOnClickListener {
            // Before the load there are no rows, and saving would send an empty id list, so the
            // tap is ignored.
            if (!tagsLoaded) return@setOnClickListener
            // Positions line up because the adapter was filled from tags in the same order.
            val ids = tags.filterIndexed { i, _ -> list.isItemChecked(i) }.map { it.tagId }
            UserRequests.updateTags(ids, object : NetCallbackAdapter<Any>() {
                override fun doOnSuccess(data: Any?, msg: String?) {
                    // The result uses the input key, so the caller can pass these ids back in on
                    // the next start.
                    setResult(Activity.RESULT_OK, Intent().putIntegerArrayListExtra(PARAM_SELECTED, ArrayList(ids)))
                    finish()
                }

                override fun doOnError(data: Any?, code: Int, bizCode: String?, msg: String?) {
                    Toast.makeText(this@SetUserTagActivity, msg ?: "保存失败", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
