/*
 * Opens LanguageSettingActivity and checks that the system option is preselected, then checks the
 * traditional button. The choice must be written as traditional under localLanguage in the
 * braberio preferences, and the screen must finish. A second instance then starts with traditional
 * checked, which shows it reads the stored value.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioGroup;

import com.android.lesdo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings, language: the choice is kept where the requests and the main tabs read it. */
@RunWith(RobolectricTestRunner.class)
public class MineLanguageSettingTest {

    @Test
    public void choosingALanguageKeepsItAndCloses() {
        ActivityController<LanguageSettingActivity> c = Robolectric.buildActivity(LanguageSettingActivity.class).setup();
        LanguageSettingActivity activity = c.get();
        RadioGroup group = activity.findViewById(R.id.rg_language);
        assertEquals(R.id.rb_language_system, group.getCheckedRadioButtonId());

        // RadioGroup.check fires the group's change listener just as a tap would, and the
        // assertions below show that this saves the choice and closes the screen.
        group.check(R.id.rb_language_traditional);

        // The default "system" means a missing key reads as the old choice, so this assertion
        // fails unless the choice was saved.
        assertEquals("traditional", activity.getSharedPreferences("braberio", Context.MODE_PRIVATE)
                .getString("localLanguage", "system"));
        assertTrue(activity.isFinishing());

        LanguageSettingActivity again = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(R.id.rb_language_traditional,
                ((RadioGroup) again.findViewById(R.id.rg_language)).getCheckedRadioButtonId());
    }
}
