/*
 * Shows a full-screen popup that describes one charm card type, chosen by the constructor's type
 * value. The init block inflates pop_user_level_charm and assigns it as contentView before
 * initView runs, because initView looks up its views in that layout. initView picks the text and
 * image for the type, makes the OK button dismiss the popup and sizes the window to match the
 * parent.
 */
package com.android.braberio.live.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.android.braberio.R

class LiveCharmPopupWindow(private var context: Context,private var type:Int) : PopupWindow(context){

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_user_level_charm, null)
        val rootView = contentView
        initView(rootView)
        isOutsideTouchable = true
        isFocusable = false

    }

    protected fun initView(rootView: View) {
        // Only types 0, 1 and 2 are handled. Any other value leaves the layout's own text and
        // image unchanged.
        when (type) {
            0 ->{
                rootView.findViewById<TextView>(R.id.tv_level).setText(context.resources.getString(R.string.type_charm_0))
                rootView.findViewById<ImageView>(R.id.iv_level_image).setBackground(context.resources.getDrawable(R.drawable.ic_level_card_dialong))
            }
            1 ->{
                rootView.findViewById<TextView>(R.id.tv_level).setText(context.resources.getString(R.string.type_charm_1))
                rootView.findViewById<ImageView>(R.id.iv_level_image).setBackground(context.resources.getDrawable(R.drawable.ic_year_card_dialong))
            }
            2 ->{
                rootView.findViewById<TextView>(R.id.tv_level).setText(context.resources.getString(R.string.type_charm_2))
                rootView.findViewById<ImageView>(R.id.iv_level_image).setBackground(context.resources.getDrawable(R.drawable.ic_month_card_dialong))
            }

        }

        rootView.findViewById<TextView>(R.id.tv_ok).setOnClickListener({ dismiss() })
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

}
