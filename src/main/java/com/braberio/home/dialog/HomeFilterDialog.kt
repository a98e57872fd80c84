/*
 * Shows a full-screen, bottom-anchored dialog for editing home filters: an age radio group, a
 * distance switch and five checkboxes, all backed by FilterDialogState. The constructor sizes the
 * window, inflates the layout and wires the listeners, and the last wiring step loads the widgets
 * from the stored state. Every widget change is written straight into FilterDialogState. Done
 * confirms the selections, runs the callback passed to showWithCallback and dismisses. Every
 * dismissal reports back to FilterDialogState.
 */
package com.braberio.home.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.UserSession
import com.braberio.utils.ToastUtil

class HomeFilterDialog(ctx: Context) : Dialog(ctx, R.style.dialog_bottom_fullscreen),
    CompoundButton.OnCheckedChangeListener {

    private var doneCallback: Runnable? = null

    init {
        window?.let {
            // Removing the decor padding and using MATCH_PARENT for both sizes lets the layout
            // reach the screen edges, and a dimAmount of 0 leaves the screen behind it undimmed.
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.dimAmount = 0f
            it.attributes = lp
            it.setGravity(Gravity.BOTTOM)
        }
        setContentView(R.layout.dialog_home_filter)
        setupListeners()
    }

    override fun show() {
        super.show()
        // Once shown, the back key and taps outside do not close the dialog, so only the close and
        // done buttons end it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun dismiss() {
        super.dismiss()
        // This runs after every dismissal, whether it comes from close or from done.
        FilterDialogState.onDismissed()
    }

    fun showWithCallback(done: Runnable?) {
        show()
        // The callback is stored after show(), and only handleDoneClick reads it.
        this.doneCallback = done
        FilterDialogState.onShown()
    }

    fun setupListeners() {
        findViewById<ImageView?>(R.id.img_close)?.setOnClickListener { handleCloseClick() }
        findViewById<RadioGroup?>(R.id.radio_group_age)?.setOnCheckedChangeListener { _, checkedId ->
            FilterDialogState.setAgeSelection(checkedId)
        }
        findViewById<Switch?>(R.id.switch_distance)?.setOnCheckedChangeListener { button, enable ->
            if (enable && !canEnableDistance()) {
                // Unchecking the switch fires this listener again with enable false, which then
                // records setDistanceEnabled(false).
                button.isChecked = false
                ToastUtil.showToast(context.getString(R.string.here_tip_no_permission))
                return@setOnCheckedChangeListener
            }
            FilterDialogState.setDistanceEnabled(enable)
        }
        findViewById<TextView?>(R.id.btn_reset)?.setOnClickListener { resetFilters() }
        findViewById<TextView?>(R.id.btn_done)?.setOnClickListener { handleDoneClick() }
        // All five checkboxes share onCheckedChanged and are told apart by their view ids.
        findViewById<CheckBox?>(R.id.rtb_filter_t)?.setOnCheckedChangeListener(this)
        findViewById<CheckBox?>(R.id.rtb_filter_p)?.setOnCheckedChangeListener(this)
        findViewById<CheckBox?>(R.id.rtb_filter_h)?.setOnCheckedChangeListener(this)
        findViewById<CheckBox?>(R.id.rtb_filter_bi)?.setOnCheckedChangeListener(this)
        findViewById<CheckBox?>(R.id.rtb_filter_other)?.setOnCheckedChangeListener(this)

        // The listeners are attached first, so the widget changes made during the restore also run
        // them and write those values back into FilterDialogState.
        restoreSelections()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            // The view id is the key here, while restoreSelections looks entries up by string
            // resource.
            FilterDialogState.setMeetSelection(it.id, isChecked)
        }
    }

    private fun handleCloseClick() {
        dismiss()
    }

    private fun handleDoneClick() {
        // The selections are confirmed before the callback runs, and the dialog is dismissed last.
        FilterDialogState.confirmSelections()
        doneCallback?.run()
        dismiss()
    }

    private fun restoreSelections() {
        val ageSelection = FilterDialogState.getAgeSelection()
        if (ageSelection > 0) {
            // Stored age selection is 1-based; 0 means nothing selected
            val index = ageSelection - 1
            // For example, a stored value of 2 gives index 1, which checks the second child of the
            // group.
            findViewById<RadioGroup?>(R.id.radio_group_age)?.let { ageGroup ->
                ageGroup.check(ageGroup.getChildAt(index).id)
            }
        }

        // Any nonzero stored distance value turns the switch on, and turning it on runs its
        // listener, including the permission check.
        findViewById<Switch?>(R.id.switch_distance)?.isChecked =
            FilterDialogState.getDistanceSelection() != 0

        findViewById<CheckBox?>(R.id.rtb_filter_t)?.isChecked =
            FilterDialogState.isMeetSelected(context.getString(R.string.meet_select_t))
        findViewById<CheckBox?>(R.id.rtb_filter_p)?.isChecked =
            FilterDialogState.isMeetSelected(context.getString(R.string.meet_select_p))
        findViewById<CheckBox?>(R.id.rtb_filter_h)?.isChecked =
            FilterDialogState.isMeetSelected(context.getString(R.string.meet_select_h))
        findViewById<CheckBox?>(R.id.rtb_filter_bi)?.isChecked =
            FilterDialogState.isMeetSelected(context.getString(R.string.meet_select_bi))
        findViewById<CheckBox?>(R.id.rtb_filter_other)?.isChecked =
            FilterDialogState.isMeetSelected(context.getString(R.string.meet_select_other))
    }

    private fun resetFilters() {
        // Each uncheck fires that widget's listener before clearSelections wipes the stored state
        // at the end.
        findViewById<Switch?>(R.id.switch_distance)!!.isChecked = false
        findViewById<RadioButton?>(R.id.rtb_filter_25)?.isChecked = false
        findViewById<RadioButton?>(R.id.rtb_filter_30)?.isChecked = false
        findViewById<RadioButton?>(R.id.rtb_filter_40)?.isChecked = false
        findViewById<RadioButton?>(R.id.rtb_filter_41)?.isChecked = false
        findViewById<CheckBox?>(R.id.rtb_filter_p)?.isChecked = false
        findViewById<CheckBox?>(R.id.rtb_filter_t)?.isChecked = false
        findViewById<CheckBox?>(R.id.rtb_filter_h)?.isChecked = false
        findViewById<CheckBox?>(R.id.rtb_filter_bi)?.isChecked = false
        findViewById<CheckBox?>(R.id.rtb_filter_other)?.isChecked = false
        FilterDialogState.clearSelections()
    }

    // The distance filter needs either location permission or a known city
    private fun canEnableDistance(): Boolean {
        val hasPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val hasCity = UserSession.getInstance().isCityCodeExist()
        DebugLog.logMile("onSwitchEnable hasPermission = $hasPermission , hasCity =$hasCity")
        // Either condition is enough: with the permission denied but a city code present, the
        // method returns true.
        return hasCity || hasPermission
    }
}
