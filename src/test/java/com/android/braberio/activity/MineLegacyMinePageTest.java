/*
 * Exercises the older mine page and the profit page against the stub server, with a fixed screen
 * size and native graphics so pages can be drawn. Each test creates and signs in its own account
 * on the stub and writes that account's id and token into the shared UserSession before it builds
 * an activity. Rows are checked by clicking them and reading the intent that the shadow recorded.
 * Loaded pages are drawn to PNG files, and a scanned deep link is fed back as an activity result.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.CollectCardAdvancedActivity;
import com.android.lesdo.activity.SociallistActivity;
import com.android.lesdo.lvb.profit.ApplyForWithdrawActivity;
import com.android.lesdo.lvb.profit.LVBProfitActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.mine.UserProfileActivity;
import com.braberio.user.UserWalletActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.LiveHandlers;
import stubserver.State;
import stubserver.StubServer;

/** The legacy mine page (MineAdvancedActivity) with the user's centre and its rows, and the anchor's profit (LVBProfitActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MineLegacyMinePageTest {

    /**
     * Polls up to 300 times at 10 ms, idling the main looper on each round; it gives up after
     * about 3 seconds without failing.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Assumes the view with this id is a TextView; any other type throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Forces a layout of 720 by 1280 pixels, exactly, on the decor view, draws it into a bitmap
     * and writes a lossless PNG. The file is written under target/screenshots, relative to the
     * working directory, which is created when missing.
     */
    private static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        java.io.File out = new java.io.File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(out)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /**
     * The nanosecond time in the email keeps accounts unique on a shared stub. Both the stub and
     * the client session must agree on id and token, or the pages' requests would belong to no
     * one.
     */
    private static State.Account signIn(StubServer server, String name) {
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        return a;
    }

    /**
     * Clicks the row and returns the intent it started, or null when nothing was started; each
     * call takes that intent from the shadow's record, so calls don't see each other's intents.
     */
    private static Intent next(Activity from, int row) {
        from.findViewById(row).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void minePageShowsTheCentreAndItsRowsOpenTheirScreens() throws Exception {
        StubServer server = TestServer.start();
        State.Account friend = server.state.create("centre" + System.nanoTime() + "@example.com", "secret", "centrefriend");
        State.Account me = signIn(server, "centreowner");
        // The follow lists are changed under the state's lock, which the stub's own threads may
        // also hold.
        synchronized (server.state) {
            // A mutual follow makes both the follows count and the fans count 1 for me, as checked
            // below.
            me.follows.add(friend.id);
            friend.follows.add(me.id);
        }
        // The treasure expires one hour after now, so it is still live while the page loads and
        // turns on the chest's red icon.
        LiveHandlers.giveTreasure(server, me, "宝箱", System.currentTimeMillis() + 3600_000L);

        MineAdvancedActivity page = Robolectric.buildActivity(MineAdvancedActivity.class).setup().get();
        // The name is filled in only once the profile answer arrives, so it serves as the load
        // signal.
        waitUntil(() -> "centreowner".equals(text(page, R.id.tv_user_name)));
        assertEquals("ID:" + me.id, text(page, R.id.tv_user_id));
        assertEquals("1", text(page, R.id.tv_attention_num));
        assertEquals("1", text(page, R.id.tv_fans_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_treasure_chest_red_icon).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bind_icon).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rel_mine_consume).getVisibility());
        // The guide view is clicked before the shot, so that the drawn page is the one after that
        // click.
        page.findViewById(R.id.bg_guide).performClick();
        shot(page, "mine_legacy_mine_page");

        // the follows row lists the user followed
        Intent follows = next(page, R.id.rel_attention);
        // The follows row opens the list with tab 3; fans use 2 and likes 4, as checked below.
        assertEquals(3, follows.getIntExtra("tab", -1));
        SociallistActivity list = Robolectric.buildActivity(SociallistActivity.class, follows).setup().get();
        ListView users = list.findViewById(R.id.lv_social_list);
        // The list fills asynchronously; one row is expected, the friend that me follows.
        waitUntil(() -> users.getAdapter().getCount() == 1);
        assertEquals(1, users.getAdapter().getCount());

        // Each row is clicked on the same page; next takes each started intent off the record, so
        // every check reads only its own row's intent.
        assertEquals(2, next(page, R.id.rel_fans).getIntExtra("tab", -1));
        assertEquals(4, next(page, R.id.rel_likes).getIntExtra("tab", -1));
        assertEquals(UserWalletActivity.class.getName(), next(page, R.id.rel_setting_dobi).getComponent().getClassName());
        assertEquals(CollectCardAdvancedActivity.class.getName(), next(page, R.id.rel_mine_collect).getComponent().getClassName());
    }

    @Test
    public void profitShowsNoSettledMonthAndItsWithdrawOpensTheWithdrawal() throws Exception {
        StubServer server = TestServer.start();
        signIn(server, "profitanchor");
        LVBProfitActivity profit = Robolectric.buildActivity(LVBProfitActivity.class).setup().get();
        View withdraw = profit.findViewById(R.id.tv_withdraw);
        // The withdraw listener is attached only after the profit request answers, so its presence
        // marks the page as loaded.
        waitUntil(withdraw::hasOnClickListeners);
        assertEquals(0, ((ListView) profit.findViewById(R.id.lv_profit)).getAdapter().getCount());
        assertEquals(View.VISIBLE, profit.findViewById(R.id.tv_profit_empty).getVisibility());
        withdraw.performClick();
        Intent started = shadowOf(profit).getNextStartedActivity();
        // A null started intent fails the assertion instead of throwing.
        assertTrue(started != null && ApplyForWithdrawActivity.class.getName().equals(started.getComponent().getClassName()));
        shot(profit, "mine_lvb_profit");
    }

    @Test
    public void aScannedCodeOpensItsPage() throws Exception {
        StubServer server = TestServer.start();
        signIn(server, "scanner");
        MineAdvancedActivity page = Robolectric.buildActivity(MineAdvancedActivity.class).setup().get();
        page.findViewById(R.id.rel_mine_search_qr_scan).performClick();
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CustomQrScanActivity.class.getName(), scan.getComponent().getClassName());
        // The returned extra is a profile deep link, in the form of the app's jump link, with
        // userID 42.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(CustomQrScanActivity.QR_RESULT, "braberio://app/jump?type=profile&userID=42"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertTrue(opened != null && UserProfileActivity.class.getName().equals(opened.getComponent().getClassName()));
        // The link's userID reaches the profile screen as the params_target_id extra, still a
        // string.
        assertEquals("42", opened.getStringExtra("params_target_id"));
    }
}
