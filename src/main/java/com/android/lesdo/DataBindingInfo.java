/*
 * Empty marker class carrying the BindingBuildInfo annotation.
 */
package com.android.lesdo;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
    public DataBindingInfo() {
    }
}
