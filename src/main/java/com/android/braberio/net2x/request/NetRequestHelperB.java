/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.android.braberio.net2x.request;

public final class NetRequestHelperB {
}
