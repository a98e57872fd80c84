/*
 * Single callback through which a caller triggers a statistics report.
 */
package com.braberio.statistics;


public interface StatisticsCallback {
    void report();
}
