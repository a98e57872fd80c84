/*
 * Account screen that shows either a login panel or a user panel, depending on the in-memory
 * loggedIn flag. onCreate runs setupContent, which inflates the layout, looks up the views, wires
 * the three buttons and draws the first state. The login and register buttons start their screens
 * with request codes 1 and 2. A RESULT_OK from either one sets loggedIn and redraws the panel from
 * UserSession's status, name and detail. The logout button's handler is empty, so nothing on this
 * screen clears loggedIn.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.braberio.activity.LoginActivity;
import com.android.braberio.activity.RegisterActivity;
import com.android.lesdo.util.UserSession;

public class AccountActivity extends Activity {
    private static final String TAG = "AccountActivity";
    /**
     * The listeners are built at field initialisation, so they already exist when setupContent
     * attaches them to the buttons.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doLogin();
        }
    };
    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doRegister();
        }
    };
    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doNothing();
        }
    };
    private TextView nameText;
    private TextView detailText;
    private TextView statusText;
    private Button loginButton;
    private Button registerButton;
    private Button logoutButton;
    private LinearLayout userLayout;
    private LinearLayout loginLayout;
    /**
     * Not persisted: every new instance starts false and shows the login panel first, and only
     * onActivityResult sets it.
     */
    private boolean loggedIn;

    /**
     * setContentView must come before the findViewById calls, and every view must be assigned
     * before refreshContentView, which touches both layouts.
     */
    private void setupContent() {
        setContentView(com.android.lesdo.R.layout.activity_account);
        loginLayout = findViewById(com.android.lesdo.R.id.ll_account_login);
        userLayout = findViewById(com.android.lesdo.R.id.ll_account_user);
        nameText = findViewById(com.android.lesdo.R.id.tv_account_name);
        statusText = findViewById(com.android.lesdo.R.id.tv_account_status);
        detailText = findViewById(com.android.lesdo.R.id.tv_account_detail);
        loginButton = findViewById(com.android.lesdo.R.id.btn_account_login);
        registerButton = findViewById(com.android.lesdo.R.id.btn_account_register);
        logoutButton = findViewById(com.android.lesdo.R.id.btn_account_logout);
        loginButton.setOnClickListener(loginClickListener);
        registerButton.setOnClickListener(registerClickListener);
        logoutButton.setOnClickListener(logoutClickListener);
        refreshContentView();
    }

    /**
     * 刷新页面显示
     */
    private void refreshContentView() {
        Log.d(TAG, "refreshContentView");

        // The two layouts are toggled together, so exactly one panel is visible.
        if (loggedIn) {
            loginLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            // The user fields are read from the UserSession instance only when logged in; the
            // logged-out branch leaves the text views untouched.
            statusText.setText(UserSession.getInstance(null).status);
            nameText.setText(UserSession.getInstance(null).name);
            detailText.setText(UserSession.getInstance(null).getDetail());
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // 1 and 2 are the request codes used by doLogin and doRegister; only a successful
        // result from either screen marks the user logged in.
        if ((i == 1 || i == 2) && j == RESULT_OK) {
            loggedIn = true;
            refreshContentView();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void doLogin() {
        Log.d(TAG, "doLogin");
        // Request code 1 has to match the check in onActivityResult.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    /**
     * Bound to the logout button; clicking it has no effect.
     */
    final void doNothing() {

    }

    final void doRegister() {
        Log.d(TAG, "doRegister");
        // Request code 2 has to match the check in onActivityResult.
        startActivityForResult(new Intent(this, RegisterActivity.class), 2);
    }
}
