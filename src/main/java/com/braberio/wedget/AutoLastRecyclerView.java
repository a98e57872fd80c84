/*
 * Keeps a RecyclerView showing its last item after its height changes. onSizeChanged reacts only
 * when the height differs from the old one, and autoScroll2Last then posts a scroll to the
 * adapter's final position.
 */
package com.braberio.wedget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.util.DebugLog;

/**
 * 一个高度变化时自动滑动到最下面的Recyclerview
 */
public class AutoLastRecyclerView extends RecyclerView {
    public AutoLastRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoLastRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLastRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void autoScroll2Last() {
        Adapter adapter = getAdapter();
        // A missing adapter or an empty list gives no position to scroll to, so nothing is posted.
        if (adapter == null || adapter.getItemCount() < 1) {
            return;
        }
        // The index is captured now. The scroll is posted so it runs from the message queue after
        // the current size change and layout work, not in the middle of them.
        final int lastPosition = adapter.getItemCount() - 1;
        post(new Runnable() {
            @Override
            public void run() {
                DebugLog.logMile("AutoLastRecyclerView scroll to last" + lastPosition);
                scrollToPosition(lastPosition);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DebugLog.logMile("AutoLastRecyclerView onSizeChanged w" + w + ",h=" + h + "oldW=" + oldw + ",oldH=" + oldh);
        // Changes that touch only the width are ignored.
        if (h != oldh) {
            autoScroll2Last();
        }
    }
}
