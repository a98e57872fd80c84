/*
 * Inflates the subclass's layout in onCreateView without attaching it, then calls initView from
 * onViewCreated once the view exists.
 */
package com.braberio.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the com.braberio fragments: inflates getLayoutId() and hands the view to initView. */
abstract class BraberioBaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initView(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }
}
