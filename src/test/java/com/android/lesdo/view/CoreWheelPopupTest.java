/*
 * Drives the app's wheel popups inside a plain Robolectric activity. Each test inflates a popup
 * layout, builds the popup on it, turns wheels with synthetic touch drags and clicks confirm or
 * cancel. It then reads what the shared PickListener recorded in picks. The listener turns every
 * callback into a short string, so one list comparison checks both which callback ran and its
 * arguments. Two more tests cover the loading dialog and BezierLikeView.
 */
package com.android.lesdo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.android.braberio.adapter.PickBodyWheelAdapter;
import com.android.braberio.adapter.PickWheelAdapter;
import com.android.lesdo.R;
import com.android.lesdo.listener.PickListener;

import com.android.lesdo.testsupport.TestServer;
import com.braberio.wedget.BezierLikeView;
import com.braberio.wedget.dialog.CompatLoadingDialog;

import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;

/**
 * The wheel popups the profile editors, the sign-up conditions and the quick search open: what each
 * reports to the screen on confirm, the location wheels over the location database, the date wheel's
 * age and day rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreWheelPopupTest {
    /** Points the app at this run's stand-in before the app first reads its address (another run may hold the default port). */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * JUnit makes one instance per test, so each test gets its own activity and an empty picks
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picks = new ArrayList<>();

    /**
     * Each overload writes a different prefix ("pick", "date", "place" or "cancel"), which tells
     * the overloads apart. The single-text place overload trims its text first.
     */
    private final PickListener listener = new PickListener() {
        public void onPick(int index) { picks.add("pick " + index); }
        public void onPick(int first, int second) { picks.add("pick " + first + "," + second); }
        public void onPick(int year, int month, int day) { picks.add("date " + year + "," + month + "," + day); }
        public void onPick(int code, String text) { picks.add("place " + code + " " + text.trim()); }
        public void onPick(int code, String province, String city) { picks.add("place " + code + " " + province + "/" + city); }
        public void onCancel(int index) { picks.add("cancel " + index); }
        public void onCancel(int index, int value) { picks.add("cancel " + index + "," + value); }
    };

    private View inflate(int layout) {
        return View.inflate(activity, layout, null);
    }

    /**
     * The listener is set before the popup is shown at the bottom of the decor view; tests that
     * check isShowing need the popup shown.
     */
    private void show(PickWheelPopupWindow popup) {
        popup.setOnPickListner(listener);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Drags a wheel by whole rows, up (to later items) for positive rows. */
    private static void drag(View content, int wheelId, int rows) {
        AbstractWheel wheel = content.findViewById(wheelId);
        // A row is counted as 40 dp, turned into pixels with the display density.
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Starts low enough that an upward drag of many rows stays at a positive y: 18 rows at
        // density 1 moves to 2000 - 18.5 * 40 = 1260.
        float y = 2000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Half a row is added in the drag's direction, so the distance falls between rows rather
        // than on a boundary. Two rows moves 2.5 rows up; -2 moves 2.5 rows down.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - (rows + (rows < 0 ? -0.5f : 0.5f)) * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void confirm(View content) {
        // Every popup under test reports its pick through this confirm button.
        content.findViewById(R.id.wheel_confirm).performClick();
    }

    @Test
    public void locationWheelsReloadTheProvincesCitiesAndReportThePlace() {
        View content = inflate(R.layout.popup_location_choice);
        PickLocationWheelPopupWindow popup = new PickLocationWheelPopupWindow(activity, content, 720, LayoutParams.WRAP_CONTENT);
        popup.setOnPickListner(listener);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // With no drag, confirm reports the first province and its first entry. Both place
        // overloads fire, the text one first.
        confirm(content);
        // Beijing, a municipality, lists its districts
        assertEquals(List.of("place 110101 北京市 东城区", "place 110101 北京市/东城区"), picks);
        // Confirming also dismisses the popup.
        assertFalse(popup.isShowing());

        picks.clear();
        content = inflate(R.layout.popup_location_choice);
        // A new popup on a newly inflated layout, so both wheels start from their first rows. It
        // is never shown: the drags and the confirm act on its views directly.
        popup = new PickLocationWheelPopupWindow(activity, content, 720, LayoutParams.WRAP_CONTENT);
        popup.setOnPickListner(listener);
        drag(content, R.id.wvv_infoedit_province, 18); // 广东省: its cities replace Beijing's districts
        // Dragged after the province wheel so the city wheel already holds the reloaded list;
        // index 2 of that list is the expected city.
        drag(content, R.id.wvv_infoedit_city, 2);
        confirm(content);
        assertEquals(List.of("place 4403 广东省 深圳市", "place 4403 广东省/深圳市"), picks);
    }

    @Test
    public void searchLocationOffersAnyAndReportsTheProvinceForAnyCity() {
        View content = inflate(R.layout.popup_location_choice);
        PickLocationSearchPopupWindow popup = new PickLocationSearchPopupWindow(activity, content, 720, LayoutParams.WRAP_CONTENT);
        popup.setOnPickListner(listener);
        // Left undragged, the search popup's first entry is the "any" choice, reported with code 0
        // and the same text for province and city.
        confirm(content);
        assertEquals("place 0 不限 不限", picks.get(0));

        picks.clear();
        content = inflate(R.layout.popup_location_choice);
        popup = new PickLocationSearchPopupWindow(activity, content, 720, LayoutParams.WRAP_CONTENT);
        popup.setOnPickListner(listener);
        // One row down the province wheel passes the "any" entry while the city wheel stays on its
        // own "any". So the province is reported, with code 11.
        drag(content, R.id.wvv_infoedit_province, 1);
        confirm(content);
        assertEquals("place 11 北京市 不限", picks.get(0));
    }

    @Test
    public void dateWheelRefusesUnder18AndKeepsTheDayInItsMonth() {
        View content = inflate(R.layout.popup_age_choice);
        // The year wheel spans 1000 to 2030, month 1 to 12 and day 1 to 31; the popup must keep
        // the picked day within its month.
        PickDateWheelPopupWindow popup = new PickDateWheelPopupWindow(activity,
                new PickBodyWheelAdapter(activity, 1000, 2030, null, PickBodyWheelAdapter.UNIT_YEAR),
                new PickBodyWheelAdapter(activity, 1, 12, null, PickBodyWheelAdapter.UNIT_MONTH),
                new PickBodyWheelAdapter(activity, 1, 31, null, PickBodyWheelAdapter.UNIT_DAY),
                content, 720, LayoutParams.WRAP_CONTENT);
        popup.setOnPickListner(listener);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // The drag counts take the year wheel to start on 1996. Moving thisYear - 10 - 1996 rows
        // lands ten years back, an age under 18.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        drag(content, R.id.wvv_infoedit_choice, thisYear - 10 - 1996);
        confirm(content);
        // A refused confirm shows the toast, calls no listener and leaves the popup open.
        assertEquals("年龄不能小于18岁", ShadowToast.getTextOfLatestToast());
        assertTrue(picks.isEmpty());
        assertTrue(popup.isShowing());

        drag(content, R.id.wvv_infoedit_choice, 1996 - (thisYear - 10)); // back to 1996, a leap year
        drag(content, R.id.wvv_infoedit_choice1, 1); // February
        drag(content, R.id.wvv_infoedit_choice2, 30); // the 31st
        confirm(content);
        // Month and day come back zero-based. Month 1 is February, and the 31st dragged to becomes
        // day index 28, the last day of February 1996.
        assertEquals(List.of("date 1996,1,28"), picks); // 29 February
        assertFalse(popup.isShowing());
    }

    @Test
    public void singleAndDoubleWheelsReportTheirIndexes() {
        // Four items, indexes 0 to 3.
        PickWheelAdapter adapter = new PickWheelAdapter(activity);
        adapter.setItems(new String[]{"A", "B", "C", "D"});
        View content = inflate(R.layout.popup_single_choice);
        PickWheelPopupWindow single = new PickWheelPopupWindow(activity, adapter, content, 720, LayoutParams.WRAP_CONTENT);
        show(single);
        // Two rows down from A selects C, which is reported as "pick 2".
        drag(content, R.id.wvv_infoedit_choice, 2);
        confirm(content);
        // A second, fresh popup, so cancel reports the untouched index 0 as "cancel 0".
        content = inflate(R.layout.popup_single_choice);
        single = new PickWheelPopupWindow(activity, adapter, content, 720, LayoutParams.WRAP_CONTENT);
        show(single);
        content.findViewById(R.id.btn_cancel).performClick();

        content = inflate(R.layout.popup_double_choice);
        // Height wheel 140 to 199 and weight wheel 30 to 79. Only the first is dragged, by 24
        // rows, and it is confirmed through btn_ok rather than wheel_confirm. The popup is never
        // shown.
        PickBodyWheelPopupWindow body = new PickBodyWheelPopupWindow(activity,
                new PickBodyWheelAdapter(activity, 140, 199, null, PickBodyWheelAdapter.UNIT_CM),
                new PickBodyWheelAdapter(activity, 30, 79, null, PickBodyWheelAdapter.UNIT_KG), content, 720, LayoutParams.WRAP_CONTENT);
        body.setOnPickListner(listener);
        drag(content, R.id.wvv_infoedit_choice, 24);
        content.findViewById(R.id.btn_ok).performClick();
        // All three popups share picks, so one ordered list checks the confirm, the cancel and the
        // double pick in call order.
        assertEquals(List.of("pick 2", "cancel 0", "pick 25,1"), picks);
    }

    /** A request that ends at once closes the spinner before its show is committed; it must not stay. */
    @Test
    public void loadingClosedRightAfterShowGoesAndShowsAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompatLoadingDialog loading = new CompatLoadingDialog();
        // close() is called before the main looper has run the pending show; the idle that follows
        // runs both.
        loading.show(host.getSupportFragmentManager(), false);
        loading.close();
        shadowOf(Looper.getMainLooper()).idle();
        // Not being added proves the close outlasted the queued show.
        assertFalse(loading.isAdded());
        // The same dialog instance must still be able to show afterwards.
        loading.show(host.getSupportFragmentManager(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.getDialog().isShowing());
    }

    /** A like that comes before the live room's like layer is laid out is skipped, not a crash. */
    @Test
    public void likeBeforeLayoutIsSkipped() {
        // Newly built and never measured or laid out, so it has no size yet.
        BezierLikeView likes = new BezierLikeView(activity);
        // addChild must add no child view here and must not throw.
        likes.addChild(true);
        assertEquals(0, likes.getChildCount());
    }
}
