/*
 * Program entry point whose main method only calls an empty function.
 */
package com.braberio.utils;


public final class MainKt {
    public static void main(String[] argv) {
        noOp();
    }

    public static final void noOp() {
    }
}
