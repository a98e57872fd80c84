/*
 * Bindings obtain the FragmentBindingAdapters instance here, because that class's adapter methods
 * are instance methods.
 */
package androidx.databinding;

import com.android.braberio.meet.ab.FragmentBindingAdapters;

/**
 * The app's binding component, which the data-binding compiler writes per app (no artifact ships
 * it): it hands the bindings the instance of each class of non-static binding adapters.
 */
public interface DataBindingComponent {
    FragmentBindingAdapters getFragmentBindingAdapters();
}
