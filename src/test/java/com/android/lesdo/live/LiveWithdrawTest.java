/*
 * Walks an anchor through the withdrawal flow against the stub server. The first withdraw tap must
 * start the details screen. There the test fills in the Alipay account, feeds three pictures back
 * as album results and submits, and the server's profile for the account must then hold that
 * account and three picture entries. With those on file, withdraw on a fresh income screen opens
 * the payout-account dialog instead, and the bank card entered there must reach the profile.
 */
package com.android.lesdo.live;

import static com.android.lesdo.live.LiveTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.view.WithdrawalsDialog;
import com.android.lesdo.lvb.profit.ApplyForWithdrawActivity;
import com.android.lesdo.testsupport.TestServer;
import com.braberio.user.UserIncomesMonthActivity;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.State;
import stubserver.StubServer;

/**
 * The withdrawal: the income screen's withdraw opens the withdrawal's details (the Alipay account and the ID card
 * pictures, uploaded and sent to review); once they are on file it asks for the payout account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveWithdrawTest {

    /**
     * Opens a fresh income screen and waits until its total is filled in, so the screen has loaded
     * its data before the test taps withdraw.
     */
    private static UserIncomesMonthActivity incomes() throws InterruptedException {
        UserIncomesMonthActivity screen = Robolectric.buildActivity(UserIncomesMonthActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.tv_total_income);
        waitUntil(() -> total.getText().length() > 0);
        return screen;
    }

    /** The album hands back one picture for the slot just tapped. */
    private static void pick(ApplyForWithdrawActivity screen, int slot) throws Exception {
        // Tapping a slot starts an album activity for a result, and the test answers that exact
        // request, so the picture lands in the slot just tapped.
        screen.findViewById(slot).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Writes a real 40 by 30 JPEG to a temp file, so whatever reads the returned path finds an
        // image.
        File picture = File.createTempFile("idcard", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        Bundle extras = new Bundle();
        // The picked path goes back under the dataList key as a one-item list.
        extras.putStringArrayList("dataList", picked);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(extras));
    }

    @Test
    public void theIncomeScreenOpensTheWithdrawalThenAsksForThePayoutAccount() throws Exception {
        StubServer server = TestServer.start();
        // The nanoTime in the email keeps the account unique, while the display name repeats
        // across runs.
        State.Account anchor = server.state.create("payee" + System.nanoTime() + "@example.com", "secret", "payee");
        server.state.signIn(anchor, null);
        // The app's session acts as the anchor for every screen opened below.
        LiveTestSupport.signIn(anchor);

        UserIncomesMonthActivity screen = incomes();
        screen.findViewById(R.id.tv_withdraw).performClick();
        // Nothing is on file yet, so withdraw starts the details screen rather than showing a
        // dialog.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApplyForWithdrawActivity.class.getName(), started.getComponent().getClassName());

        // the Alipay account and the three ID card pictures; the submit uploads them and sends them to review
        ApplyForWithdrawActivity details = Robolectric.buildActivity(ApplyForWithdrawActivity.class, started).setup().get();
        ((EditText) details.findViewById(R.id.et_ipay)).setText("payee@alipay.example");
        pick(details, R.id.iv_photo_z);
        pick(details, R.id.iv_photo_f);
        pick(details, R.id.iv_photo_all);
        details.findViewById(R.id.tv_confirm).performClick();
        // Waits for the notice dialog that appears once the uploads and the submission have
        // finished.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("提交成功，审核结果将会私信通\n知您。", ((TextView) notice.findViewById(R.id.dialog_message_text)).getText().toString());
        // Reads the stub server's account profile directly, to show that the submission stored the
        // account and all three pictures.
        assertEquals("payee@alipay.example", anchor.profile.get("aliPayAccount").getAsString());
        assertEquals(3, anchor.profile.getAsJsonArray("idCardPics").size());
        notice.findViewById(R.id.dialog_confirm_text).performClick();
        assertTrue(details.isFinishing());

        // with the pictures on file, the withdraw asks for the payout account: a bank card this time
        screen = incomes();
        screen.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawalsDialog);
        WithdrawalsDialog account = (WithdrawalsDialog) ShadowDialog.getLatestDialog();
        // btn_not_card switches the dialog to entering a bank card.
        account.findViewById(R.id.btn_not_card).performClick();
        ((EditText) account.findViewById(R.id.main_exit_text)).setText("6222020200112233445");
        account.findViewById(R.id.btn_ok).performClick();
        // The dialog closing marks the save as finished before the profile is checked.
        waitUntil(() -> !account.isShowing());
        assertEquals("6222020200112233445", anchor.profile.get("bankCardAccount").getAsString());
    }
}
