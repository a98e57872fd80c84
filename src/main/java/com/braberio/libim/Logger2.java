package com.braberio.libim;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(mv = {1, 5, 1}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\t\u0010\nJ\u0010\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002J\u0010\u0010\u0006\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002R\u0016\u0010\b\u001a\u00020\u00028\u0002@\u0002X\u0082D¢\u0006\u0006\n\u0004\b\u0006\u0010\u0007¨\u0006\u000b"}, d2 = {"Lcom/braberio/libim/e;", "", "", "info", "Lkotlin/w1;", "a", "b", "Ljava/lang/String;", "tag", "<init>", "()V", "lib-im_release"})
public final class Logger2 {

    @NotNull
    public static final Logger2 INSTANCE = new Logger2();

    @NotNull
    private static final String TAG = "tencentIM";

    private Logger2() {
    }

    public final void logInfo(@Nullable String info) {
    }

    public final void logError(@Nullable String info) {
    }

    public static void log(String info) { Log.d(TAG, String.valueOf(info)); }
    public static void debug(String info) { Log.d(TAG, String.valueOf(info)); }
    public static void info(String info) { Log.i(TAG, String.valueOf(info)); }
    public static void b(String info) { Log.i(TAG, String.valueOf(info)); }
    public static void error(String info) { Log.e(TAG, String.valueOf(info)); }
    public static void a(String info) { Log.e(TAG, String.valueOf(info)); }
}
