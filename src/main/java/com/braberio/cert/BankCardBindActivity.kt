/*
 * Binds a bank card with two chained requests. Submitting strips spaces from the card number and
 * asks BankCardRepository to recognise it; the recognised bank name and type are then sent with
 * the phone number to bind the card. Only one request is held in request at a time, and it is
 * unsubscribed on a new submit and in onDestroy. On success, the ID picture upload screen opens
 * when the extra says no pictures were uploaded, and the result is RESULT_OK.
 */
package com.braberio.cert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.android.braberio.R
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.bean.cert.BankBindRes
import com.braberio.cert.vo.BankCardRepository
import rx.Subscription

/**
 * Binds the bank card incomes are paid to: the card number is recognised first, then bound with
 * the phone number; without uploaded ID card pictures the upload screen follows.
 */
class BankCardBindActivity : BraberioBaseActivity() {

    companion object {
        private const val PARAM_REAL_NAME = "param_real_name"
        private const val PARAM_HAS_ID_PIC = "param_has_upload_id_pic"

        @JvmStatic
        fun start(context: Context, realName: String?, hasUploadIdPic: Boolean) {
            context.startActivity(Intent(context, BankCardBindActivity::class.java)
                .putExtra(PARAM_REAL_NAME, realName)
                .putExtra(PARAM_HAS_ID_PIC, hasUploadIdPic))
        }

        /**
         * An alias of start with the same arguments.
         */
        @JvmStatic
        fun into(context: Context, realName: String?, hasUploadIdPic: Boolean) = start(context, realName, hasUploadIdPic)
    }

    private var request: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_card_bind)
        findViewById<TextView>(R.id.tv_real_name).text = intent.getStringExtra(PARAM_REAL_NAME)
        val card = findViewById<EditText>(R.id.et_card_number)
        val phone = findViewById<EditText>(R.id.et_bank_phone)
        findViewById<TextView>(R.id.tv_bind_submit).setOnClickListener {
            // For example, "6222 0201" becomes "62220201", and the same stripped number is used
            // for both recognition and binding.
            val number = card.text.toString().replace(" ", "")
            // Cancels a chain still running, so a second tap does not bind twice.
            request?.unsubscribe()
            // A missing bank name becomes an empty string, while the type may stay null. The phone
            // number is read only when recognition succeeds.
            request = BankCardRepository.discernBank2(number, { res ->
                bind(number, res?.bankName ?: "", res?.bankType, phone.text.toString().trim())
            }, { msg -> toast(msg) })
        }
    }

    private fun bind(number: String, bankName: String, bankType: Int?, phone: String) {
        // The bind subscription replaces the recognition one, so onDestroy and the next submit
        // cancel the bind.
        request = BankCardRepository.bindBank2(number, bankName, bankType, phone, object : NetCallbackAdapter<BankBindRes>() {
            override fun doOnSuccess(data: BankBindRes?, msg: String?) {
                // The upload screen is started before finish, so it follows this one.
                if (!intent.getBooleanExtra(PARAM_HAS_ID_PIC, false)) IDPicUploadActivity.start(this@BankCardBindActivity)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun doOnError(e: BrabeRioNetException?, data: BankBindRes?) = toast(e?.msg)
        })
    }

    private fun toast(msg: String?) {
        // A null message falls back to a default failure text.
        Toast.makeText(this, msg ?: "绑定失败", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        request?.unsubscribe()
        super.onDestroy()
    }
}
