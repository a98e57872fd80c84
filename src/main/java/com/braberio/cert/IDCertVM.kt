/*
 * Holds the ID step's screen state as LiveData for the view to observe. bindInputs combines the
 * name, ID number and agreement streams into the enabled state of the next button and the
 * visibility of the two clear buttons, and caches the text so the focus callbacks can apply the
 * same rule. Link taps and the match result become values of action for the view to act on.
 * onCleared drops the stream and the activity registered by attach.
 */
package com.braberio.cert

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.braberio.bean.cert.AuthorProtocolAction
import com.braberio.bean.cert.CMAction
import com.braberio.bean.cert.IdCertAction
import com.braberio.bean.cert.LiveProtocolAction
import com.braberio.bean.cert.NextAction
import com.braberio.bean.cert.ToastAction
import com.braberio.cert.vo.IdCertHelper
import com.braberio.wedget.span.CustomClickableSpan
import com.braberio.wedget.span.SpanText
import rx.Observable
import rx.Subscription

/**
 * State of the ID step of certification: the name and ID number typed, the agreement box, and the
 * match request whose success leads on to face certification.
 */
class IDCertVM : ViewModel() {
    val protocolCheck = MutableLiveData(false)
    val nextEnabled = MutableLiveData(false)
    val toastMsg = MutableLiveData<String>()
    val action = MutableLiveData<IdCertAction>()
    val showLoading = MutableLiveData<Boolean>()
    val protocolText = MutableLiveData<SpanText>()
    val cmText = MutableLiveData<SpanText>()
    val showClearName = MutableLiveData(false)
    val showClearId = MutableLiveData(false)

    private var name: CharSequence = ""
    private var idNumber: CharSequence = ""
    private var nameFocused = false
    private var idFocused = false
    private var inputs: Subscription? = null

    fun checkProtocol(checked: Boolean) {
        protocolCheck.value = checked
    }

    fun bindInputs(names: Observable<CharSequence>, idNumbers: Observable<CharSequence>, protocol: Observable<Boolean?>) {
        inputs?.unsubscribe()
        // Unsubscribing first lets bindInputs be called again without two streams writing the same
        // LiveData. combineLatest emits nothing until each of the three streams has emitted once,
        // so nextEnabled keeps its false default until then.
        inputs = Observable.combineLatest(names, idNumbers, protocol) { n, id, checked ->
            name = n
            idNumber = id
            // A clear button shows only while its field has focus and holds text; the focus
            // callbacks below use the cached text for the same check.
            showClearName.value = nameFocused && n.isNotEmpty()
            showClearId.value = idFocused && id.isNotEmpty()
            // Blank means empty or whitespace only, so a name of "  " keeps next disabled; checked
            // is nullable, and null counts as unchecked.
            n.isNotBlank() && id.isNotBlank() && checked == true
        }.subscribe { nextEnabled.value = it }
    }

    fun onNameFocusChange(hasFocus: Boolean) {
        nameFocused = hasFocus
        showClearName.value = hasFocus && name.isNotEmpty()
    }

    fun onIdNumberFocusChange(hasFocus: Boolean) {
        idFocused = hasFocus
        showClearId.value = hasFocus && idNumber.isNotEmpty()
    }

    fun initProtocolText(context: Context) {
        // Each first(...) marks the first occurrence of that bracketed title in the sentence, and
        // tapping it posts the matching protocol action.
        protocolText.value = SpanText("我已阅读并同意《直播协议》和《主播认证协议》")
            .first("《直播协议》").onClick(click { action.value = LiveProtocolAction })
            .first("《主播认证协议》").onClick(click { action.value = AuthorProtocolAction })
    }

    fun initCmText(context: Context) {
        cmText.value = SpanText("认证遇到问题？联系客服")
            .first("联系客服").onClick(click { action.value = CMAction })
    }

    /** Kept by name so that a finished face certification can close this screen too. */
    fun attach(activity: Activity) {
        IdCertHelper.registerActivity(activity, IdCertHelper.IDCertActivityName)
    }

    fun submit(realName: String?, idCardNum: String?) {
        // Nothing is sent when either field is null or empty; whitespace-only text passes this
        // check.
        if (realName.isNullOrEmpty() || idCardNum.isNullOrEmpty()) return
        // showLoading goes true on start and false on finish, around either outcome. Success posts
        // NextAction, and an error posts a toast with the message, or with the second argument
        // when the message is null.
        IdCertHelper.matchIdCard(realName, idCardNum,
            onStart = { showLoading.value = true },
            onSuccess = { action.value = NextAction },
            onError = { msg, faceVerifyUnenable -> action.value = ToastAction(msg ?: faceVerifyUnenable) },
            onFinished = { showLoading.value = false })
    }

    override fun onCleared() {
        // Unregisters under the same name that attach used, so the helper stops holding the
        // activity once the model is cleared.
        inputs?.unsubscribe()
        IdCertHelper.removeActivity(IdCertHelper.IDCertActivityName)
    }

    private fun click(block: () -> Unit) = object : CustomClickableSpan.OnTextClickListener {
        override fun onClicked() = block()
    }
}
