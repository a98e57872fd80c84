/*
 * Form checks for the anchor application: each test needs the whole string to fit its pattern, and
 * null always fails.
 */
package com.android.lesdo.utilcode.util;

/**
 * The anchor application's checks (ApplyForLiveActitity): a phone number of 6 to 15 digits, and an ID card number of
 * 18 characters (17 digits, then a digit or X) or the old 15 digits.
 */
public final class ValidatorUtil {
    private ValidatorUtil() {
    }

    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("\\d{6,15}");
    }

    public static boolean isProfileValid(String idCard) {
        // Only the pattern is checked: "12345678901234567x" passes, any 15 digits pass, and 16
        // digits fail.
        return idCard != null && (idCard.matches("\\d{17}[\\dXx]") || idCard.matches("\\d{15}"));
    }
}
