// Stand-in for RxBinding's rxbinding-recyclerview-v7 (RxJava 1): the served artifact binds the Support Library's
// RecyclerView, and the app runs on AndroidX's. The one call the app makes, over AndroidX's RecyclerView.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

import rx.Observable;
import rx.android.MainThreadSubscription;

public final class RxRecyclerView {
    private RxRecyclerView() {
    }

    /** The list's scroll events, from subscription until unsubscription. */
    public static Observable<RecyclerViewScrollEvent> scrollEvents(final RecyclerView view) {
        // Unlike RxBinding, which checks for a null view and for the main thread before
        // subscribing, this makes neither check.
        return Observable.create(subscriber -> {
            final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!subscriber.isUnsubscribed()) subscriber.onNext(new RecyclerViewScrollEvent(recyclerView, dx, dy));
                }
            };
            view.addOnScrollListener(listener);
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.removeOnScrollListener(listener);
                }
            });
        });
    }
}
