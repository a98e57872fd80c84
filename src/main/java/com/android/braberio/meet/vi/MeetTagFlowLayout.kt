package com.android.braberio.meet.vi

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row of a meet card's tags (`meet_item`). */
class MeetTagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs)
