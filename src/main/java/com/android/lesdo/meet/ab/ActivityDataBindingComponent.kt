/*
 * Gives the generated bindings one FragmentBindingAdapters per component, built on the given
 * activity and returned on every call.
 */
package com.android.lesdo.meet.ab

import android.app.Activity
import androidx.databinding.DataBindingComponent
import com.android.braberio.meet.ab.FragmentBindingAdapters

/** The meet screen's binding component: its cards' image, click and visibility adapters. */
class ActivityDataBindingComponent(activity: Activity) : DataBindingComponent {
    private val adapter = FragmentBindingAdapters(activity)

    override fun getFragmentBindingAdapters(): FragmentBindingAdapters = adapter
}
