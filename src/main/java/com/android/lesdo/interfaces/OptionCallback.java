/*
 * Reports only the new position, not the previous one.
 */
package com.android.lesdo.interfaces;

/** Told of the option (a position) that is now selected. */
public interface OptionCallback {
    void onOptionSelected(int option);
}
