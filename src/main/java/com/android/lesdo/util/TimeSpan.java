/*
 * Holds a start and an end time as plain longs, with getters and setters and no check that the end
 * follows the start.
 */
package com.android.lesdo.util;

public class TimeSpan {
    private long startTime;
    private long endTime;

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
