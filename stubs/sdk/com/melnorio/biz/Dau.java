/* Stand-in for the Melnorio statistics SDK (see com.melnorio.Melnorio): daily active users. */
package com.melnorio.biz;

public final class Dau {
    private boolean enable;
    private boolean logEnable;
    private boolean loggedIn;

    public void login() {
        if (enable) {
            loggedIn = true;
        }
    }

    public void logout() {
        loggedIn = false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
