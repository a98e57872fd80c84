/*
 * A process-wide event bus: post pushes an object to everyone currently subscribed through
 * toObservable. The SerializedSubject makes onNext calls from several threads arrive one at a
 * time. Because the subject is a PublishSubject, subscribers only get events posted after they
 * subscribe, and posting with no observers drops the event. getInstance returns one lazily built
 * shared bus.
 */
package com.android.braberio.rxBus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * @描述 高效去耦合的时间总线
 */
public class RxBus {

    private final Subject<Object, Object> subject;
    public RxBus() {
        subject = new SerializedSubject<>( PublishSubject.create() );
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    /**
     * 消息发送
     * @param o
     */
    public void post(Object o) {
        subject.onNext( o );
    }

    public Observable<Object> toObservable() {
        return subject;
    }

    /**
     * RxBus类的实例
     */
    private static class SingletonHolder {
        /**
         * The holder class loads only on the first getInstance call, and JVM class loading makes
         * that creation thread-safe without locks.
         */
        private static final RxBus INSTANCE = new RxBus();
    }

}
