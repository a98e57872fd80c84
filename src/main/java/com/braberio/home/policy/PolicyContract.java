package com.braberio.home.policy;

import a3.d_2;

import com.braberio.bean.policy.BraberioPolicy;

import mvp.BaseView;

import kotlin.Metadata;

@Metadata(mv = {1, 5, 1}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0004\bf\u0018\u0000 \u00022\u00020\u0001:\u0003\u0002\u0003\u0004¨\u0006\u0005"}, d2 = {"Lcom/braberio/home/policy/a;", "", "a", "b", "c", "app_release"})
public interface PolicyContract {

    @d_2
    String VERSION = "1";

    @Metadata(mv = {1, 5, 1}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u0000\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\u0006\u0010\u0007R\u0016\u0010\u0005\u001a\u00020\u00028\u0006@\u0006X\u0086T¢\u0006\u0006\n\u0004\b\u0003\u0010\u0004¨\u0006\b"}, d2 = {"com/braberio/home/policy/a$a", "", "", "b", "Ljava/lang/String;", "DEF_VERSION", "<init>", "()V", "app_release"})
    static final class Defaults {
        @d_2
        public static final String DEF_VERSION = "1";
        static final Defaults INSTANCE = new Defaults();
        private Defaults() {
        }
    }

    @d_2
    Defaults DEFAULTS = Defaults.INSTANCE;

    @Metadata(mv = {1, 5, 1}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000\u0014\n\u0000\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&¨\u0006\u0006"}, d2 = {"com/braberio/home/policy/a$c", "", "Lcom/braberio/bean/policy/BraberioPolicy;", "data", "Lkotlin/w1;", "a", "app_release"})
    interface View2 {
        void onPolicyLoaded(@d_2 BraberioPolicy data);
    }

    @Metadata(mv = {1, 5, 1}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&¨\u0006\u0004"}, d2 = {"com/braberio/home/policy/a$b", "Lf1/a;", "Lkotlin/w1;", "c", "app_release"})
    interface Presenter extends BaseView {
        void onComplete();
    }
}
