/*
 * A clickable span drawn without underline or link colour, since updateDrawState skips super.
 * Subclasses supply onClick.
 */
package com.android.lesdo.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

//不带下划线
public abstract  class NoUnderLineClickableSpan extends ClickableSpan {
    @Override
    public abstract void onClick(View widget);
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
	 }
}
