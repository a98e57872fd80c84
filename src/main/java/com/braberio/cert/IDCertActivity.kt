/*
 * Runs the identity check screen, where the user enters a name and ID number and must tick a
 * protocol box before moving on to the face check. Each text field's changes and each tap on the
 * check box flow as streams into the view model through bindInputs. The view model's LiveData then
 * drives the Next button's state, the clear icons, the toasts, the loading dialog and the one-off
 * actions. The layout must be set before the views are used, so onCreate sets it, then attaches
 * listeners and inputs, then starts observing.
 */
package com.braberio.cert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.android.braberio.R
import com.android.braberio.customerservice.openCustomerService
import com.android.lesdo.util.ex.getViewModel
import com.android.lesdo.util.ex.showToast
import com.jakewharton.rxbinding.widget.RxTextView
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.base.extensions.getResString
import com.braberio.base.extensions.trackEvent
import com.braberio.bean.H5Url
import com.braberio.bean.cert.AuthorProtocolAction
import com.braberio.bean.cert.CMAction
import com.braberio.bean.cert.LiveProtocolAction
import com.braberio.bean.cert.NextAction
import com.braberio.bean.cert.ToastAction
import com.braberio.wedget.dialog.CompatLoadingDialog
import com.braberio.wedget.span.FakeBoldSpan
import kotlinx.android.synthetic.main.activity_id_cert.*
import rx.Observable
import rx.android.MainThreadSubscription

class IDCertActivity : BraberioBaseActivity(), View.OnClickListener, View.OnFocusChangeListener {
    private val vm: IDCertVM by lazy {
        getViewModel(IDCertVM::class.java)
    }

    private val loading: CompatLoadingDialog by lazy {
        CompatLoadingDialog()
    }

    // Emits the current protocol check state, and again each time the check box is tapped.
    private val protocolOb = Observable.create<Boolean> { subscriber ->
        ivCheck.setOnClickListener {
            // Taps are handled only while someone is subscribed. Each tap asks the view model to
            // flip the current selection, then emits whatever protocolCheck holds after that call.
            if (!subscriber.isUnsubscribed) {
                vm.checkProtocol(!ivCheck.isSelected)
                subscriber.onNext(vm.protocolCheck.value)
            }
        }
        // Unsubscribing removes the click listener, so a dead subscriber gets no more taps.
        subscriber.add(object : MainThreadSubscription() {
            override fun onUnsubscribe() {
                ivCheck.setOnClickListener(null)
            }
        })
        // Emits once at subscribe time, so downstream code has a starting value before any tap.
        subscriber.onNext(vm.protocolCheck.value)
    }

    private fun submitForm() {
        // Both values are trimmed, and each is null if its field has no text.
        vm.submit(etIDName.text?.toString()?.trim(), etIDNumber.text?.toString()?.trim())
    }


    /**
     * The three streams are only built here; subscribing to them is left to bindInputs.
     */
    private fun bindVmInputs() {
        vm.bindInputs(
            RxTextView.textChanges(etIDName),
            RxTextView.textChanges(etIDNumber),
            protocolOb
        )
    }

    private fun observeVm() {
        nextButton.text = FakeBoldSpan.fakeBold(getResString(R.string.start_face_cert))
        vm.initProtocolText(this)
        vm.initCmText(this)
        vm.attach(this)
        // LiveData also delivers its current value when observing starts, so a false value at
        // start sends the cancel event too.
        vm.protocolCheck.observe(this) { b ->
            if (!b) {
                trackEvent("Cancelagreement_Click")
            }
            ivCheck.isSelected = b
        }

        // When disabled, both gradient ends use the same colour, which gives a flat fill.
        vm.nextEnabled.observe(this, Observer { b ->
            nextButton.isClickable = b
            if (b) {
                nextButton.setGradientStartColor(R.color.c_53E4CE)
                nextButton.setGradientEndColor(R.color.c_30c8d7)
            } else {
                nextButton.setGradientStartColor(R.color.c_DBE6E8)
                nextButton.setGradientEndColor(R.color.c_DBE6E8)
            }
        })
        vm.toastMsg.observe(this) {
            it?.let { msg -> showToast(msg) }
        }
        // Actions are one-shot. After each one is handled the value is set back to null, so a
        // later re-delivery does not repeat it.
        vm.action.observe(this) { it ->
            when (it) {
                is CMAction -> {
                    trackEvent("Customerservice_Click")
                    openCustomerService(this)
                }
                is LiveProtocolAction -> {
                    trackEvent("Agreement1_Click")
                    H5Url.startProtocol(this, "http://static.app.example/h5/policy/agreementUser.html")
                }
                is AuthorProtocolAction -> {
                    trackEvent("Agreement2_Click")
                    H5Url.startProtocol(
                        this,
                        "http://static.app.example/h5/live/liveuser.html"
                    )
                }
                is NextAction -> {
                    trackEvent("Beginfacedistinguish_Click")
                    FaceProtocolActivity.into(this)
                }
                is ToastAction -> it.msg?.let { msg -> showToast(msg) }
            }
            // Setting null calls this observer again with null. That matches no branch, and the
            // null check stops it there.
            if (it != null) vm.action.value = null
        }
        // The loading dialog opens when the view model reports true and closes when it reports
        // false.
        vm.showLoading.observe(this) { b ->
            if (b) {
                loading.show(supportFragmentManager, false)
            } else {
                loading.close()
            }
        }
        vm.protocolText.observe(this) { text ->
            tvProtocol.text = text
            text.enabledClick(tvProtocol)
        }
        vm.cmText.observe(this) { text ->
            tvCM.text = text
            text.enabledClick(tvCM)
        }
        // Each clear icon is shown or hidden as the view model decides.
        vm.showClearName.observe(this) { b ->
            ivClearName.visibility = if (b) View.VISIBLE else View.GONE
        }
        vm.showClearId.observe(this) { b ->
            ivClearId.visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    private fun setListener() {
        titleBar.setOnBackListener { onBackPressed() }
        nextButton.setOnClickListener(this)
        ivClearName.setOnClickListener(this)
        ivClearId.setOnClickListener(this)
        etIDName.onFocusChangeListener = this
        etIDNumber.onFocusChangeListener = this
        // Runs after the click and focus listeners are set. The check box listener is attached
        // only when protocolOb is subscribed.
        bindVmInputs()
    }

    companion object {
        @JvmStatic
        fun into(context: Context) {
            context.startActivity(Intent(context, IDCertActivity::class.java))
        }
    }

    override fun onClick(v: View?) {
        if (v == nextButton) {
            submitForm()
        } else if (v == ivClearName) {
            // Clearing a field changes its text, so the field's text stream also reports the empty
            // value to the view model.
            etIDName.setText("")
        } else if (v == ivClearId) {
            etIDNumber.setText("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setListener and observeVm, because both use views from this layout.
        setContentView(R.layout.activity_id_cert)
        initStatusBar()
        trackEvent("Authentication_View")
        setListener()
        observeVm()
    }

    /**
     * Focus changes on the two fields are passed to the view model separately. Views other than
     * these two are ignored.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == etIDName) {
            vm.onNameFocusChange(hasFocus)
        } else if (v == etIDNumber) {
            vm.onIdNumberFocusChange(hasFocus)
        }
    }
}
