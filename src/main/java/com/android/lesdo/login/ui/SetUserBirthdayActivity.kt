/*
 * Records the date the user picks. On next it computes the star sign and age from that date and
 * sends all three through UserRequests.updateBirthday2. On success, the open onSuccess moves to
 * the self-identity step and closes this screen; subclasses override initView and onSuccess to
 * reuse the flow. The back bar shows only when the launch flag asks for it.
 */
package com.android.lesdo.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.activity.BaseActivity
import com.android.lesdo.login.ConstellationModel
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.user.UserRequests
import com.android.lesdo.util.ApiRequestHelper
import java.util.Calendar
import java.util.Date

/**
 * Sign-up step: the user's birthday, saved with its star sign and age, then the self-identity
 * step. SetUserBirthdaySaveActivity reuses it from the profile editor.
 */
open class SetUserBirthdayActivity : BaseActivity() {

    companion object {
        private const val PARAM_CAN_BACK = "param_can_back"
        /**
         * For each month from January, the day on which that month's sign starts. Indexes follow
         * Calendar.MONTH, 0 to 11.
         */
        private val SIGN_START_DAY = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

        @JvmStatic
        fun launchActivity(context: Context, canBack: Boolean) {
            context.startActivity(Intent(context, SetUserBirthdayActivity::class.java).putExtra(PARAM_CAN_BACK, canBack))
        }

        /** The star sign of a date: the month's own sign from its start day on, else the one before. */
        @JvmStatic
        fun constellationOf(date: Date): ConstellationModel {
            val c = Calendar.getInstance().apply { time = date }
            val month = c.get(Calendar.MONTH)
            val models = ApiRequestHelper.getConstellationModels()
            // From the start day on, the index into the model list is one past the month. For
            // example, 25 March is month 2, and 25 ≥ 21 gives models[3]; 10 March gives models[2].
            return if (c.get(Calendar.DAY_OF_MONTH) < SIGN_START_DAY[month]) models[month] else models[month + 1]
        }

        @JvmStatic
        fun ageOn(birthday: Date, today: Date): Int {
            val b = Calendar.getInstance().apply { time = birthday }
            val t = Calendar.getInstance().apply { time = today }
            var age = t.get(Calendar.YEAR) - b.get(Calendar.YEAR)
            // The age is one less when today's day of year comes before the birthday's. For
            // example, someone born 15 June 1990 is, on 1 March 2020, 30 by years, but day 61
            // comes before day 166, so the result is 29.
            if (t.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--
            return age
        }
    }

    /**
     * Only the date-change listener sets this. Until the user moves the picker it stays null, and
     * next only shows the toast.
     */
    private var picked: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_user_birthday)
        initView()
    }

    protected open fun initView() {
        findViewById<View>(R.id.titleBar).visibility = if (intent.getBooleanExtra(PARAM_CAN_BACK, false)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.title_right_btn).setOnClickListener { onBackPressed() }
        val picker = findViewById<DatePicker>(R.id.datePicker)
        // No birthday after today can be picked.
        picker.maxDate = System.currentTimeMillis()
        picker.setOnDateChangedListener { _, year, month, day ->
            picked = Calendar.getInstance().apply { clear(); set(year, month, day) }.time
        }
        findViewById<View>(R.id.nextButton).setOnClickListener { putUserBirthday() }
    }

    fun getBirthday(): Date? = picked

    /**
     * With no date picked, this falls back to today's sign.
     */
    fun getConstellation(): ConstellationModel = constellationOf(picked ?: Date())

    protected fun putUserBirthday() {
        val birthday = picked
        if (birthday == null) {
            Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show()
            return
        }
        UserRequests.updateBirthday2(birthday, constellationOf(birthday), ageOn(birthday, Date()), object : NetCallbackAdapter<Any>() {
            override fun doOnSuccess(data: Any?, msg: String?) = onSuccess(data, msg)

            override fun doOnError(data: Any?, code: Int, bizCode: String?, msg: String?) {
                Toast.makeText(this@SetUserBirthdayActivity, msg ?: "保存失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    protected open fun onSuccess(data: Any?, msg: String?) {
        SetUserSexualActivity.startActivity(this)
        finish()
    }
}
