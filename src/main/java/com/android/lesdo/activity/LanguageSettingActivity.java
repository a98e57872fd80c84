/*
 * Shows the stored language as a checked radio button; a new choice is written back and the screen
 * closes, and the back button closes it without a change. The stored value is one of "simplified",
 * "traditional" or "system", and a missing or unknown value falls to the system button.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.android.lesdo.R;

/**
 * Picks the app language; the choice is kept as "localLanguage" in the "braberio" preferences,
 * which the requests send and the main tabs compare on resume to rebuild themselves.
 */
public class LanguageSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        SharedPreferences prefs = getSharedPreferences("braberio", Context.MODE_PRIVATE);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_language);
        switch (prefs.getString("localLanguage", "system")) {
            case "simplified":
                group.check(R.id.rb_language_simplified);
                break;
            case "traditional":
                group.check(R.id.rb_language_traditional);
                break;
            default:
                group.check(R.id.rb_language_system);
        }
        // The listener is attached after the saved choice is checked, so restoring it neither
        // writes nor finishes. Any id other than the two named ones is stored as "system", and
        // apply() writes in the background before the screen closes.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            String language = checkedId == R.id.rb_language_simplified ? "simplified"
                    : checkedId == R.id.rb_language_traditional ? "traditional" : "system";
            prefs.edit().putString("localLanguage", language).apply();
            finish();
        });
        findViewById(R.id.title_bar_btn_left).setOnClickListener(v -> finish());
    }
}
