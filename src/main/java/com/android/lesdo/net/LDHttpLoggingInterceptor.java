/*
 * An OkHttp interceptor that logs each call's method, URL and status code when its level is above
 * NONE. The level can change while calls are running.
 */
package com.android.lesdo.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the calls of the legacy protocol at the chosen level (NONE: nothing).
 */
public class LDHttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    /**
     * volatile so that a level set on one thread is seen by calls on network threads.
     */
    private volatile Level level = Level.NONE;

    public LDHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // BASIC, HEADERS and BODY all log the same two lines here.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.i("HTTP", "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // The response passes on untouched and its body is not read.
        Log.i("HTTP", "<-- " + response.code() + " " + request.url());
        return response;
    }
}
