/*
 * forEach helpers for Android's SparseArray, SparseBooleanArray and SparseIntArray. Each walks the
 * indexes from 0 up to the size read at the start and passes the key and value to the action.
 */
package commons

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import java.util.ConcurrentModificationException

/**
 * 遍历 SparseArray<E>
 */
inline fun <E> SparseArray<E>._forEachSparseArray(action: (Int, E) -> Unit) {
    val count = size()
    val lastIndex = count - 1
    // For an empty array lastIndex is -1, so the range is empty and the action never runs.
    for (index in 0..lastIndex) {

        // The size is rechecked before each step. If the action added or removed entries,
        // iteration stops with ConcurrentModificationException. Overwriting the value at an
        // existing key keeps the size and goes undetected.
        if (count != size())
            throw ConcurrentModificationException()

        action(keyAt(index), valueAt(index))
    }
}

/**
 * 遍历 SparseBooleanArray
 */
inline fun SparseBooleanArray._forEachSparseBooleanArray(action: (Int, Boolean) -> Unit) {
    val count = size()
    val lastIndex = count - 1
    for (index in 0..lastIndex) {

        if (count != size())
            throw ConcurrentModificationException()

        action(keyAt(index), valueAt(index))
    }
}

/**
 * 遍历 SparseIntArray
 */
inline fun SparseIntArray._forEachSparseIntArray(action: (Int, Int) -> Unit) {
    val count = size()
    val lastIndex = count - 1
    for (index in 0..lastIndex) {

        if (count != size())
            throw ConcurrentModificationException()

        action(keyAt(index), valueAt(index))
    }
}
