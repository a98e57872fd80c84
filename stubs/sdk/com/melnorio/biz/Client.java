/* Stand-in for the Melnorio statistics SDK (see com.melnorio.Melnorio): the event client. */
package com.melnorio.biz;

import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

public final class Client {
    private boolean enable;
    private boolean logEnable;
    private final List<Message> sent = new ArrayList<>();

    /** Queues an event message for the user; dropped while the client is disabled. */
    public synchronized void send(Message message, long uid, String extra) {
        if (enable) {
            sent.add(message);
        }
    }

    public synchronized List<Message> getSent() {
        return new ArrayList<>(sent);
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
