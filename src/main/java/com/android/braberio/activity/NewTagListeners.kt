/*
 * Forward NewTagActivity's close press and its tag changes to the activity: one finishes it, the
 * other calls setTags, so no state is kept here.
 */
package com.android.braberio.activity

import android.view.View
import com.android.braberio.adapter.NewTagAdapter

/** The close button of NewTagActivity. */
class CloseClickListener(private val activity: NewTagActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}

/** A picked or dropped tag is written to the user's tags at once. */
class TagSelectListener(private val activity: NewTagActivity) : NewTagAdapter.OnTagSelectListener {
    override fun onTagSelected() = activity.setTags()
}
