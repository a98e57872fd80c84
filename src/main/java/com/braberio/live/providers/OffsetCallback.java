/*
 * Callback interface through which an implementer receives one integer offset.
 */
package com.braberio.live.providers;

/**
 * Offset回调
 */

public interface OffsetCallback {
    void setOffset(int offset);
}
