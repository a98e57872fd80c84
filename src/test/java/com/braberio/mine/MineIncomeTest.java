/*
 * Drives an anchor's income screens against a local stub server. Each test creates a verified
 * account, writes it into the shared UserSession, opens the mine tab, follows the drawer's income
 * row into the week screen and reads its text views. openIncome keeps the order these screens
 * need: the fetched profile must report a verified anchor, and the tab must show the name, before
 * the drawer's row is clicked. The last test first has the server record gifts through the live
 * API, so the week, month and profit screens have a nonzero figure to show.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.live.net.LiveAPI;
import com.android.lesdo.live.net.SendGiftRequest;
import com.android.lesdo.lvb.profit.LVBProfitActivity;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.user.UserIncomesMonthActivity;
import com.braberio.user.UserIncomesWeekActivity;
import com.braberio.utils.UserInfoManager;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/**
 * An anchor's income (the mine tab's drawer): the week's figures with the bank card to bind, or the bound card with the ID pictures'
 * state; the gifts received make the week's, the month's, the total and the months' income (in yuan, 10 coins a yuan).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineIncomeTest {

    /**
     * Polls up to 300 times, sleeping 10 ms and then running the main looper's queued work, so
     * that network callbacks posted back to the main thread get delivered. After about three
     * seconds it returns without failing, and the assertion that follows reports the failure.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns null instead of throwing when the id is not in the current layout, so wait
     * conditions can be checked before the screen has filled in that part.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** A certified anchor signed in, its profile loaded as the main tabs load it; the drawer's income row opens the week's income. */
    private static UserIncomesWeekActivity openIncome(State.Account a, String total) throws Exception {
        // The session singleton is written directly, and every later request in the test carries
        // this id and token, so it must be set before any fetch or screen starts.
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        UserInfoManager.Companion.getInstance().fetchUserInfo(null);
        // The drawer's income row is asserted visible below, so the test waits until the fetched
        // profile reports the anchor as verified before building the tab.
        waitUntil(() -> UserInfoManager.Companion.getInstance().isAnchorVerified());
        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // The name appearing means the tab's own profile request has returned.
        waitUntil(() -> a.name().equals(text(tab, R.id.tv_profile_name)));
        tab.findViewById(R.id.iv_profile_menu).performClick();
        // Idling runs the drawer's posted work before its rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View income = tab.findViewById(R.id.cl_drawer_income);
        assertEquals(View.VISIBLE, income.getVisibility());
        income.performClick();
        // Robolectric does not launch started activities; the intent is taken from the shadow and
        // the next screen is built from it by hand.
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(UserIncomesWeekActivity.class.getName(), open.getComponent().getClassName());
        UserIncomesWeekActivity week = Robolectric.buildActivity(UserIncomesWeekActivity.class, open).setup().get();
        // Waits for the expected total and also for tvTip to be present, because the income
        // figures arrive asynchronously after setup.
        waitUntil(() -> total.equals(text(week, R.id.tvTotalIncome)) && week.findViewById(R.id.tvTip) != null);
        return week;
    }

    private static State.Account anchor(StubServer server, String name) {
        // System.nanoTime in the login makes each created account distinct, even if the server
        // state is shared between tests.
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        // verified is set after signIn but before any fetch, so the profile the app later loads
        // already carries it.
        a.profile.addProperty("verified", 1);
        return a;
    }

    @Test
    public void withoutABankCardTheIncomeAsksToBindOne() throws Exception {
        StubServer server = TestServer.start();
        // With no gifts received, the total and the month both read 0.
        UserIncomesWeekActivity week = openIncome(anchor(server, "anchor"), "0");
        assertEquals("0", text(week, R.id.tvMonthIncome));
        week.findViewById(R.id.tvToBind).performClick();
        Intent bind = shadowOf(week).getNextStartedActivity();
        assertEquals("com.braberio.common.activity.BizWebActivity", bind.getComponent().getClassName());
        // The profile has no realName and no ID picture, so the bind link's query carries
        // realName=null and hasUploadIdPic=false; the check searches the string form of the whole
        // extras bundle rather than one named key.
        assertTrue(bind.getExtras().toString().contains("bindingCard?realName=null&hasUploadIdPic=false"));
    }

    @Test
    public void aBoundCardIsMaskedAndTheMonthsOpen() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = anchor(server, "bound");
        // The real name, bank id and the two status flags switch the week screen from the bind
        // prompt to the bound-card layout.
        a.profile.addProperty("realName", "王小明");
        a.profile.addProperty("bankId", "6222020200112233");
        a.profile.addProperty("bankStatus", 1);
        a.profile.addProperty("idCardStatus", 1);
        UserIncomesWeekActivity week = openIncome(a, "0");
        // Only the name's first character is kept and the rest is masked; the card keeps only its
        // last four digits, 2233, after three masked groups.
        assertEquals("王**", text(week, R.id.tvRealName));
        assertEquals("**** **** **** 2233", text(week, R.id.tvCardNumber));
        // With bankStatus and idCardStatus both 1, the ID row shows the under-review text and
        // hides its arrow.
        assertEquals("审核中", text(week, R.id.ivToLoad));
        assertEquals(View.GONE, week.findViewById(R.id.ivLoadRight).getVisibility());

        ViewGroup bar = week.findViewById(R.id.titleBar);
        // The title bar's third child is its right-hand text, so this index depends on the bar's
        // child order.
        assertEquals("历史月记录", ((TextView) bar.getChildAt(2)).getText().toString());
        bar.getChildAt(2).performClick(); // the bar's right text
        Intent months = shadowOf(week).getNextStartedActivity();
        UserIncomesMonthActivity month = Robolectric.buildActivity(UserIncomesMonthActivity.class, months).setup().get();
        // The month screen loads its figures asynchronously, so the test waits for the month value
        // before reading the total.
        waitUntil(() -> "0".equals(text(month, R.id.tv_month_income)));
        assertEquals("0", text(month, R.id.tv_total_income));
    }

    @Test
    public void theGiftsReceivedAreTheWeeksTheMonthsAndTheSettledMonthsIncome() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = anchor(server, "earner");
        State.Account fan = server.state.create("fan" + System.nanoTime() + "@example.com", "secret", "fan");
        server.state.signIn(fan, null);
        // 1000 coins covers the 540 spent below.
        fan.coins = 1000;
        // the anchor goes live; a viewer gives a sports car and two lollipops (540 coins)
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        LiveAPI live = RetrofitService.Companion.getInstance().getLiveAPI();
        // toBlocking().first() waits for each response on this thread, so the server has updated
        // its state before the session is switched to the viewer.
        live.getSquareInfo(new GetSquareInfoRequest("income", "0", "0", a.name(), "android", "wifi", "", 0)).toBlocking().first();
        UserSession.getInstance(null).userId = fan.id;
        UserSession.getInstance(null).token = fan.token;
        // A result of 0 means the server accepted the gift. Gift 4 once and gift 3 twice cost 540
        // coins, which at 10 coins a yuan is the 54 the screens must show.
        assertEquals(0, live.sendGift(new SendGiftRequest(a.id, 4, 1, 0, "")).toBlocking().first().result);
        assertEquals(0, live.sendGift(new SendGiftRequest(a.id, 3, 2, 0, "")).toBlocking().first().result);

        // openIncome switches the session back to the anchor before any screen opens.
        UserIncomesWeekActivity week = openIncome(a, "54");
        assertEquals("54", text(week, R.id.tvMonthIncome));
        ViewGroup bar = week.findViewById(R.id.titleBar);
        bar.getChildAt(2).performClick(); // 历史月记录
        UserIncomesMonthActivity month = Robolectric.buildActivity(UserIncomesMonthActivity.class, shadowOf(week).getNextStartedActivity()).setup().get();
        waitUntil(() -> "54".equals(text(month, R.id.tv_month_income)));
        assertEquals("54", text(month, R.id.tv_total_income));

        // the anchor's profit lists this month with its income
        LVBProfitActivity profit = Robolectric.buildActivity(LVBProfitActivity.class).setup().get();
        ListView months = profit.findViewById(R.id.lv_profit);
        // A single row, because all the gifts fall in the current month.
        waitUntil(() -> months.getAdapter().getCount() == 1);
        // The expected row uses the same lvb_profit_month string, filled with today's four-digit
        // year, two-digit month and 54, so it matches on whatever day the test runs.
        java.util.Date now = new java.util.Date();
        assertEquals(profit.getString(R.string.lvb_profit_month, new java.text.SimpleDateFormat("yyyy").format(now),
                new java.text.SimpleDateFormat("MM").format(now), "54"), months.getAdapter().getItem(0));
    }
}
