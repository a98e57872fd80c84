/*
 * Carries the extra keys, page-type codes and fixed page addresses that this package's web screens
 * use. Companion is a single shared instance whose getters return the url key and resource
 * strings. The last two getters expose the inherited page root and title-bar right button.
 */
package com.android.lesdo.activity;

/** {@link com.android.braberio.activity.BaseWebViewActivity} under the name this package's web screens extend. */
public abstract class BaseWebViewActivity extends com.android.braberio.activity.BaseWebViewActivity {
    /** The extra that picks SimpleWebActivity's fixed page by type (without it the url extra is shown). */
    public static final String TYPE = "type";
    /**
     * These are the values accepted by the TYPE extra.
     */
    public static final int TYPE_REDEVELOPE = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_NO_URL = 3;
    public static final int TYPE_LIVE_URL = 4;
    public static final int TYPE_WULINCHANGE = 5;

    /** The keys and fixed pages the web screens' starters read (the live rules, the red-envelope introduction). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * With a private constructor, the static Companion field is the only instance.
         */
        private Companion() {
        }

        /** The extra the web screens read their address from. */
        public String getUrlKey() {
            return "url";
        }

        public String getExtraUrlKey() {
            // This returns the same key as getUrlKey, so both names set or read the same extra.
            return getUrlKey();
        }

        public String getLiveRuleUrl() {
            // The string is read through the Application singleton, so it can be called without an
            // activity context.
            return com.xabber.android.data.Application.getInstance().getString(com.android.lesdo.R.string.statistics_live_url);
        }

        public String getRedEnvelopeUrl() {
            return com.xabber.android.data.Application.getInstance().getString(com.android.lesdo.R.string.statistics_red_envelope_introduce_url);
        }
    }

    /** mine: the page's root ({@code single_pager}), where the member page shows its pay result. */
    public android.view.View getSingle_pager() {
        // This looks the view up on each call, so it returns null if the current layout has no
        // single_pager.
        return findViewById(com.android.lesdo.R.id.single_pager);
    }

    public android.widget.ImageButton getTitle_right_btn() {
        return title_right_btn;
    }
}
