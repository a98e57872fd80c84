/* Stand-in for the Aliyun number-auth SDK (see PhoneNumberAuthHelper): the code behind a custom view. */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public void attach(View view) {
        rootView = view;
        onViewCreated(view);
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
