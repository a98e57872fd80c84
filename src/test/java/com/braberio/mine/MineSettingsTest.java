/*
 * Checks settings and certification against the TestServer stub. openSettings creates and signs in
 * a fresh account, opens the mine tab's drawer and builds SettingAdvancedActivity from the intent
 * its entry starts, and click() returns the intent each tap starts. The tests follow the password,
 * blacklist, binding, phone-binding and help-page entries. Certification goes from the ID step
 * through the face consent to a successful liveness result, then the status screen is resumed to
 * read the new state. Other tests check that a face result with no ID step is refused and that
 * recreating the status screen starts nothing. Country-code loading is checked with RxJava's io
 * scheduler replaced by a TestScheduler.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.BindChoiceActivity;
import com.android.lesdo.activity.PhoneActivity;
import com.android.lesdo.activity.SettingAdvancedActivity;
import com.android.lesdo.activity.ThirdVerificationActivity;
import com.android.lesdo.login.ui.SetUserBirthdayActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.braberio.cert.FaceCertActivity;
import com.braberio.cert.FaceCertSuccessActivity;
import com.braberio.cert.FaceProtocolActivity;
import com.braberio.cert.IDCertActivity;
import com.android.lesdo.activity.PrivateActivity;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.braberio.h5.AppUrls;
import com.braberio.cert.UserCertActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Settings open from the mine tab's drawer, with password, blacklist and bindings; certification passes with its ID step and its face step, and refuses a face before the ID step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineSettingsTest {

    /**
     * Polls up to 300 times with a 10 ms sleep and a main-looper idle each round, about 3 s of
     * sleep. It returns quietly on timeout and leaves failure to the next assertion.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SettingAdvancedActivity openSettings() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("settings" + System.nanoTime() + "@example.com", "secret", "settings");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        MineTabActivity tab = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // The name loads asynchronously; the drawer is opened only once it is shown.
        waitUntil(() -> "settings".equals(((TextView) tab.findViewById(R.id.tv_profile_name)).getText().toString()));
        tab.findViewById(R.id.iv_profile_menu).performClick();
        // Idling runs the work posted by opening the drawer before its setting entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.cl_drawer_setting).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(SettingAdvancedActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SettingAdvancedActivity.class, open).create().start().visible().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsOpenPasswordBlacklistAndBindings() throws Exception {
        SettingAdvancedActivity settings = openSettings();
        // These screens are checked by class name only and are not built.
        assertEquals("com.android.braberio.activity.PswSettingActivity",
                click(settings, R.id.rel_setting_password).getComponent().getClassName());
        assertEquals("com.android.braberio.activity.BlacklistActivity",
                click(settings, R.id.rel_setting_blacklist).getComponent().getClassName());
        Intent bindings = click(settings, R.id.rel_bind_icon);
        assertEquals(BindChoiceActivity.class.getName(), bindings.getComponent().getClassName());
        BindChoiceActivity bind = Robolectric.buildActivity(BindChoiceActivity.class, bindings).create().start().visible().get();
        // The bindings screen must show the bind-account title and have a phone entry.
        assertEquals(bind.getString(R.string.bind_account), ((TextView) bind.findViewById(R.id.title_text)).getText().toString());
        assertNotNull(bind.findViewById(R.id.rel_bind_phone));
    }

    @Test
    public void bindingsBindAPhone() throws Exception {
        SettingAdvancedActivity settings = openSettings();
        BindChoiceActivity bind = Robolectric.buildActivity(BindChoiceActivity.class, click(settings, R.id.rel_bind_icon)).create().start().visible().get();
        Intent phone = click(bind, R.id.rel_bind_phone);
        assertEquals(ThirdVerificationActivity.class.getName(), phone.getComponent().getClassName());
        ThirdVerificationActivity verify = Robolectric.buildActivity(ThirdVerificationActivity.class, phone).create().start().visible().get();
        // Tapping the number prefix opens the PhoneActivity code picker.
        Intent codes = click(verify, R.id.tv_front_number);
        assertEquals(PhoneActivity.class.getName(), codes.getComponent().getClassName());
        PhoneActivity picker = Robolectric.buildActivity(PhoneActivity.class, codes).create().start().visible().get();
        androidx.recyclerview.widget.RecyclerView countries = picker.findViewById(R.id.rv_county);
        waitUntil(() -> countries.getAdapter().getItemCount() > 2);
        // The RecyclerView has no child views until it is measured and laid out; a 1080 by 1920
        // layout makes the first rows exist.
        countries.measure(0, 0);
        countries.layout(0, 0, 1080, 1920);
        countries.getChildAt(2).performClick(); // the search field, the first heading, then the first country
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker returns RESULT_OK with the tapped entry's code as the int extra "code", and 0
        // means the extra is missing.
        assertEquals(61, shadowOf(picker).getResultIntent().getIntExtra("code", 0));
        ((TextView) verify.findViewById(R.id.et_phone)).setText("13800138000");
        // TestServer.start() returns the server whose state records the security codes sent.
        StubServer server = TestServer.start(); // the stand-in sends the code
        // Any earlier code for this number is removed, so the wait below succeeds only when this
        // send stores a new one.
        server.state.securityCodes.remove("13800138000");
        verify.findViewById(R.id.ctv_send_code).performClick();
        waitUntil(() -> server.state.securityCodes.containsKey("13800138000"));
        ((TextView) verify.findViewById(R.id.et_verification_code)).setText(server.state.securityCodes.get("13800138000"));
        ((TextView) verify.findViewById(R.id.et_password)).setText("abc123");
        verify.findViewById(R.id.tv_set_over_commit).performClick();
        waitUntil(verify::isFinishing);
        // After binding, the session holds the new phone number and the next screen is
        // SetUserBirthdayActivity.
        assertEquals("13800138000", UserSession.getInstance(null).phoneNum);
        assertEquals(SetUserBirthdayActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countryCodesReachTheShownListOnTheMainThread() {
        // RxJavaHooks returns the TestScheduler for every io scheduler request, so io work runs
        // only when triggerActions() is called. The finally block resets the hook so later tests
        // get the default.
        rx.schedulers.TestScheduler io = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            PhoneActivity picker = Robolectric.buildActivity(PhoneActivity.class).create().start().visible().get();
            io.triggerActions(); // the countries are read, the main thread has not taken them yet
            // The countries are read on io but delivered on the main thread, so the shown list
            // stays empty until the main looper runs.
            assertEquals(0, picker.getShowDatas().size());
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, the shown list is the full list.
            assertEquals(picker.getDatas(), picker.getShowDatas());
            assertTrue(picker.getShowDatas().size() > 2);
        } finally {
            rx.plugins.RxJavaHooks.setOnIOScheduler(null);
        }
    }

    @Test
    public void certificationRunsItsIdAndFaceSteps() throws Exception {
        SettingAdvancedActivity settings = openSettings();
        Intent cert = click(settings, R.id.rel_my_certification);
        assertEquals(UserCertActivity.class.getName(), cert.getComponent().getClassName());
        // The controller is kept so the status screen can be paused and resumed after the face
        // step.
        org.robolectric.android.controller.ActivityController<UserCertActivity> statusScreen = Robolectric.buildActivity(UserCertActivity.class, cert).setup();
        UserCertActivity status = statusScreen.get();
        Intent first = click(status, R.id.rel_anchor_cert);
        assertNotNull(first);
        assertEquals(IDCertActivity.class.getName(), first.getComponent().getClassName());
        IDCertActivity id = Robolectric.buildActivity(IDCertActivity.class, first).setup().get();
        ((TextView) id.findViewById(R.id.etIDName)).setText("张三");
        ((TextView) id.findViewById(R.id.etIDNumber)).setText("11010519491231002X");
        // ivCheck ticks the consent box and nextButton submits the ID step.
        id.findViewById(R.id.ivCheck).performClick();
        id.findViewById(R.id.nextButton).performClick();
        Intent protocol = null;
        // The next screen starts only after the server answers, so each poll idles the looper and
        // tries to pop a started intent. After 300 rounds without one, protocol stays null and the
        // next line fails.
        for (int i = 0; i < 300 && protocol == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            protocol = shadowOf(id).getNextStartedActivity();
        }
        assertEquals(FaceProtocolActivity.class.getName(), protocol.getComponent().getClassName());

        // the face step runs on the face SDK the Application started (the camera allowed); the face passes, the certification is done
        shadowOf(Application.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        FaceProtocolActivity consent = Robolectric.buildActivity(FaceProtocolActivity.class, protocol).setup().get();
        consent.findViewById(R.id.ivCheck).performClick();
        consent.findViewById(R.id.nextButton).performClick();
        Intent face = shadowOf(consent).getNextStartedActivity();
        assertEquals(FaceCertActivity.class.getName(), face.getComponent().getClassName());
        FaceCertActivity liveness = Robolectric.buildActivity(FaceCertActivity.class, face).setup().get();
        // The liveness result is delivered directly with an OK status and the same capture as both
        // maps.
        liveness.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", face(), face(), 2);
        Intent[] done = new Intent[1];
        // The one-element array lets the lambda keep the intent it popped.
        waitUntil(() -> (done[0] = shadowOf(liveness).getNextStartedActivity()) != null);
        assertEquals(FaceCertSuccessActivity.class.getName(), done[0].getComponent().getClassName());
        assertTrue(liveness.isFinishing());
        // After success, both the liveness screen and the ID screen are finishing.
        assertTrue(id.isFinishing());
        // Pausing and resuming makes the status screen read the certification state again, and the
        // test waits until it shows "已通过".
        statusScreen.pause().resume();
        waitUntil(() -> "已通过".equals(((TextView) status.findViewById(R.id.tvCertStatus)).getText().toString()));
        assertEquals("已通过", ((TextView) status.findViewById(R.id.tvCertStatus)).getText().toString());
    }

    @Test
    public void theFaceStepBeforeTheIdStepIsRefused() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("face" + System.nanoTime() + "@example.com", "secret", "face");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        // This account never did the ID step, and the liveness screen is built with no intent
        // extras.
        FaceCertActivity liveness = Robolectric.buildActivity(FaceCertActivity.class).setup().get();
        liveness.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", face(), face(), 2);
        // The refusal arrives as a toast after the server answers, so the test waits for its text.
        waitUntil(() -> "请先完成身份信息验证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先完成身份信息验证", ShadowToast.getTextOfLatestToast());
        // a refusal only: the liveness stays for another try, and neither the ban screen nor the expired sign-in opens
        assertFalse(liveness.isFinishing());
        assertNull(shadowOf(liveness).getNextStartedActivity());
    }

    /** A liveness capture: the best face picture. */
    private static java.util.HashMap<String, ImageInfo> face() throws Exception {
        // The capture is core_logo.png from the source tree, Base64-encoded under "bestImage0".
        // The relative path requires the test to run from the module directory.
        java.util.HashMap<String, ImageInfo> crop = new java.util.HashMap<>();
        crop.put("bestImage0", new ImageInfo(java.util.Base64.getEncoder().encodeToString(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/core_logo.png")))));
        return crop;
    }

    @Test
    public void helpPagesLoadTheirAddresses() throws Exception {
        SettingAdvancedActivity settings = openSettings();
        Intent qa = click(settings, R.id.rel_setting_qa);
        MemberDetailWebActivity qaPage = Robolectric.buildActivity(MemberDetailWebActivity.class, qa).setup().get();
        // Each round advances the main looper clock by 100 ms, so the delayed load is reached
        // within a few rounds. It stops after 300 rounds or once a URL is set.
        for (int i = 0; i < 300 && qaPage.getWebView().getUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the page loads 500 ms after the member state
        }
        // startsWith allows the loaded address to extend the one passed in the "url" extra.
        assertTrue(String.valueOf(qaPage.getWebView().getUrl()), String.valueOf(qaPage.getWebView().getUrl()).startsWith(qa.getStringExtra("url")));

        // The rel_setting_feedback entry opens PrivateActivity, which loads the privacy-policy
        // address and shows its title.
        Intent privacy = click(settings, R.id.rel_setting_feedback);
        PrivateActivity privacyPage = Robolectric.buildActivity(PrivateActivity.class, privacy).setup().get();
        assertEquals(AppUrls.INSTANCE.getPrivacyPolicyUrl(), privacyPage.getWebView().getUrl());
        assertEquals("隐私政策", ((TextView) privacyPage.findViewById(R.id.title_text)).getText().toString());
        // The "type" extra of 1 switches PrivateActivity to the user-agreement title.
        PrivateActivity agreement = Robolectric.buildActivity(PrivateActivity.class, new Intent(settings, PrivateActivity.class).putExtra("type", 1)).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aRecreatedCertificationScreenDoesNotReopenTheIdStep() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("recert" + System.nanoTime() + "@example.com", "secret", "recert");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        org.robolectric.android.controller.ActivityController<UserCertActivity> screen = Robolectric.buildActivity(UserCertActivity.class).setup();
        // The click pops the ID-step intent here, so any intent found after recreate must come
        // from the recreated screen.
        assertEquals(IDCertActivity.class.getName(), click(screen.get(), R.id.rel_anchor_cert).getComponent().getClassName());
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation and an idle, the recreated screen has started nothing.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
