package com.braberio.home.policy;

import a3.d_2;

import com.braberio.bean.policy.BraberioPolicy;

import mvp.BaseView;


public interface PolicyContract {

    @d_2
    String VERSION = "1";

    static final class Defaults {
        @d_2
        public static final String DEF_VERSION = "1";
        static final Defaults INSTANCE = new Defaults();
        private Defaults() {
        }
    }

    @d_2
    Defaults DEFAULTS = Defaults.INSTANCE;

    interface View {
        void onShowDialog(@d_2 BraberioPolicy data);
    }

    interface Presenter extends BaseView {
        void loadPolicy();
    }
}
