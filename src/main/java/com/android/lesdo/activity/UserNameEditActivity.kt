/*
 * Edits a name. The caller starts the screen with startForResult and passes a title, the current
 * name and a length limit as extras, and onCreate reads them into the views. The save button trims
 * the text and sends it to the server. The name goes back as RESULT_OK, and the screen finishes,
 * only after a successful reply. A failed request shows a toast and keeps the screen open.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.response.UpdateInfoStatusRes
import com.android.lesdo.user.UserRequests

/**
 * Edits the nickname; the new name is saved on the server before it is handed back.
 */
class UserNameEditActivity : BaseActivity() {

    /**
     * Extra keys that startForResult writes and onCreate reads. Both sides must use the same keys.
     */
    companion object {
        private const val PARAM_TITLE = "param_title"
        private const val PARAM_NAME = "param_name"
        private const val PARAM_MAX_LENGTH = "param_max_length"

        /**
         * JvmStatic lets Java callers call this directly on the class. requestCode comes back in
         * the caller's onActivityResult together with the edited name.
         */
        @JvmStatic
        fun startForResult(activity: Activity, title: String, name: String, maxLength: Int, requestCode: Int) {
            val intent = Intent(activity, UserNameEditActivity::class.java)
                .putExtra(PARAM_TITLE, title)
                .putExtra(PARAM_NAME, name)
                .putExtra(PARAM_MAX_LENGTH, maxLength)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_name_edit)
        findViewById<TextView>(R.id.title_text).text = intent.getStringExtra(PARAM_TITLE)
        val input = findViewById<EditText>(R.id.et_name)
        // The filter limits input to the caller's length, or to 10 when no limit was passed. It is
        // set before setText, so a longer current name is also cut when it is loaded.
        input.filters = arrayOf(InputFilter.LengthFilter(intent.getIntExtra(PARAM_MAX_LENGTH, 10)))
        input.setText(intent.getStringExtra(PARAM_NAME))
        findViewById<TextView>(R.id.title_save_text).setOnClickListener { save(input.text.toString().trim()) }
    }

    private fun save(name: String) {
        // The trimmed text is checked, so a name made only of spaces is refused here and no
        // request is sent.
        if (name.isEmpty()) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        UserRequests.updateName2(name, object : NetCallbackAdapter<UpdateInfoStatusRes>() {
            override fun doOnSuccess(data: UpdateInfoStatusRes?, msg: String?) {
                // The locally trimmed name is returned, not the server's reply, under
                // InfoEditAdvancedNewActivity's result key.
                setResult(Activity.RESULT_OK, Intent().putExtra(InfoEditAdvancedNewActivity.RESULT_PARAM_INFO, name))
                finish()
            }

            override fun doOnError(data: UpdateInfoStatusRes?, code: Int, bizCode: String?, msg: String?) {
                // A fallback text is shown when the server sends no message. The activity stays
                // open so the user can try again.
                Toast.makeText(this@UserNameEditActivity, msg ?: "保存失败", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
