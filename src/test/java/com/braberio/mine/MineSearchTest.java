/*
 * Robolectric tests cover user search, one's own QR code and the nearby list's quick filters. The
 * first test reaches the search screen through the mine tab's drawer, opens one's QR code, decodes
 * the rendered bitmap with ZXing and compares the text to MineQrScanFragment.profileLink for the
 * account. The second test searches against server accounts and checks how the empty view and the
 * footer rows switch between searches with and without results. The third test sets a filter,
 * reopens the screen and clears it, all through UserSession fields that outlive each activity
 * instance.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.SearchSettingActivity;
import com.android.lesdo.activity.MineQrScanActivity;
import com.android.lesdo.activity.fragment.Mine.MineQrScanFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** Search: the drawer opens the user search, which opens one's own QR code (one's profile link); a search without result shows the empty view, and a later one with results no "no more" row; the nearby list's quick filters keep their choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineSearchTest {

    @Test
    public void searchOpensFromTheDrawerWithItsInputField() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("search" + System.nanoTime() + "@example.com", "secret", "search");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // Waiting for the profile name shows the tab's data has loaded before the drawer is
        // opened.
        for (int i = 0; i < 300 && !"search".equals(((TextView) tab.findViewById(R.id.tv_profile_name)).getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tab.findViewById(R.id.iv_profile_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.cl_drawer_friend).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(SearchSettingActivity.class.getName(), open.getComponent().getClassName());

        SearchSettingActivity search = Robolectric.buildActivity(SearchSettingActivity.class, open).create().start().visible().get();
        View input = search.findViewById(R.id.et_search_text);
        assertTrue(input instanceof EditText);
        assertEquals(View.VISIBLE, input.getVisibility());
        // The scan icon on the search screen opens one's own QR code screen.
        search.findViewById(R.id.iv_search_user_my_scan).performClick();
        Intent qr = shadowOf(search).getNextStartedActivity();
        assertEquals(MineQrScanActivity.class.getName(), qr.getComponent().getClassName());

        // one's QR code carries the link another user's scan opens one's profile with
        MineQrScanActivity code = Robolectric.buildActivity(MineQrScanActivity.class, qr).setup().get();
        // The cast assumes the QR image is set as a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills ARGB values row by row with a stride equal to the width; a 300×300 code,
        // for example, fills 90,000 ints.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ZXing decoder throws when it finds no code in the pixels, which fails the test
        // rather than returning an empty text.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The encoded text must equal the profile link built for this account's id.
        assertEquals(MineQrScanFragment.profileLink(a.id), link);
    }

    @Test
    public void aSearchWithoutResultShowsTheEmptyView() throws Exception {
        StubServer server = TestServer.start();
        // One nanoTime value is shared, so the query "found"+n matches exactly the account created
        // on the next line, and no leftover accounts from earlier runs.
        long n = System.nanoTime();
        server.state.create("found" + n + "@example.com", "secret", "found" + n);
        State.Account a = server.state.create("seeker" + n + "@example.com", "secret", "seeker");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        SearchSettingActivity search = Robolectric.buildActivity(SearchSettingActivity.class).create().start().visible().get();
        // rl_search_user_scan works as the empty view: it is hidden while results are listed and
        // visible when a search finds nothing.
        View empty = search.findViewById(R.id.rl_search_user_scan);
        ListView list = search.findViewById(R.id.lv_search_list);

        ((EditText) search.findViewById(R.id.et_search_text)).setText("found" + n);
        search.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> empty.getVisibility() == View.GONE);
        // The header and footer rows are subtracted, so only result rows are counted; one account
        // matches, so the count is 1.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        ((EditText) search.findViewById(R.id.et_search_text)).setText("nobody" + n);
        search.findViewById(R.id.btn_search).performClick();
        // The empty view comes back once a search for an unknown name returns nothing.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // a later search that finds someone no longer says there is no more
        ((EditText) search.findViewById(R.id.et_search_text)).setText("found" + n);
        search.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> empty.getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Looks only at the last getFooterViewsCount positions and asks the adapter for those
        // footer views. None of them may be a TextView carrying the end-of-list text.
        for (int i = list.getCount() - list.getFooterViewsCount(); i < list.getCount(); i++) {
            View footer = list.getAdapter().getView(i, null, list);
            assertTrue(!(footer instanceof TextView) || !"没有更多了".contentEquals(((TextView) footer).getText()));
        }
    }

    @Test
    public void quickFiltersKeepTheChoiceUntilCleared() {
        // The screen is built from its own start intent with the argument 1. No server is started,
        // because the filters live only in UserSession.
        com.android.braberio.activity.SearchUserActivity quick = Robolectric.buildActivity(com.android.braberio.activity.SearchUserActivity.class,
                com.android.braberio.activity.SearchUserActivity.startSearchUserActivity(Application.getInstance(), 1)).setup().get();
        quick.findViewById(R.id.iv_p).performClick();
        assertTrue(quick.isFinishing());
        // Tapping P finishes the screen with the P_FILTER result and stores 2 as searchSexual.
        assertEquals(com.android.braberio.activity.SearchUserActivity.P_FILTER, shadowOf(quick).getResultCode());
        assertEquals(2, UserSession.getInstance(null).searchSexual);

        // A second instance, started without an intent, reads the kept choice from the session and
        // paints the P label green.
        com.android.braberio.activity.SearchUserActivity again = Robolectric.buildActivity(com.android.braberio.activity.SearchUserActivity.class).setup().get();
        TextView p = (TextView) again.findViewById(R.id.iv_p).findViewById(R.id.text);
        assertEquals(again.getResources().getColor(R.color.green), p.getCurrentTextColor());
        // Clear returns RESULT_TAB_ALL and resets both searchSexual and filterType to -1.
        again.findViewById(R.id.iv_clear).performClick();
        assertEquals(com.android.braberio.activity.SearchUserActivity.RESULT_TAB_ALL, shadowOf(again).getResultCode());
        assertEquals(-1, UserSession.getInstance(null).searchSexual);
        assertEquals(-1, UserSession.getInstance(null).filterType);
    }

    /**
     * Polls up to 300 times, 10 ms apart, draining the main looper on each pass, and returns
     * silently after about 3 seconds.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
