/* Stand-in for the Melnorio statistics SDK (see com.melnorio.Melnorio): fields sent with every event. */
package com.melnorio.biz;

public final class Common {
    private String channel;
    private String platform;
    private String shumeiId;
    private long uid;
    private String lat;
    private String lon;

    public Common setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Common setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public Common setShumeiId(String shumeiId) {
        this.shumeiId = shumeiId;
        return this;
    }

    public Common setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public Common setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public Common setLon(String lon) {
        this.lon = lon;
        return this;
    }
}
