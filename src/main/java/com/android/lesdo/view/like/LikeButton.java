/*
 * An image view whose picture follows one liked flag. setLiked stores the flag and swaps between
 * the like and unlike drawables. startAnim shrinks the view to 60% of its size and scales it back
 * to full size over 300 ms.
 */
package com.android.lesdo.view.like;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.lesdo.R;

/** The heart of a post or card: shows whether it is liked; startAnim plays the like's pop. */
public class LikeButton extends AppCompatImageView {

    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button starts unliked, so the unlike drawable shows before any caller sets the
        // state.
        setLiked(false);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? R.drawable.ic_social_item_like : R.drawable.ic_social_item_unlike);
    }

    public void startAnim() {
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
