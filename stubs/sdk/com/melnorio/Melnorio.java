/*
 * Stand-in for the Melnorio statistics SDK (not served): the app's own event statistics, sent to a
 * statistics host. This replacement keeps the modules' switches, the common fields and the sent
 * messages in memory; nothing leaves the machine.
 */
package com.melnorio;

import android.content.Context;

import com.melnorio.biz.Client;
import com.melnorio.biz.Common;
import com.melnorio.biz.Dau;

public final class Melnorio {
    private static boolean inited;
    private static boolean logEnable;
    private static final Module apm = new Module();
    private static final Module event = new Module();
    private static final Module page = new Module();
    private static final Client client = new Client();
    private static final Common common = new Common();
    private static final Dau dau = new Dau();

    private Melnorio() {
    }

    public static void init(Context context, String host, int port, Object options) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static Module getApm() {
        return apm;
    }

    public static Module getEvent() {
        return event;
    }

    public static Module getPage() {
        return page;
    }

    public static Client getClient() {
        return inited ? client : null;
    }

    public static Common getCommon() {
        return inited ? common : null;
    }

    public static Dau getDau() {
        return inited ? dau : null;
    }

    /** An automatic collection module that can be switched off. */
    public static final class Module {
        private boolean enable = true;

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
