// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only, not served): the
// view type the app finds by id and hands to its NavigatorViewPagerHelper, which fills it.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
