/*
 * JvmStatic lets Java call TextChangeHelper.textChanges directly; RxBinding requires subscribing
 * on the main thread.
 */
package ui.text.change.helper

import android.widget.TextView
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Observable

/** A field's text as it changes (its current text first), through RxBinding. */
object TextChangeHelper {
    @JvmStatic
    fun textChanges(view: TextView): Observable<CharSequence> = RxTextView.textChanges(view)
}
