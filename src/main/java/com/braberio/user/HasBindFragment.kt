/*
 * Displays a bound bank card summary from an income-detail JSON string handed in through the
 * fragment arguments. newInstance stores that JSON and a hide-title flag, and lazy properties
 * parse them on first use. Once the view exists, onViewCreated runs initData, which fills the
 * masked holder name, the masked card number and an ID-card status row. Taps on the upload and
 * rebind views are throttled to one per 500 ms and go to small listener classes that call back
 * into the fragment.
 */
package com.braberio.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.braberio.R
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.Analytics
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.base.extensions.getCompatColor as getColorCompat
import com.braberio.bean.H5Url
import com.braberio.bean.user.IDCardStatus
import com.braberio.bean.user.IncomeDetailRes
import com.braberio.cert.IDPicUploadActivity
import com.braberio.cert.dialog.CertDialogs
import com.braberio.utils.GsonUtils
import com.braberio.wedget.dialog.ContentTipDialog
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class HasBindFragment : Fragment() {

    companion object {
        private const val PARAM_JSON = "param_json"
        private const val PARAM_HIDE_TITLE = "param_hide_title"

        @JvmStatic
        fun newInstance(responseJson: String, hideTitle: Boolean = false) = HasBindFragment().apply {
            arguments = Bundle().apply {
                putString(PARAM_JSON, responseJson)
                putBoolean(PARAM_HIDE_TITLE, hideTitle)
            }
        }
    }

    /**
     * Reads the argument on first access only; it is null when the fragment was created without
     * arguments.
     */
    private val responseJson by lazy {
        arguments?.getString(PARAM_JSON)
    }

    /**
     * Parsed once and cached. Gson returns null for a null JSON string, so every later use checks
     * data for null.
     */
    private val data: IncomeDetailRes? by lazy {
        GsonUtils.getGson().fromJson(responseJson, IncomeDetailRes::class.java)
    }

    private val hideTitle by lazy {
        // Falls back to false when the key is missing, so the tip stays visible by default.
        arguments?.getBoolean(PARAM_HIDE_TITLE) ?: false
    }

    // Keeps the first character and replaces the rest with '*'
    private fun maskName(name: String):String {
        // For "Alice" the result is "A****". An empty name makes substring(0,1) throw, and the
        // catch returns the empty name unchanged.
        return try {
            (name.substring(0,1) + name.substring(1,name.length).let { "".padEnd(it.toCharArray().size,'*') })
        }catch (e:Exception){
            name
        }
    }

    private class IdPicUploadClickListener(val view: View,
                                           val fragment: HasBindFragment)
        : Action1<Void> {
        /**
         * Does nothing once the fragment is detached, because activity is null then.
         */
        override fun call(t: Void?) {
            fragment.activity?.let {
                IDPicUploadActivity.UploadImageAction.attachImageAndRefresh(it)
            }
        }
    }

    /**
     * Built on first access and cached. If activity is null at that moment, the cached value stays
     * null and the dialog can never be shown.
     */
    private val reBindDialog: ContentTipDialog? by lazy {
        activity?.let { act ->
            CertDialogs.createChangeBindDialog(act){
                H5Url.BizUrl.startBindBankProtocol(act,data?.realName,data?.idCardPicIsUpload()?:false)
            }
        }
    }

    private class ChangeCardClickListener(val view: View,
                                          val fragment: HasBindFragment)
        : Action1<Void> {
        /**
         * Shows the rebind dialog when it exists, but logs the analytics event on every tap either
         * way.
         */
        override fun call(t: Void?) {
            fragment.reBindDialog?.show()
            Analytics.trackEvent("Changecard_Click")
        }
    }


    /**
     * Must run only after onCreateView, because each findViewById result is forced with !! and
     * throws if the view is missing.
     */
    private fun initData() {
        data?.let {
            it.realName?.let {
                view?.findViewById<TextView>(R.id.tvRealName)!!.text = maskName(it)
            }
            // For bankId "6222020012345678" this shows "**** **** **** 5678". A bankId shorter
            // than four characters makes the substring throw, so it is shown raw. A null bankId
            // throws at !! and the text becomes null.
            view?.findViewById<TextView>(R.id.tvCardNumber)!!.text = try {
                val str = it.bankId!!.substring(it.bankId.length.minus(4),it.bankId.length)
                "**** **** **** $str"
            }catch (e:Exception){
                it.bankId
            }
            // Only NONE and BACK leave the upload row clickable with a click subscription.
            // VERIFYING and PASS grey it out and hide the arrow.
            when (it.idCardEnum()) {
                IDCardStatus.NONE, IDCardStatus.BACK -> {
                    view?.findViewById<TextView>(R.id.tvTip)!!.text = resources.getString(R.string.user_income_tip)
                    view?.findViewById<TextView>(R.id.ivToLoad)!!.isClickable = true
                    view?.findViewById<TextView>(R.id.ivToLoad)!!.text = "去上传"
                    activity?.getColorCompat(R.color.c_55D3C6)?.let { color ->
                        view?.findViewById<TextView>(R.id.ivToLoad)!!.setTextColor(color)
                    }
                    view?.findViewById<ImageView>(R.id.ivLoadRight)!!.visibility = View.VISIBLE
                    // throttleFirst passes the first tap and drops any others in the next 500 ms.
                    // Errors go to IgnoreErrorAction so the stream ends without a crash.
                    view?.findViewById<View>(R.id.ivToLoad)!!.let { v -> RxView.clicks(v).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(IdPicUploadClickListener(v, this), IgnoreErrorAction, EmptyAction) }
                }
                IDCardStatus.VERIFYING -> {
                    view?.findViewById<TextView>(R.id.tvTip)!!.text = resources.getString(R.string.user_income_tip)
                    view?.findViewById<TextView>(R.id.ivToLoad)!!.text = "审核中"
                    view?.findViewById<TextView>(R.id.ivToLoad)!!.isClickable = false
                    activity?.getColorCompat(R.color.c_8b999c)?.let { color ->
                        view?.findViewById<TextView>(R.id.ivToLoad)!!.setTextColor(color)
                    }
                    view?.findViewById<ImageView>(R.id.ivLoadRight)!!.visibility = View.GONE
                }
                IDCardStatus.PASS -> {
                    view?.findViewById<TextView>(R.id.tvTip)!!.text = resources.getString(R.string.user_income_tip_has_bind)
                    view?.findViewById<TextView>(R.id.ivToLoad)!!.text = "审核通过"
                    view?.findViewById<TextView>(R.id.ivToLoad)!!.isClickable = false
                    activity?.getColorCompat(R.color.c_8b999c)?.let { color ->
                        view?.findViewById<TextView>(R.id.ivToLoad)!!.setTextColor(color)
                    }
                    view?.findViewById<ImageView>(R.id.ivLoadRight)!!.visibility = View.GONE
                }
            }
        }
        // Subscribed even when data is null, so the rebind action is always available.
        view?.findViewById<View>(R.id.tvReBind)!!.let { v -> RxView.clicks(v).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(ChangeCardClickListener(v, this), IgnoreErrorAction, EmptyAction) }

        // Runs after the status branch, so hiding the tip overrides whatever text that branch set.
        if (hideTitle) {
            view?.findViewById<TextView>(R.id.tvTip)?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_has_bind, container, false)
    }

    /**
     * The view is available here, so initData can find its children.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }


}
