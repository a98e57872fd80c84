/*
 * Defines the contract between a policy screen's view and presenter, plus the version string "1"
 * exposed both as a constant and through a singleton Defaults holder.
 */
package com.braberio.home.policy;

import org.jetbrains.annotations.NotNull;

import com.braberio.bean.policy.BraberioPolicy;

import mvp.BaseView;


public interface PolicyContract {

    @NotNull
    String VERSION = "1";

    static final class Defaults {
        @NotNull
        public static final String DEF_VERSION = "1";
        static final Defaults INSTANCE = new Defaults();
        private Defaults() {
        }
    }

    @NotNull
    Defaults DEFAULTS = Defaults.INSTANCE;

    interface View {
        void onShowDialog(@NotNull BraberioPolicy data);
    }

    /**
     * Presenter extends BaseView, so implementers must also satisfy that type.
     */
    interface Presenter extends BaseView {
        void loadPolicy();
    }
}
