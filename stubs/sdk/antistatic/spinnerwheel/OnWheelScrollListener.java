// Stand-in for the android-spinnerwheel library (served by no registry here): told when a drag of a wheel starts and ends.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
