/*
 * Shows the app name followed by the installed version name in the about text, with a title-bar
 * button that closes the screen.
 */
package com.android.lesdo.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lesdo.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup throws, or the version name is null, the version stays empty
            // and only the name and a trailing space are shown.
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name) + " " + version);
        findViewById(R.id.title_bar_btn_left).setOnClickListener(v -> finish());
    }
}
