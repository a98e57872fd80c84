/*
 * Turns a server constellation index into the matching UserSession.zodiacSigns text, and otherwise
 * falls back to the input itself.
 */
package com.android.braberio.util;

import com.android.lesdo.util.UserSession;

/** The constellation as the server sends it (its index, 0 = Aquarius ... 11 = Capricorn) in words. */
public class ConstellationUtil {
    public static String toDisplayText(String constellation) {
        try {
            int index = Integer.parseInt(constellation);
            if (index >= 0 && index < UserSession.zodiacSigns.length) {
                return UserSession.zodiacSigns[index];
            }
        } catch (NumberFormatException ignored) {
        }
        // A non-number or an out-of-range value such as "-1" comes back as given; null makes
        // parseInt throw and gives an empty string.
        return constellation == null ? "" : constellation;
    }
}
