/*
 * Publishes the IM sign-in state as LiveData from one shared instance; observers see only the
 * latest value.
 */
package com.braberio.libim

import androidx.lifecycle.MutableLiveData

/**
 * The IM sign-in state: -1 an IM token is being fetched, -2 signing in failed or gave up, 0 signed in.
 */
class ImStateManager private constructor() {
    val state = MutableLiveData<Int>()

    fun updateState(newState: Int) {
        Logger2.info("onImStateChanged state = $newState")
        // postValue lets any thread update the state. Values posted in quick succession, before
        // the main thread runs, can collapse into the last one.
        state.postValue(newState)
    }

    companion object {
        val instance = ImStateManager()
    }
}
