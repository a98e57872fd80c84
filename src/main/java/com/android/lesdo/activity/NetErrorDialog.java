/*
 * Reads the title, reason, button text and link from the starting intent. An empty title falls
 * back to the app name, and with no button text the layout's own text stays. The key names come
 * from the shared extras object, so a caller must build the intent with the same accessor methods.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.lesdo.R;

/**
 * A server error shown as a dialog over the app: title, reason and one button, which opens the
 * error's link when it has one and closes the dialog otherwise.
 */
public class NetErrorDialog extends Activity {
    /**
     * One shared instance whose methods return the extra key names. The caller and onCreate both
     * go through it, so a key renamed here changes for both sides at once.
     */
    public static final NetErrorExtras extras = new NetErrorExtras();

    /** The extras the dialog is started with. */
    public static final class NetErrorExtras {
        public String keyType() {
            return "type";
        }

        public String keyTitle() {
            return "title";
        }

        public String keyReason() {
            return "reason";
        }

        public String keyButtonText() {
            return "buttonText";
        }

        public String keyUrl() {
            return "url";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_net_error);
        Intent intent = getIntent();
        String title = intent.getStringExtra(extras.keyTitle());
        String buttonText = intent.getStringExtra(extras.keyButtonText());
        String url = intent.getStringExtra(extras.keyUrl());
        ((TextView) findViewById(R.id.net_error_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        ((TextView) findViewById(R.id.net_error_reason)).setText(intent.getStringExtra(extras.keyReason()));
        TextView button = findViewById(R.id.net_error_button);
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }
        // url is captured when the screen is created. With a non-empty url the button opens it
        // through ACTION_VIEW and then finishes; without one it only finishes, so the dialog
        // closes in both cases.
        button.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            finish();
        });
    }
}
