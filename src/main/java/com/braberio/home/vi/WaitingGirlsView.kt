/*
 * Shows a count inside a frame layout. The constructor inflates one child layout, fills its three
 * fixed labels and starts the count at 0. After that, setGirlsNumber changes only the number text.
 */
package com.braberio.home.vi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.android.braberio.R

class WaitingGirlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_waiting_girl, this, false)
        removeAllViews()
        addView(inflate)
        findViewById<TextView>(R.id.numberPre).text = "当前有"
        findViewById<TextView>(R.id.numberEnd).text = "个姬仔"
        findViewById<TextView>(R.id.numberTip).text = "发出信号"
        setGirlsNumber("0")
    }

    fun setGirlsNumber(number: String?) {
        // A null number shows as 0, and the value gets one space on each side, so "5" becomes " 5
        // ".
        findViewById<GillSansFontTextView>(R.id.girlsNumber).text = " ${number ?: "0"} "
    }

    fun reset(){

    }


}
