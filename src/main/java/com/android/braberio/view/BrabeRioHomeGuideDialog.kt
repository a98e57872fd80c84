/*
 * Shows a guide dialog with a text, a button label and a head image resolved from an md5 value,
 * and reports the user's choice through OnCloseListener. The secondary constructor stores the
 * content. onCreate inflates the layout and only then does initView look up the views, so the view
 * fields stay null until the dialog is first shown. The close icon reports false and dismisses the
 * dialog. The confirm button reports true and leaves dismissing to the listener.
 */
package com.android.braberio.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.braberio.R
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderUtils

@SuppressLint("ParcelCreator")
class BrabeRioHomeGuideDialog constructor(context: Context) : Dialog(context, R.style.social_dialog),
                                                           View.OnClickListener {
    private var mContext: Context? = null
    private var btn_ok:TextView? = null
    private var btn_cancel: ImageView? = null
    private var iv_head: ImageView? = null
    private var mTextContent: String? = null
    private var mIdolContent: String = ""
    private var mIdolButtomTxt: String = ""
    private var mIdolPagemd5: String = ""
    private var main_exit_text: TextView ? =null
    /* 1代表sign up，2代表look over，3代表apply*/
    private var mType: Int? = null



    private var mOnCloseListener: OnCloseListener? = null

    companion object {

        val BRABERIO_APPLY:Int = 3

        val BRABERIO_SIGN_UP: Int = 1
        val BRABERIO_LOOK_OVER: Int = 2
    }

    /**
     * The caller's content and listener are kept in fields and only applied later, when onCreate
     * runs initView.
     */
    constructor(
        context: Context,
        type:Int,
        textContent:String,
        idolButtomTxt:String,
        idolPagemd5: String,
        onCloseListener: OnCloseListener,
    ) : this(context) {
        this.mContext = context
        this.mIdolContent = textContent
        this.mIdolButtomTxt = idolButtomTxt
        this.mIdolPagemd5 = idolPagemd5
        this.mType = type /*引导类型*/
        this.mOnCloseListener = onCloseListener
    }

    private fun setTextContentByType(content: String, buttonTxt: String) {
        main_exit_text?.text = content
        btn_ok?.text = buttonTxt
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        main_exit_text = findViewById<View>(R.id.main_exit_text) as TextView
        btn_ok = findViewById<View>(R.id.btn_ok) as TextView
        btn_ok?.setOnClickListener(this)
        btn_cancel = findViewById<View>(R.id.btn_cancel) as ImageView
        btn_cancel?.setOnClickListener(this)
        iv_head = findViewById<View>(R.id.iv_head) as ImageView
        val imageUrl: String = CommonUtils.getImageUrl(mIdolPagemd5)
        ImageLoaderUtils.loadImage(imageUrl, iv_head!!)
        setTextContentByType(mIdolContent, mIdolButtomTxt)

        // Only BRABERIO_APPLY changes layout; the other types and null keep the layout's default
        // margins.
        if (mType == null) return
        when (mType) {
            BRABERIO_SIGN_UP -> {
                return
            }
            BRABERIO_LOOK_OVER -> {
                return
            }
            BRABERIO_APPLY -> {
                // The cast assumes the text view sits in a RelativeLayout; any other parent type
                // would throw ClassCastException here.
                val params: RelativeLayout.LayoutParams =
                    main_exit_text?.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = CommonUtils.dp2px(context, 31f)
                params.bottomMargin = CommonUtils.dp2px(context, 19f)
                // Reassigning layoutParams requests a new layout, so the changed margins take
                // effect.
                main_exit_text!!.layoutParams = params
                return
            }
            else -> return
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel-> {
                mOnCloseListener?.onCallBack(this, false)
                dismiss()
                return
            }
            // No dismiss here: the dialog stays open until the listener closes it.
            R.id.btn_ok-> mOnCloseListener?.onCallBack(this, true)
        }
    }

    public interface OnCloseListener {
        fun onCallBack(dialog: Dialog, confirm: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_braberio_signup_dialog)
        // Outside touches no longer close the dialog, but the back key still can, and that path
        // never calls mOnCloseListener.
        setCanceledOnTouchOutside(false)
        initView()
    }

    /**
     * Works only after onCreate, since btn_cancel is null before then. Once set, it replaces
     * onClick, so the close callback and dismiss no longer run.
     */
    public fun setCancelClickListner(onClickListener: View.OnClickListener): BrabeRioHomeGuideDialog {
        btn_cancel?.setOnClickListener(onClickListener)
        return this
    }

    /**
     * The same ordering rule applies as for the cancel setter. Once set, btn_ok no longer reaches
     * mOnCloseListener through onClick.
     */
    public fun setContentClickListner(onClickListener: View.OnClickListener): BrabeRioHomeGuideDialog {
        btn_ok?.setOnClickListener(onClickListener)
        return this
    }
}
