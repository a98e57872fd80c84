/* Stand-in for the Aliyun number-auth SDK (see PhoneNumberAuthHelper): the login page's look, kept by name. */
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * Settings are read back by name, and an unset name gives null; the SDK's class keeps typed
     * fields with their own getters and defaults.
     */
    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> v = new HashMap<>();

        private Builder put(String name, Object value) {
            v.put(name, value);
            return this;
        }

        /**
         * Only the settings listed here exist, and each only records its value, since no page is
         * drawn; the SDK's builder has many more settings, and the page it shows applies them.
         */
        public Builder setWebViewStatusBarColor(int c) { return put("webViewStatusBarColor", c); }
        public Builder setAppPrivacyColor(int base, int link) { return put("appPrivacyColor", new int[]{base, link}); }
        public Builder setPrivacyBefore(String s) { return put("privacyBefore", s); }
        public Builder setProtocolGravity(int g) { return put("protocolGravity", g); }
        public Builder setPrivacyOffsetY(int y) { return put("privacyOffsetY", y); }
        public Builder setPrivacyMargin(int m) { return put("privacyMargin", m); }
        public Builder setCheckboxHidden(boolean b) { return put("checkboxHidden", b); }
        public Builder setUncheckedImgPath(String s) { return put("uncheckedImgPath", s); }
        public Builder setCheckedImgPath(String s) { return put("checkedImgPath", s); }
        public Builder setNavHidden(boolean b) { return put("navHidden", b); }
        public Builder setSwitchAccHidden(boolean b) { return put("switchAccHidden", b); }
        public Builder setPrivacyState(boolean b) { return put("privacyState", b); }
        public Builder setLogoHidden(boolean b) { return put("logoHidden", b); }
        public Builder setNumFieldOffsetY(int y) { return put("numFieldOffsetY", y); }
        public Builder setNumberSize(int s) { return put("numberSize", s); }
        public Builder setNumberColor(int c) { return put("numberColor", c); }
        public Builder setSloganHidden(boolean b) { return put("sloganHidden", b); }
        public Builder setLogBtnOffsetY(int y) { return put("logBtnOffsetY", y); }
        public Builder setLogBtnText(String s) { return put("logBtnText", s); }
        public Builder setLogBtnHeight(int h) { return put("logBtnHeight", h); }
        public Builder setLogBtnMarginLeftAndRight(int m) { return put("logBtnMarginLeftAndRight", m); }
        public Builder setLogBtnTextSize(int s) { return put("logBtnTextSize", s); }
        public Builder setLogBtnTextColor(int c) { return put("logBtnTextColor", c); }
        public Builder setLogBtnBackgroundPath(String s) { return put("logBtnBackgroundPath", s); }
        public Builder setPageBackgroundPath(String s) { return put("pageBackgroundPath", s); }
        public Builder setVendorPrivacyPrefix(String s) { return put("vendorPrivacyPrefix", s); }
        public Builder setVendorPrivacySuffix(String s) { return put("vendorPrivacySuffix", s); }
        public Builder setDialogHeight(int h) { return put("dialogHeight", h); }
        public Builder setDialogBottom(boolean b) { return put("dialogBottom", b); }
        public Builder setScreenOrientation(int o) { return put("screenOrientation", o); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(v));
        }
    }
}
