/*
 * Turns the inherited attribute selection screen into a standalone editor opened for a result. A
 * save action in the title bar replaces the step button. The parent's success callback sends the
 * chosen attribute's name back to the caller and closes the screen.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.login.UserSexualUI
import com.android.lesdo.login.ui.SetUserSexualActivity
import com.android.lesdo.view.CustomTextView

class SetUserSexualSaveActivity : SetUserSexualActivity() {

    /**
     * The clicked view is unused; saving reuses the inherited go2Next step.
     */
    private fun goNext(view: View) {
        go2Next()
    }

    override fun initView() {
        // Runs the parent's setup first so the title-bar changes below override it.
        super.initView()
        findViewById<FrameLayout>(R.id.titleBar).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llTitleType).visibility = View.INVISIBLE
        findViewById<CustomTextView>(R.id.nextButton).visibility = View.GONE
        findViewById<LinearLayout>(R.id.title_bar_layout).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<ImageButton>(R.id.title_right_btn).visibility = View.GONE
        findViewById<TextView>(R.id.title_save_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_save_text).setOnClickListener { view -> goNext(view) }
        findViewById<TextView>(R.id.title_text).text = "自我认同"
    }

    override fun onSuccess(data: Any?, msg: String?, attr: UserSexualUI) {
        val intent = Intent()
        // Only attrName is returned, under result_param_info, the same key the birthday editor
        // uses.
        intent.putExtra("result_param_info", attr.attrName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, defaultAttrId: Int, requestCode: Int) {
            // defaultAttrId rides along as the param_default_id extra, and the result arrives in
            // the caller's onActivityResult under requestCode.
            val intent = Intent(activity, SetUserSexualSaveActivity::class.java).apply {
                putExtra("param_default_id", defaultAttrId)
            }
            activity.startActivityForResult(
                intent,
                requestCode
            )
        }
    }
}
