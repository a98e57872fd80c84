/*
 * A TextView that shows one string built from an ordered list of StyledText segments, each with
 * its own size, color, decorations and optional background. Callers add, insert, replace or remove
 * segments and then call applySpans, which joins the segment texts and lays each segment's styles
 * over its own character range. Until applySpans runs, the screen keeps the old text. StyledText
 * values are made through StyledTextBuilder, whose default size comes from a static field that
 * each view's init overwrites, so that state is shared by all instances.
 */
package com.android.braberio.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BabushkaText extends TextView {

    /**
     * Static, so it holds the text size of the most recently constructed view. Builders made
     * before any view exists start with size 0.
     */
    private static int defaultTextSize;
    private static float defaultRelativeSize = 1f;

    private List<StyledText> spans;

    /**
     * Runs in every constructor after super, so getTextSize already reflects any text size given
     * in the attributes passed to super.
     */
    private void init() {
        spans = new ArrayList<>();
        defaultTextSize = (int) getTextSize();
    }

    public BabushkaText(Context context) {
        super(context);
        init();
    }

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BabushkaText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Like removeSpan and replaceSpan, this throws IndexOutOfBoundsException from the list on a
     * bad index, unlike getSpan. The change shows only after applySpans.
     */
    public void insertSpan(StyledText spannableString, int index) {
        spans.add(index, spannableString);
    }

    public void removeSpan(int index) {
        spans.remove(index);
    }

    public void replaceSpan(int index, StyledText spannableString) {
        spans.set(index, spannableString);
    }

    /**
     * Unlike the other edits, this clears the visible text at once instead of waiting for
     * applySpans.
     */
    public void clearSpans() {
        spans = new ArrayList<>();
        setText("");
    }

    public void addSpan(StyledText spannableString) {
        spans.add(spannableString);
    }

    public StyledText getSpan(int index) {
        if(index < 0 || index >= spans.size()) {
            return null;
        } else {
            return spans.get(index);
        }
    }

    /**
     * Offsets come from a running total of segment lengths. For example, segments "ab" and "cde"
     * give "abcde" with ranges 0 to 2 and 2 to 5. A segment with empty text gets an empty range.
     */
    public void applySpans() {
        StringBuilder builder = new StringBuilder();
        for (StyledText span : spans) {
            builder.append(span.text);
        }

        SpannableString spannableString = new SpannableString(builder.toString());
        int index = 0;
        for (StyledText span : spans) {
            applySpanStyles(span, spannableString, index, index + span.text.length());
            index += span.text.length();
        }

        setText(spannableString);
    }

    private void applySpanStyles(StyledText styledText, SpannableString spannableString, int start, int end) {
        // Subscript and superscript are independent flags; if both are set, both spans are added.
        if (styledText.subscript) {
            spannableString.setSpan(new SubscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (styledText.superscript) {
            spannableString.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (styledText.strikethrough) {
            spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (styledText.underlined) {
            spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Style, absolute size, relative size and foreground color are set on every segment, even
        // at their defaults. The size is in pixels, and a relativeSize of 1 leaves it unchanged.
        spannableString.setSpan(new StyleSpan(styledText.style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(styledText.size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(styledText.relativeSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(styledText.color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // -1 is the builder's no-background value. As an ARGB int it is also opaque white, so a
        // white background is skipped as well.
        if(styledText.backgroundColor != -1) {
            spannableString.setSpan(new BackgroundColorSpan(styledText.backgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Only text and color can change after building, and edits to either show only after the
     * owning view's applySpans.
     */
    public static class StyledText {
        private String text;
        private final int size;
        private int color;
        private final int backgroundColor;
        private final float relativeSize;
        private final int style;
        private final boolean underlined;
        private final boolean superscript;
        private final boolean strikethrough;
        private final boolean subscript;

        public StyledText(StyledTextBuilder builder) {
            this.text = builder.text;
            this.size = builder.size;
            this.color = builder.color;
            this.backgroundColor = builder.backgroundColor;
            this.relativeSize = builder.relativeSize;
            this.style = builder.style;
            this.underlined = builder.underlined;
            this.superscript = builder.superscript;
            this.subscript = builder.subscript;
            this.strikethrough = builder.strikethrough;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public static class StyledTextBuilder {
            private final String text;
            private int size;
            private int color;
            private int backgroundColor;
            private float relativeSize;
            private int style;
            private boolean underlined;
            private boolean superscript;
            private boolean strikethrough;
            private boolean subscript;

            public StyledTextBuilder(String text) {
                // Reads the shared static size when the builder is created, so views made later do
                // not change builders that already exist.
                this.size = BabushkaText.defaultTextSize;
                this.color = Color.BLACK;
                this.backgroundColor = -1;
                this.relativeSize = BabushkaText.defaultRelativeSize;
                this.style = Typeface.NORMAL;
                this.underlined = false;
                this.superscript = false;
                this.subscript = false;
                this.strikethrough = false;
                this.text = text;
            }

            public StyledTextBuilder backgroundColor(int backgroundColor) {
                this.backgroundColor = backgroundColor;
                return this;
            }

            public StyledTextBuilder style(int style) {
                this.style = style;
                return this;
            }

            public StyledTextBuilder color(int color) {
                this.color = color;
                return this;
            }

            public StyledTextBuilder size(int size) {
                this.size = size;
                return this;
            }

            public StyledTextBuilder underline() {
                this.underlined = true;
                return this;
            }

            public StyledTextBuilder relativeSize(float size) {
                this.relativeSize = size;
                return this;
            }

            public StyledTextBuilder superscript() {
                this.superscript = true;
                return this;
            }

            public StyledTextBuilder subscript() {
                this.subscript = true;
                return this;
            }

            public StyledTextBuilder strikethrough() {
                this.strikethrough = true;
                return this;
            }

            /**
             * A builder can be reused, since each build copies its current settings into a new
             * StyledText.
             */
            public StyledText build() {
                return new StyledText(this);
            }
        }
    }

    /**
     * Overwrites the color of every segment permanently, then redraws.
     */
    public void setAllColors(int color) {
        for (StyledText s : spans) {
            s.setColor(color);
        }
        applySpans();
    }
}
