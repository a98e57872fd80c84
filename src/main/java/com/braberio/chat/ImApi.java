package com.braberio.chat;

/**
 * The facade IM API (`ApiManager.getImApi()`/`getApiService()`); the chat part adds the methods its code calls.
 */
public interface ImApi {
}
