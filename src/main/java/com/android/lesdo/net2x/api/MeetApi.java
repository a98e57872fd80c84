package com.android.lesdo.net2x.api;

/**
 * The meet API (`MeetRepository`); the mine part adds the methods its code calls.
 */
public interface MeetApi {
}
