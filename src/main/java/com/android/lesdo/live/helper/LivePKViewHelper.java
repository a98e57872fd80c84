/*
 * Moves a room's views into PK positions by rewriting their margin layout params, then puts them
 * back. Every move goes through place and params: the first time a view changes, a copy of its
 * params is saved in normal, and restore sets that copy back and forgets it. All sizes derive from
 * the screen width, with each tile half the width wide and 4/3 of that tall.
 */
package com.android.lesdo.live.helper;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.WeakHashMap;

/**
 * The layout of a room during a PK: the anchor's tile on the left half of the screen and the
 * opponent's on the right, both 3:4 from PK_TOP_DP down; the countdown above them, the PK bar right
 * under them, the likes at their right edge and the result in their middle. Back to normal each
 * view gets the layout it had before.
 */
public class LivePKViewHelper {
    private static final int PK_TOP_DP = 100;

    private final Activity activity;
    /**
     * Saved layouts keyed by view, with weak keys so that the views of a closed room can be
     * collected; an entry exists only between a view's first change and its restore.
     */
    private final WeakHashMap<View, ViewGroup.MarginLayoutParams> normal = new WeakHashMap<>();

    public LivePKViewHelper(Activity activity) {
        this.activity = activity;
    }

    private int dp(int dp) {
        // Converts dp to pixels with the screen density and truncates, e.g. 100 dp at density 3
        // gives 300 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    private int half() {
        return activity.getResources().getDisplayMetrics().widthPixels / 2;
    }

    private int pkHeight() {
        // On a 1080 px wide screen, half is 540 and the tile height is 720.
        return half() * 4 / 3;
    }

    /** Keeps the view's layout before its first PK change, and returns the params to change. */
    private ViewGroup.MarginLayoutParams params(View view) {
        // The parent must supply margin params, since any other type fails this cast.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Only the first change is saved, so a second PK move does not overwrite the normal layout
        // with a PK one.
        if (!normal.containsKey(view)) {
            // A copy is saved because the live params are then changed in place; the copy keeps
            // the RelativeLayout type so it can be set back as it was.
            normal.put(view, lp instanceof RelativeLayout.LayoutParams
                    ? new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp) : new ViewGroup.MarginLayoutParams(lp));
        }
        return lp;
    }

    private void place(View view, int width, int height, int left, int top) {
        ViewGroup.MarginLayoutParams lp = params(view);
        lp.width = width;
        lp.height = height;
        lp.leftMargin = left;
        lp.rightMargin = 0;
        lp.topMargin = top;
        lp.bottomMargin = 0;
        // Rules that pin the view right, bottom or centre would override the left and top margins,
        // so they are dropped.
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            rlp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.removeRule(RelativeLayout.CENTER_IN_PARENT);
            rlp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        view.setLayoutParams(lp);
    }

    private void restore(View view) {
        ViewGroup.MarginLayoutParams lp = normal.remove(view);
        // A view that was never moved has nothing saved and is left as it is.
        if (lp != null) {
            view.setLayoutParams(lp);
        }
    }

    public void changeAnchorViewToPK(View view) {
        place(view, half(), pkHeight(), 0, dp(PK_TOP_DP));
    }

    public void changeAudienceViewToPK(View view) {
        place(view, half(), pkHeight(), half(), dp(PK_TOP_DP));
    }

    public void changeAnchorViewToNormal(View view) {
        restore(view);
    }

    public void changeAudienceViewToNormal(View view) {
        restore(view);
    }

    public void setCountDownPositon(View view) {
        // Sits 24 dp left of the middle and 24 dp above the tiles; at width 1080 and density 3
        // that is left 540 - 72 = 468 and top 300 - 72 = 228.
        place(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, half() - dp(24), dp(PK_TOP_DP) - dp(24));
        view.setVisibility(View.VISIBLE);
    }

    public void setPKProgressPositon(View view) {
        // Full width and 16 dp tall, just under the tiles; in the same example its top is 300 +
        // 720 = 1020 px.
        place(view, ViewGroup.LayoutParams.MATCH_PARENT, dp(16), 0, dp(PK_TOP_DP) + pkHeight());
        view.setVisibility(View.VISIBLE);
    }

    public void setPKDivergeViewPositon(View view) {
        // 80 dp wide at the right edge and as tall as the tiles; half() * 2 is the screen width
        // rounded down to an even number.
        place(view, dp(80), pkHeight(), half() * 2 - dp(80), dp(PK_TOP_DP));
        view.setVisibility(View.VISIBLE);
    }

    /** The PK result images are centred on the line between the two tiles. */
    public void setPKResultPosition(View view) {
        // WRAP_CONTENT and MATCH_PARENT are negative, so only a fixed width from the layout is
        // kept; anything else falls back to 120 dp.
        int size = view.getLayoutParams().width > 0 ? view.getLayoutParams().width : dp(120);
        // With size 360 at width 1080 and density 3, left is 540 - 180 = 360 and top is 300 + 360
        // - 180 = 480.
        place(view, size, size, half() - size / 2, dp(PK_TOP_DP) + pkHeight() / 2 - size / 2);
    }
}
