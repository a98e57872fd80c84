/*
 * Turns the inherited birthday screen into a standalone editor opened for a result. A save action
 * in the title bar replaces the step button. When the parent's success callback fires, the screen
 * returns the date and the constellation text, then closes.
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
import com.android.lesdo.login.ui.SetUserBirthdayActivity
import com.android.lesdo.view.CustomTextView
import java.text.SimpleDateFormat

class SetUserBirthdaySaveActivity : SetUserBirthdayActivity() {

    /**
     * Ignores the clicked view and hands saving to the inherited putUserBirthday.
     */
    private fun saveBirthday(view: View) {
        putUserBirthday()
    }

    override fun initView() {
        // Runs the parent's setup first so the visibility, colour and listener changes below
        // override it.
        super.initView()
        findViewById<FrameLayout>(R.id.titleBar).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llTitleType).visibility = View.INVISIBLE
        findViewById<CustomTextView>(R.id.nextButton).visibility = View.GONE
        findViewById<LinearLayout>(R.id.title_bar_layout).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<ImageButton>(R.id.title_right_btn).visibility = View.GONE
        findViewById<TextView>(R.id.title_save_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_save_text).setOnClickListener { view -> saveBirthday(view) }
        findViewById<TextView>(R.id.title_text).text = "生日"
    }

    override fun onSuccess(data: Any?, msg: String?) {
        // With no birthday set, no result is returned and the screen stays open.
        getBirthday()?.let {
            val intent = Intent()
            // A birthday of 5 March 1995 yields 1995-03-05, a space, then the constellation view's
            // current text.
            intent.putExtra("result_param_info", "${SimpleDateFormat("yyyy-MM-dd").format(it)} ${getConstellation().text}")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            // The text comes back to the caller in onActivityResult under requestCode.
            activity.startActivityForResult(Intent(activity, SetUserBirthdaySaveActivity::class.java), requestCode)
        }
    }
}
