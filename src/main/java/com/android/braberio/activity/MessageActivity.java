/*
 * Shows the message layout and sets the title bar text once, right after the content view exists
 * so findViewById can reach the title; onResume only defers to the base class.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.braberio.R;

public class MessageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.android.braberio.R.layout.message);
        initContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initContentView() {
        ((TextView)findViewById(R.id.title_text)).setText("消息");
    }
}
