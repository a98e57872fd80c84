/*
 * Starts the ZXing scan screen through IntentIntegrator with the given capture activity, QR codes
 * only, a beep and a prompt from a string resource. The result comes back to the activity's
 * onActivityResult.
 */
package com.android.lesdo.util;

import android.app.Activity;

import com.android.lesdo.R;
import com.google.zxing.integration.android.IntentIntegrator;

public class ScanHelper {

    public static void startScan(Activity activity, Class<?> captureActivityClass) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setCaptureActivity(captureActivityClass);
        integrator.setBeepEnabled(true);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt(activity.getString(R.string.jump_user_uri));
        integrator.initiateScan();
    }
}
