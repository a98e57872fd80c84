/*
 * Wires MeetSelectActivity's filter screen to its view model. OK asks the model to save, and a
 * true saved flag closes the screen with RESULT_OK. SelectListObserver and LoadFailObserver both
 * redraw the age text and bar from the model, and bar drags push the ages back. MeetPreferences
 * takes the bar's scale from AgeRangeHolder's default ages.
 */
package com.android.braberio.meet

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import com.android.braberio.meet.vi.AgeRangeBar
import com.android.lesdo.meet.AgeRangeHolder

/** The age bar's scale: the filter's widest range (the default), 50 standing for "50+". */
object MeetPreferences {
    object FilterSettings {
        fun minAge(): Float = AgeRangeHolder.FilterSettings.getDefaultLeftAge().toFloat()
        fun maxAge(): Float = AgeRangeHolder.FilterSettings.getDefaultRightAge().toFloat()
    }
}

/** OK saves the filter. */
class SelectClickListener(private val activity: MeetSelectActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.vm.saveSelect()
}

/** Once saved, the filter screen closes with RESULT_OK, so the cards are loaded again. */
class HasSelectObserver(private val activity: MeetSelectActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}

private fun showAges(activity: MeetSelectActivity) {
    // Nothing is shown until both ages are known.
    val left = activity.vm.leftAge.value ?: return
    val right = activity.vm.rightAge.value ?: return
    activity.ageText(left.toInt(), right.toInt())
    // setValue is skipped when the bar already shows these ages, as it does right after a drag;
    // otherwise the bar would redraw and notify again for nothing.
    if (activity.bind.ageRangeBar.leftValue != left || activity.bind.ageRangeBar.rightValue != right) {
        activity.bind.ageRangeBar.setValue(left, right)
    }
}

/** The lower age changed: the text and the bar follow. */
class SelectListObserver(private val activity: MeetSelectActivity) : Observer<Float> {
    override fun onChanged(value: Float) = showAges(activity)
}

/** The upper age changed: the text and the bar follow. */
class LoadFailObserver(private val activity: MeetSelectActivity) : Observer<Float> {
    override fun onChanged(value: Float) = showAges(activity)
}

/** Moving the bar sets the ages. */
class RangeChangedListener(private val activity: MeetSelectActivity) : AgeRangeBar.OnRangeChangedListener {
    override fun onRangeChanged(view: AgeRangeBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
        // Changes made in code, such as setValue above, are ignored, so the bar and the model
        // don't feed back into each other. Drags made before the ages load are dropped.
        if (!isFromUser || activity.vm.leftAge.value == null) return
        activity.vm.updateLeftAge(leftValue)
        activity.vm.updateRightAge(rightValue)
    }
}
