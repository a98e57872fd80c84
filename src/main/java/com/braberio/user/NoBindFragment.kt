/*
 * Shows the layout for an unbound state and, on tap, logs an analytics event and calls
 * H5Url.BizUrl.startBindBankProtocol from the host activity. The factory stores a real name, an
 * upload flag and a hide-title flag in the arguments Bundle, and lazy properties read them back on
 * first use. onViewCreated wires a throttled click stream to BindClickAction, which reads those
 * properties through its fragment reference.
 */
package com.braberio.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.braberio.R
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.Analytics
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.bean.H5Url
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class NoBindFragment : Fragment() {

    /**
     * Resolved on first access, after newInstance has set arguments; null when the arguments or
     * the key are absent.
     */
    private val realName: String? by lazy {
        arguments?.getString(PARAM_REAL_NAME)
    }
    /**
     * Falls back to false when the fragment has no arguments.
     */
    private val hasUpload : Boolean by lazy {
        arguments?.getBoolean(PARAM_PIC_UPLOAD) ?: false
    }

    private val hideTitle : Boolean by lazy {
        arguments?.getBoolean(PARAM_HIDE_TITLE) ?: false
    }

    companion object Factory {
        private const val PARAM_REAL_NAME = "param_real_name"
        private const val PARAM_PIC_UPLOAD = "param_pic_upload"
        private const val PARAM_HIDE_TITLE = "param_hide_title"
        @JvmStatic
        fun newInstance(realName: String?, hasUpload : Boolean, hideTitle : Boolean = false): NoBindFragment {
            val fragment = NoBindFragment()
            val args = Bundle()
            args.putString(PARAM_REAL_NAME, realName)
            args.putBoolean(PARAM_PIC_UPLOAD, hasUpload)
            args.putBoolean(PARAM_HIDE_TITLE, hideTitle)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_no_bind, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Runs from onViewCreated, so the fragment's view is already set here.
        val tvToBind: View = view?.findViewById<View>(R.id.tvToBind)!!
        // Ignore repeated taps within 500 ms
        RxView.clicks(tvToBind)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(BindClickAction(tvToBind, this@NoBindFragment),
                        IgnoreErrorAction, EmptyAction)

        // When false, tvTip keeps whatever visibility the layout gives it.
        if (hideTitle) {
            view?.findViewById<TextView>(R.id.tvTip)?.visibility = View.GONE
        }
    }

    /**
     * Keeps the fragment itself, so realName and hasUpload are read at tap time.
     */
    class BindClickAction(private val view: View,
                                   private val fragment: NoBindFragment)
        : Action1<Void> {

        override fun call(t: Void?) {
            // If the fragment is detached, the activity is null and neither the event nor the page
            // call happens.
            fragment.activity?.apply {
                Analytics.logEvent("Tiecard_Click")
                H5Url.BizUrl.startBindBankProtocol(this@apply, fragment.realName, fragment.hasUpload)
            }
        }
    }

}
