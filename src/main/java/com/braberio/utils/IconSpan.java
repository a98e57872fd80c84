/*
 * Span that shows a square icon of a given size. The icon is either a drawable supplied up front
 * or one loaded from a resource id each time it is requested.
 */
package com.braberio.utils;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.core.content.ContextCompat;

import com.xabber.android.data.Application;

public class IconSpan extends DynamicDrawableSpan {

    private int resourceId, size;

    private Drawable drawable;

    public IconSpan(int resourceId, int wh) {
        this.resourceId = resourceId;
        this.size = wh;
    }


    public IconSpan(Drawable drawable, int wh) {
        this.size = wh;
        this.drawable = drawable;
        drawable.setBounds(0, 0, size, size);
    }


    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        // A drawable passed to setDrawable is returned with whatever bounds it already has, unlike
        // the constructor, which sizes it.
        if (drawable != null) return drawable;

        Drawable drawable;
        // Without a stored drawable, a fresh one is loaded on every call and is not kept.
        drawable = ContextCompat.getDrawable(Application.getInstance(), resourceId);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
