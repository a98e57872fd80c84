/*
 * Signs a fresh account into the test server's state and into UserSession, opens the mine tab,
 * clicks one drawer row and checks which activity that click starts. Each test then builds the
 * started activity from the captured intent and waits for its views to fill. The collects test
 * first creates a card and follows it through ApiClient, so the collects list has exactly one
 * entry to show. waitUntil runs the main looper between polls so that replies can reach the views.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.activity.CollectCardAdvancedActivity;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.braberio.user.UserWalletActivity;
import com.xabber.android.data.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;

/** The mine drawer's wallet and collects rows: each opens its screen with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineWalletCollectsTest {

    /**
     * Polls up to 300 times, sleeping 10 ms and then running the main looper's queued work each
     * time, so it gives up after about 3 seconds. It returns quietly on timeout, which is why
     * callers assert the value again afterwards.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A user signed in; the mine tab's drawer row with this id clicked; the intent it started. */
    private static Intent openFromDrawer(State.Account a, int row) throws Exception {
        // The session is filled before the tab is built, so the tab finds this account in the
        // shared session from its first step.
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // Waits until the name label shows this account's name, so the menu is opened only after
        // the tab shows this user's profile.
        waitUntil(() -> a.name().equals(((TextView) tab.findViewById(R.id.tv_profile_name)).getText().toString()));
        tab.findViewById(R.id.iv_profile_menu).performClick();
        // Runs whatever the menu click queued on the main looper before a drawer row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(row).performClick();
        // Robolectric gives null here when nothing was started, and callers dereference the result
        // directly.
        return shadowOf(tab).getNextStartedActivity();
    }

    private static State.Account account(String name) {
        StubServer server = TestServer.start();
        State.Account a = server.state.create(name + System.nanoTime() + "@example.com", "secret", name);
        server.state.signIn(a, null);
        return a;
    }

    @Test
    public void walletShowsTheCoinsAndProducts() throws Exception {
        State.Account a = account("wallet");
        // The coin count is set on the server's account before the wallet opens, so the balance
        // the wallet shows is expected to read 120.
        a.coins = 120;
        Intent open = openFromDrawer(a, R.id.cl_drawer_wallet);
        assertEquals(UserWalletActivity.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent, the wallet receives whatever extras the drawer row put
        // in it.
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class, open).setup().get();
        TextView coins = wallet.findViewById(R.id.tv_coin_balance);
        waitUntil(() -> "120".equals(coins.getText().toString()));
        assertEquals("120", coins.getText().toString());
        assertEquals(4, ((GridView) wallet.findViewById(R.id.gv_recharge)).getAdapter().getCount()); // 3 products, the "more" cell
    }

    @Test
    public void collectsShowACollectedCard() throws Exception {
        State.Account a = account("collector");
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        Application app = Application.getInstance();
        ApiRequestHelper helper = ApiRequestHelper.getInstance(app);
        String[] answer = new String[1];
        // Only onSuccess is overridden. The reply is written into a one-element array because an
        // anonymous class can only capture effectively final locals.
        HttpCallback keep = new HttpCallback(app) {
            @Override
            public void onSuccess(String content) {
                answer[0] = content;
            }
        };
        // Creates the post whose content text is later searched for in the collects list.
        // handleResponse turns the stored reply into the card id used next.
        ApiClient.getInstance(app).postCommandSync(helper.buildPostRequestFull("0", "1", "收藏的帖子", "收藏的帖子内容", "0",
                new ArrayList<>(), new ArrayList<>(), true, new ArrayList<>(), null), ApiClient.postedCreateUrl, keep);
        String cardId = String.valueOf(helper.handleResponse(answer[0]));
        // Cleared so the next assertion cannot pass on the create reply if the follow request
        // never reaches onSuccess.
        answer[0] = null;
        // the card detail's follow: posted/modify type 1
        ApiClient.getInstance(app).postCommandSync(helper.buildPostedTypeRequest(cardId, 1), ApiClient.postedModifyUrl, keep);
        // The result is compared as the string "true", so a null left by a missing reply fails
        // here.
        assertEquals("true", String.valueOf(helper.handleResponse(answer[0])));

        Intent open = openFromDrawer(a, R.id.cl_drawer_collects);
        assertEquals(CollectCardAdvancedActivity.class.getName(), open.getComponent().getClassName());
        CollectCardAdvancedActivity collects = Robolectric.buildActivity(CollectCardAdvancedActivity.class, open).setup().get();
        RecyclerView list = collects.findViewById(R.id.lv_cards);
        // Waits until the list has laid out at least one row. The adapter count must then be
        // exactly 1, since the new account has no other collects.
        waitUntil(() -> list.getChildCount() > 0);
        ArrayList<View> found = new ArrayList<>();
        // Only the first row's views are searched. FIND_VIEWS_WITH_TEXT matches a TextView whose
        // text contains the string, ignoring case.
        list.getChildAt(0).findViewsWithText(found, "收藏的帖子内容", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(found.isEmpty());
    }
}
