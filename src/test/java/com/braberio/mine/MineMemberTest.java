/*
 * Checks the membership page reached from the mine tab's drawer. openMemberPage creates and signs
 * in a fresh account, keeps it in the static account field, opens the tab, waits for the name,
 * then follows the drawer's member row and builds the web page from the started intent. One test
 * compares the member info the app holds and the URL the web view loaded with a new account's
 * values; the other passes an app-pay link to optionUrl and expects the no-WeChat toast, with the
 * member state left as it was.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Membership: the member page opens from the mine tab's drawer with the stand-in's member state, and its pay links go to the payment SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineMemberTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // idleFor also advances the main looper's clock by 100 ms each round, so delayed posts
            // can fire as well as work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Static so that a test can compare against the account openMemberPage created; each call
     * replaces it.
     */
    private static State.Account account;

    private static MemberDetailWebActivity openMemberPage() throws Exception {
        StubServer server = TestServer.start();
        account = server.state.create("member" + System.nanoTime() + "@example.com", "secret", "member");
        server.state.signIn(account, null);
        UserSession.getInstance(null).userId = account.id;
        UserSession.getInstance(null).token = account.token;
        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // The name appearing means the tab's profile request has returned before the drawer is
        // used.
        waitUntil(() -> "member".equals(((TextView) tab.findViewById(R.id.tv_profile_name)).getText().toString()));
        tab.findViewById(R.id.iv_profile_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.cl_drawer_member).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(MemberDetailWebActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MemberDetailWebActivity.class, open).setup().get();
    }

    @Test
    public void memberPageShowsTheStandInsMemberState() throws Exception {
        MemberDetailWebActivity member = openMemberPage();
        // The wait ends once the loaded URL carries memberType, that is, once the member query
        // string has been appended to the page address.
        waitUntil(() -> member.getWebView().getUrl() != null && member.getWebView().getUrl().contains("memberType="));
        assertEquals(account.id, MemberInfoUtil.getInstance().getMemberVipInfo().getUserID());
        // A newly created account is not a VIP, so isVip, memberType, day and isMaxVip all read 0.
        assertEquals(0, MemberInfoUtil.getInstance().getMemberVipInfo().getIsVip());
        String url = member.getWebView().getUrl();
        assertTrue(url, url.startsWith(MemberDetailWebActivity.MEMBER_URL));
        assertTrue(url, url.contains("memberType=0") && url.contains("day=0") && url.contains("isMaxVip=0"));
    }

    @Test
    public void weChatPayLinkGoesThroughPayManagerToWeChat() throws Exception {
        MemberDetailWebActivity member = openMemberPage();
        // the member center's WeChat button: an app-pay link; no WeChat app is installed here
        member.optionUrl("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?payFlag=app&appid=a&partnerid=p&prepayid=o1");
        // Idling delivers the toast posted while handling the link.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
        // A payment that could not start leaves the member state unchanged.
        assertEquals(0, MemberInfoUtil.getInstance().getMemberVipInfo().getIsVip());
    }
}
