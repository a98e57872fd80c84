package com.braberio.utils;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\u0006\u0010\u0001\u001a\u00020\0\u00a8\u0006\u0002", d2 = {"Lkotlin/w1;",
        "a", "app_release"}, k = 2, mv = {1, 5, 1})
public final class MainKt {
    public static void main(String[] argv) {
        noOp();
    }

    public static final void noOp() {
    }
}
