package com.android.lesdo.util;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001a\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u00000\u0003\"\u0004\b\0\u0010\u0002H\u0007\u00a8\u0006\u0007"}, d2 = {"Lcom/android/lesdo/util/t0;", "", "T", "Lrx/Observable$Transformer;", "b", "<init>", "()V", "app_release"}, k = 1, mv = {1, 5, 1})
public final class RxTransformers {
    @NotNull
    public static final RxTransformers instance = new RxTransformers();

    private RxTransformers() {
    }

    private static final Observable subscribeIoToMain(Observable observable) {
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @JvmStatic
    @NotNull
    public static final <T> Observable.Transformer<T, T> ioToMainTransformer() {
        return observable -> subscribeIoToMain(observable);
    }
}
