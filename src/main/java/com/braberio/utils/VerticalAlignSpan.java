/*
 * Replacement span that draws its text centred vertically in the line, optionally at its own font
 * size in dp. getSize and draw both use the same derived paint, so the measured width matches what
 * is drawn.
 */
package com.braberio.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lesdo.util.DebugLog;

public class VerticalAlignSpan extends ReplacementSpan {

    /**
     * -1 means keep the size of the paint passed in.
     */
    private int fontSize = -1;

    public VerticalAlignSpan() {
        super();
    }

    public VerticalAlignSpan(int fontSizeDp) {
        super();
        this.fontSize = fontSizeDp;
    }

    /**
     * 返回span的宽度
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return (int) createPaint(paint).measureText(text, start, end);
    }

    /**
     * 绘制文字
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint textPaint = createPaint(paint);

        //获取文本高度属性
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

        // The offset is the text's centre (baseline plus half of ascent plus descent) minus the
        // line box centre; e.g. y 50, ascent -30, descent 10, top 0 and bottom 70 give 40 - 35 =
        // 5, so the baseline moves to 45.
        int offsetY = (y + y + fontMetrics.ascent + fontMetrics.descent) / 2 - (top + bottom) / 2;

        DebugLog.logDebugTag("VerticalAlignTextSpan", "offsetY-> " + offsetY);

        //用计算得到的偏移量绘制文本
        canvas.drawText(text,
                start,
                end,
                x,
                y - offsetY,
                textPaint);
    }

    private TextPaint createPaint(Paint paint) {
        // Copying leaves the caller's paint unchanged.
        TextPaint textPaint = new TextPaint(paint);

        if (this.fontSize != -1) {
            // Converts dp to pixels using the system display density.
            textPaint.setTextSize(this.fontSize * Resources.getSystem().getDisplayMetrics().density);
        }
        return textPaint;
    }
}
