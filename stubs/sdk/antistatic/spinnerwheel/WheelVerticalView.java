// Stand-in for the android-spinnerwheel library (served by no registry here): the vertical wheel the
// layouts name; all its work is AbstractWheel's.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
