/*
 * Shows an age-range filter screen bound to MeetSelectVM. onCreate inflates the layout, sets the
 * range bar's limits from MeetPreferences.FilterSettings, binds the view model, and registers
 * observers and listeners before it calls vm.initSelect.
 */
package com.android.braberio.meet

import androidx.lifecycle.ViewModelProvider
import androidx.databinding.DataBindingUtil
import android.os.Bundle
import com.android.braberio.R
import com.android.braberio.activity.BaseActivity
import com.android.braberio.databinding.MeetSelectActivityBinding

class MeetSelectActivity : BaseActivity() {

    lateinit var bind:MeetSelectActivityBinding

    lateinit var vm:MeetSelectVM

    fun ageText(left: Int, right: Int) {
        // The upper end 50 is shown as "50+": ageText(18, 50) gives "年龄 18-50+", while ageText(18,
        // 30) gives "年龄 18-30".
        var r = if(right==50) "50+" else right.toString()

        bind.ageSelectRes.text = "年龄 $left-$r"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.meet_select_activity)

        vm = ViewModelProvider(this).get(MeetSelectVM::class.java)

        bind.ageRangeBar.setRange(MeetPreferences.FilterSettings.minAge(),
                MeetPreferences.FilterSettings.maxAge(), 1f)

        // Without a lifecycle owner, the layout's bindings to LiveData on vm would not update.
        bind.lifecycleOwner = this

        bind.vm = vm

        initUIObserver()

        // initSelect runs only after the observers in initUIObserver are registered.
        vm.initSelect()

        handAction()
    }

    private fun handAction() {
        bind.okButton.setOnClickListener(SelectClickListener(this))
        vm.ok.observe(this, HasSelectObserver(this))
    }

    private fun initUIObserver() {
        vm.leftAge.observe(this,SelectListObserver(this))
        vm.rightAge.observe(this, LoadFailObserver(this))
        bind.ageRangeBar.setOnRangeChangedListener(RangeChangedListener(this))
    }

}
