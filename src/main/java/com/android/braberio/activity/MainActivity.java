/*
 * Opens the sign-in screen or the registration screen from the two layout buttons; each press
 * starts the new screen over this one, so Back returns here.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.braberio.R;

/** The signed-out entry: sign in or register. Sign-out and an expired session come back here. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_login_btn).setOnClickListener(
                v -> startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.main_register_btn).setOnClickListener(
                v -> startActivity(new Intent(this, RegisterActivity.class)));
    }
}
