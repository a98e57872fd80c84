package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.SearchSettingActivity;
import com.android.lesdo.activity.MineQrScanActivity;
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

/** Search (J10): the drawer opens the user search, which finds its input field and opens one's own QR code. */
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
        search.findViewById(R.id.iv_search_user_my_scan).performClick();
        assertEquals(MineQrScanActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
