/*
 * A process-wide singleton with two separate channels, one for comments and one for likes. Each
 * channel is a plain list of observers tied to a LifecycleOwner. Posting queues an event on the
 * main looper, where every observer registered at that time gets it. An observer leaves its list
 * when its owner is destroyed.
 */
package com.braberio.community.pro

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Carries comment and like count changes made on a detail screen back to the feeds that list the
 * same post. Only events posted after an observer registered reach it.
 */
class AttentionCounter private constructor() {

    class CounterEvent(val id: String?, val offsetCount: Int)

    private class Channel {
        private val observers = mutableListOf<Observer<CounterEvent>>()

        fun observe(owner: LifecycleOwner, observer: Observer<CounterEvent>) {
            // An owner that is already destroyed would never send ON_DESTROY, so its observer is
            // not added at all.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
            observers.add(observer)
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) observers.remove(observer)
            })
        }

        fun post(event: CounterEvent) {
            // Delivery is queued even when posted from the main thread. The copy lets an observer
            // unregister during the loop without breaking it.
            handler.post { observers.toList().forEach { it.onChanged(event) } }
        }
    }

    private val comments = Channel()
    private val likes = Channel()

    fun addComment(id: String?, count: Int) = comments.post(CounterEvent(id, count))

    fun addLike(id: String?, count: Int) = likes.post(CounterEvent(id, count))

    fun observeCommentCount(owner: LifecycleOwner, observer: Observer<CounterEvent>) = comments.observe(owner, observer)

    fun observeEnjoyCount(owner: LifecycleOwner, observer: Observer<CounterEvent>) = likes.observe(owner, observer)

    companion object {
        private val handler = Handler(Looper.getMainLooper())
        private val instance = AttentionCounter()

        @JvmStatic
        fun getInstance() = instance
    }
}
