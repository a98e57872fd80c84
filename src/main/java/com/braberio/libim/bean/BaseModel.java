/*
 * Carries one message envelope: a raw Gson JSON payload with category, command id, version and
 * platform fields, all public and mutable.
 */
package com.braberio.libim.bean;

import com.google.gson.JsonElement;

public class BaseModel {
    public JsonElement jsonData;

    /**
     * 不同的业务标示
     */
    public String category;
    public int commandId;
    public String version;
    public String platform;

    @Override
    public String toString() {
        // The printed label reads BaseSendBean rather than the class name, so log searches must
        // use that text.
        return "BaseSendBean{" +
                "jsonData=" + jsonData +
                ", category='" + category + '\'' +
                ", commandId=" + commandId +
                ", version='" + version + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
