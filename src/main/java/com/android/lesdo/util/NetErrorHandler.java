/*
 * Turns network error descriptions into UI. postError hands the work to the application's
 * runOnUiThread, and the error's type then chooses between a toast and a full-screen error dialog
 * activity. A null error and any unlisted type produce no output.
 */
package com.android.lesdo.util;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lesdo.activity.NetErrorDialog;
import com.android.braberio.data.DataNetError;
import com.braberio.utils.ToastUtil;

public final class NetErrorHandler {

    public static final NetErrorHandler INSTANCE = new NetErrorHandler();

    private NetErrorHandler() {

    }

    public final void postError(final DataNetError dataNetError) {
        if (dataNetError == null)
            return;
        // A null error returns before anything is posted; the lambda captures the error for
        // dispatchError.
        com.xabber.android.data.Application.instance.runOnUiThread(() -> dispatchError(dataNetError));
    }

    // Type 1 shows a toast, types 2 to 4 open the error dialog
    private static void dispatchError(DataNetError dataNetError) {
        // A type outside 1 to 4 matches no case and is dropped silently.
        switch (dataNetError.type) {
            case 1:
                ToastUtil.showToast(dataNetError.reason);
                break;
            case 2:
                INSTANCE.showErrorDialog(dataNetError);
                break;
            case 3:
                INSTANCE.showErrorDialog(dataNetError);
                break;
            case 4:
                INSTANCE.showErrorDialog(dataNetError);
                break;
        }

    }

    private void showErrorDialog(DataNetError dataNetError) {
        // An error with an empty reason is never shown; otherwise each field is copied into extras
        // under the keys that NetErrorDialog.extras supplies, and NEW_TASK is set because the
        // start comes from the application context.
        if (TextUtils.isEmpty(dataNetError.reason))
            return;
        Application application = com.xabber.android.data.Application.getInstance();
        Intent intent = new Intent(application, NetErrorDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NetErrorDialog.NetErrorExtras netErrorExtras = NetErrorDialog.extras;
        intent.putExtra(netErrorExtras.keyType(), dataNetError.type);
        intent.putExtra(netErrorExtras.keyTitle(), dataNetError.title);
        intent.putExtra(netErrorExtras.keyReason(), dataNetError.reason);
        intent.putExtra(netErrorExtras.keyButtonText(), dataNetError.buttonText);
        intent.putExtra(netErrorExtras.keyUrl(), dataNetError.url);
        application.startActivity(intent);
    }
}
