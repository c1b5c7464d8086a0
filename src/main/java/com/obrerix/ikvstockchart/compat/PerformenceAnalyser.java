/*
 * Process-wide singleton that logs the time in milliseconds since the previous addWatcher call.
 * The first call only records the time.
 */
package com.obrerix.ikvstockchart.compat;

import android.util.Log;

/**
 * 记录两次打点之间的耗时
 */
public class PerformenceAnalyser {

    private static final PerformenceAnalyser INSTANCE = new PerformenceAnalyser();
    private long last;

    public static PerformenceAnalyser getInstance() {
        return INSTANCE;
    }

    public void addWatcher() {
        long now = System.nanoTime();
        // last is 0 only before the first call, so nothing is logged on that call.
        if (last != 0) {
            Log.d("PerformenceAnalyser", "since last watch: " + (now - last) / 1000000f + " ms");
        }
        last = now;
    }
}
