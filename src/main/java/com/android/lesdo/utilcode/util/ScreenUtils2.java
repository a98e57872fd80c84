package com.android.lesdo.utilcode.util;

/** The name live's and mine's screens call {@link ScreenUtils} under. */
public class ScreenUtils2 extends ScreenUtils {
}
