/*
 * Tracks one line of views in a flow layout: its running main-axis length, the offset of the most
 * recently inserted view, and its cross-axis size. canFit uses measured sizes and layout params to
 * decide whether a view still fits within maxSize before appendView adds it. The config's
 * orientation picks width or height. setStart and setCrossSize later reposition the line and keep
 * the sizes already measured. Spacing and extra space are accumulated here for the caller to read
 * back.
 */
package com.android.braberio.wedget.wraplayout;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class FlowLine {
    private final List<View> views = new ArrayList<>();
    private int start;
    private int length;
    private int crossStart;
    private int crossSize;
    private int spacing = 0;
    private int extraSpace = 0;
    private final LayoutConfiguration config;
    private final int maxSize;

    public FlowLine(int maxSize, LayoutConfiguration config) {
        this.maxSize = maxSize;
        this.config = config;
    }

    public void addExtraSpace(int extra) {
        this.extraSpace += extra;
    }

    public void addSpacing(int amount) {
        this.spacing += amount;
    }

    public void insertView(int index, View view) {
        FlowLayout.LayoutParams params = ((FlowLayout.LayoutParams)view.getLayoutParams());
        this.views.add(index, view);
        // start becomes the new view's leading offset and length its far edge, whatever list index
        // is used: from length 0, spacing 10 and length 50 give start 10, length 60; a next view
        // with spacing 10 and length 30 gives start 70, length 100.
        this.length = (this.start = this.length + params.getSpacingLength()) + params.getLength();
        // crossSize is the thickest view plus its leading spacing, and crossStart the largest
        // leading spacing alone.
        this.crossSize = Math.max(this.crossSize, params.getSpacingThickness() + params.getThickness());
        this.crossStart = Math.max(this.crossStart, params.getSpacingThickness());
    }

    public void appendView(View view) {
        this.insertView(this.views.size(), view);
    }

    public boolean canFit(View view) {
        // Measured sizes are used, so views must be measured before this check; maxSize 100,
        // length 60, spacing 10 and width 30 total 100, which still fits.
        int size = config.getOrientation() == LinearLayout.HORIZONTAL ? view.getMeasuredWidth() : view.getMeasuredHeight();
        FlowLayout.LayoutParams params = ((FlowLayout.LayoutParams)view.getLayoutParams());
        // Leading spacing is counted here, so a view that passes this check stays within maxSize
        // once placed.
        return this.length + params.getSpacingLength() + size <= this.maxSize;
    }

    public int getStart() {
        return this.start;
    }

    public int getExtraSpace() {
        return this.extraSpace;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public int getCrossSize() {
        return this.crossSize;
    }

    public List<View> getViews() {
        return this.views;
    }

    public void setStart(int start) {
        // Keeps length minus start: start 70 and length 100 moved to start 20 give length 50.
        int size = this.length - this.start;
        this.start = start;
        this.length = start + size;
    }

    public void setCrossSize(int crossSize) {
        // Keeps the gap between crossSize and crossStart: 40 and 8 resized to 60 give crossStart
        // 28.
        int offset = this.crossSize - this.crossStart;
        this.crossSize = crossSize;
        this.crossStart = crossSize - offset;
    }
}
