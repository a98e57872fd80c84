package com.android.lesdo.net2x.api;

/**
 * The facade live API (`ApiManager.getLiveApi2()`); the live part adds the methods its code calls.
 */
public interface LiveServer {
}
