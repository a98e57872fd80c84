/*
 * Empty type: declares no fields, methods or constructors of its own.
 */
package com.android.braberio.lvb.model;

public class LiveRecommedInfo {
}
