/*
 * Checks the change-password screen with no server involved. Two differing passwords are typed,
 * and only the submit click may set an error on the repeat field. The toggle must then switch the
 * first field to visible text.
 */
package com.android.braberio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.android.braberio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, change password: a mismatched repeat is refused on the spot; the toggle shows what was typed. */
@RunWith(RobolectricTestRunner.class)
public class MinePasswordSettingTest {

    @Test
    public void mismatchIsRefusedAndToggleShowsPassword() {
        // The lifecycle is driven by hand through create, start and visible, so that the resume
        // step never runs.
        PswSettingActivity activity = Robolectric.buildActivity(PswSettingActivity.class).create().start().visible().get(); // onResume: umeng's jar fails the JVM verifier
        assertEquals(activity.getString(R.string.setting_change_password),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        EditText first = activity.findViewById(R.id.edt_new_password);
        EditText second = activity.findViewById(R.id.edt_new_repassword);
        first.setText("abcd12");
        second.setText("abcd13");
        // Typing alone sets no error; the fields are compared only on submit.
        assertNull(second.getError());

        activity.findViewById(R.id.btn_psw_setting).performClick();
        // The mismatch (abcd12 against abcd13) is reported on the repeat field, and no request is
        // made.
        assertNotNull(second.getError());

        activity.findViewById(R.id.tv_toggle).performClick();
        // After the toggle, the first field's input type is plain text with the visible-password
        // variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, first.getInputType());
    }
}
