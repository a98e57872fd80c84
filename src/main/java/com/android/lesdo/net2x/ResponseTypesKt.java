/*
 * Final class with no fields or methods, so it adds no behaviour.
 */
package com.android.lesdo.net2x;


public final class ResponseTypesKt
{
}
