/*
 * Turns the stored language preference into a language tag. getLocalLanguage reads the
 * "localLanguage" key from the "braberio" preferences, defaulting to "system", and hands it to
 * resolveLanguage for mapping.
 */
package com.android.braberio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageUtil {

    public static String getLocalLanguage(){
        SharedPreferences settings = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
        String language = settings.getString("localLanguage", "system");
        return resolveLanguage(language);
    }

    /**
     * For example, "system" under a default locale whose country is "TW" gives "zh-Hant", and any
     * country other than CN or TW gives "en". Values outside the three cases, such as "fr", are
     * returned unchanged. A null argument makes the string switch throw NullPointerException.
     */
    public static String resolveLanguage(String language) {
        switch (language) {
            case "simplified":
                return "zh-Hans";
            case "traditional":
                return "zh-Hant";
            case "system":
                String languageSystem = Locale.getDefault().getCountry();
                if ("cn".equalsIgnoreCase(languageSystem)) {
                    return "zh-Hans";
                } else if ("tw".equalsIgnoreCase(languageSystem)) {
                    return "zh-Hant";
                }
                return "en";
        }
        return language;
    }

}
