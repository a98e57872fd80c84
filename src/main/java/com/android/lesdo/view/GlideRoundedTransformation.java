/*
 * Lets callers choose the rounded corners of the wasabeef RoundedCornersTransformation through
 * this class's own CornerType.
 */
package com.android.lesdo.view;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** Glide transformation that rounds the given corners of a picture (the served wasabeef transformation). */
public class GlideRoundedTransformation extends RoundedCornersTransformation {

    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    public GlideRoundedTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public GlideRoundedTransformation(int radius, int margin, CornerType cornerType) {
        // Converts by constant name, so each name here must exist in the library's enum; otherwise
        // valueOf throws IllegalArgumentException.
        super(radius, margin, RoundedCornersTransformation.CornerType.valueOf(cornerType.name()));
    }
}
