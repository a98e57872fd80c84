/*
 * Supplies an RxJava transformer that subscribes and unsubscribes on the io scheduler and delivers
 * emissions on the Android main thread, applied to a stream with compose.
 */
package com.android.lesdo.util;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RxTransformers {
    @NotNull
    public static final RxTransformers instance = new RxTransformers();

    private RxTransformers() {
    }

    private static final Observable subscribeIoToMain(Observable observable) {
        // observeOn comes last, so only the downstream notifications move to the main thread.
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @JvmStatic
    @NotNull
    public static final <T> Observable.Transformer<T, T> ioToMainTransformer() {
        return observable -> subscribeIoToMain(observable);
    }
}
