/*
 * Wraps a MainActivity so that running this Runnable, on whatever thread runs it, calls
 * startInitThread.
 */
package com.garrerex.dict;

public class StartInitRunnable implements Runnable {
    private final MainActivity activity;

    public StartInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startInitThread();
    }
}
