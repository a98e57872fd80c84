/*
 * One screen edits a single profile value, chosen by the int extra passed to start. onCreate
 * adapts the title and shows the second field for the area. save() checks the input and stores the
 * text to hand back in resultText before sending the request. On success the callback returns that
 * text under InfoEditAdvancedNewActivity.RESULT_PARAM_INFO and finishes; on error it shows a toast
 * and leaves the screen open for another try.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.user.UserRequests

/**
 * Edits height (type 10000, in cm), weight (10001, in kg) or home area (10002, province and
 * city); the value is saved on the server, then handed back as text.
 */
class SetUserHWActivity : BaseActivity() {

    companion object {
        const val TYPE_HEIGHT = 10000
        const val TYPE_WEIGHT = 10001
        const val TYPE_ADDRESS = 10002
        private const val PARAM_TYPE = "param_type"

        @JvmStatic
        fun start(activity: Activity, type: Int, requestCode: Int) {
            // The caller receives the edited text in onActivityResult under its requestCode.
            activity.startActivityForResult(Intent(activity, SetUserHWActivity::class.java).putExtra(PARAM_TYPE, type), requestCode)
        }
    }

    /**
     * The type is read from the intent on first use; a missing extra falls back to height.
     */
    private val type by lazy { intent.getIntExtra(PARAM_TYPE, TYPE_HEIGHT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_user_hw)
        val title = findViewById<TextView>(R.id.title_text)
        val value = findViewById<EditText>(R.id.et_value)
        val city = findViewById<EditText>(R.id.et_city)
        when (type) {
            TYPE_HEIGHT -> title.text = "身高(cm)"
            TYPE_WEIGHT -> title.text = "体重(kg)"
            else -> {
                title.text = "所在地"
                value.hint = "省份"
                city.visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.title_save_text).setOnClickListener {
            // Both fields are trimmed, so " 170 " is saved as "170". The city is empty for height
            // and weight and is ignored there.
            save(value.text.toString().trim(), city.text.toString().trim())
        }
    }

    private fun save(value: String, city: String) {
        val callback = object : NetCallbackAdapter<Any>() {
            override fun doOnSuccess(data: Any?, msg: String?) {
                // resultText was set in save() before the request went out, so it holds the value
                // just sent.
                setResult(Activity.RESULT_OK, Intent().putExtra(InfoEditAdvancedNewActivity.RESULT_PARAM_INFO, resultText))
                finish()
            }

            override fun doOnError(data: Any?, code: Int, bizCode: String?, msg: String?) {
                Toast.makeText(this@SetUserHWActivity, msg ?: "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
        if (type == TYPE_ADDRESS) {
            // Province and city are both required; a missing one shows the toast and sends
            // nothing.
            if (value.isEmpty() || city.isEmpty()) return showInvalid()
            // For example, province "Hubei" and city "Wuhan" are handed back as "Hubei Wuhan".
            resultText = "$value $city"
            UserRequests.updateArea2(province = value, city = city, subscriber = callback)
            return
        }
        // toIntOrNull accepts whole numbers only: "170" becomes 170, while "170.5" or an empty box
        // gives null, shows the toast and sends nothing.
        val number = value.toIntOrNull() ?: return showInvalid()
        resultText = number.toString()
        // Any type that isn't height is sent as weight here.
        if (type == TYPE_HEIGHT) UserRequests.updateHeight2(number, callback) else UserRequests.updateWeight2(number, callback)
    }

    /**
     * Stays empty until save() passes validation.
     */
    private var resultText = ""

    private fun showInvalid() {
        Toast.makeText(this, "请输入正确的数值", Toast.LENGTH_SHORT).show()
    }
}
