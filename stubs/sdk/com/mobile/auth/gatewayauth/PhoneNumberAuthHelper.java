/*
 * Stand-in for the Aliyun number-auth SDK ("one-tap" carrier sign-in), a vendor SDK that asks the mobile
 * carrier's gateway for the SIM's number. There is no carrier gateway here: the helper keeps the page
 * configuration it is given, reads the carrier from the SIM operator code, and its login page never
 * hands out a number.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Context context;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) instance = new PhoneNumberAuthHelper(context);
        return instance;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    /** No login page is shown without a carrier gateway, so there is nothing to close. */
    public void quitLoginPage() {
    }

    /** CMCC, CUCC or CTCC from the SIM's operator code, or null when there is no known carrier. */
    public String getCurrentCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) return null;
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return null;
        }
    }
}
