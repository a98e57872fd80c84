/*
 * Holds two shared Gson instances, one that escapes HTML characters and one that leaves them as
 * written, plus a helper that parses a JSON object into a string-keyed map.
 */
package com.braberio.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonUtils {


    private final static Gson gson = new Gson();

    private final static Gson gsonNoHtmlEscape = new GsonBuilder()
            .disableHtmlEscaping().create();


    public static <T> Map<String, T> fromJsonToMap(String json) {

        return gson == null ? null : gson.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());

    }

    public static Gson getGson() {
        return gson;
    }

    public static Gson getGsonNoHtmlEscape() {
        return gsonNoHtmlEscape;
    }

}
