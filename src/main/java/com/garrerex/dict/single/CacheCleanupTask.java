/*
 * Runnable with two jobs chosen by its constructor: kind 0 calls scrollToEnd on a
 * SingleComparatorEntranceActivity, and kind 1 loops over the collection d of a g8.f_2 object.
 * Each pass, holding that object's lock, finds the entry with the largest gap between now and its
 * q. It removes that entry when the gap reaches b or the counted entries exceed a_5, and otherwise
 * waits for the computed time or stops.
 */
package com.garrerex.dict.single;

import g8.e_2;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class CacheCleanupTask implements Runnable
{
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        Object o1;
        switch (this.kind) {
            case 0:
                o1 = this.target;
                SingleComparatorEntranceActivity.scrollToEnd((SingleComparatorEntranceActivity)o1);
                return;
            default: {
                o1 = this.target;
                g8.f_2 cleanup = (g8.f_2) o1;
                Executor executor = g8.f_2.g;
                Objects.requireNonNull(cleanup);
                // The loop ends only through the return below, which happens when a pass finds no
                // entries of either kind.
                while (true) {
                    long now = System.nanoTime();
                    long waitNanos;
                    prune: {
                        e_2 longestIdle;
                        synchronized (cleanup) {
                            longestIdle = null;
                            long longestIdleDuration = Long.MIN_VALUE;
                            int idleCount = 0;
                            int inUseCount = 0;
                            for (e_2 entry : cleanup.d) {
                                // Entries for which b(entry, now) is positive are counted here but
                                // are never picked for removal.
                                if (cleanup.b(entry, now) > 0) {
                                    inUseCount++;
                                    continue;
                                }
                                idleCount++;
                                long idleDuration = now - entry.q;
                                if (idleDuration > longestIdleDuration) {
                                    longestIdle = entry;
                                    longestIdleDuration = idleDuration;
                                }
                            }
                            waitNanos = cleanup.b;
                            // Nothing is removed while the largest gap is under b and the counted
                            // entries do not exceed a_5; e.g. with b of 5 s and a largest gap of 2
                            // s, the wait becomes 3 s, the time until that entry reaches b.
                            if (longestIdleDuration < waitNanos && idleCount <= cleanup.a_5) {
                                if (idleCount > 0) {
                                    waitNanos -= longestIdleDuration;
                                    break prune;
                                }
                                // Only skipped entries remain, so waitNanos keeps the full b
                                // before the next pass.
                                if (inUseCount > 0) {
                                    break prune;
                                }
                                // With d holding nothing, f is cleared and -1 makes run return.
                                cleanup.f = false;
                                waitNanos = -1L;
                                break prune;
                            }
                            cleanup.d.remove(longestIdle);
                        }
                        // evicted entry is closed outside the lock, then the scan repeats at once
                        e8.e_2.e(longestIdle.e);
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // Object.wait takes milliseconds plus a 0 to 999999 nanosecond remainder;
                        // e.g. 2,500,000 ns splits into 2 ms and 500,000 ns.
                        long waitMillis = waitNanos / 1000000L;
                        long remainderNanos = waitNanos - 1000000L * waitMillis;
                        synchronized (cleanup) {
                            int nanos = (int) remainderNanos;
                            try {
                                // wait releases the lock on cleanup while sleeping; an interrupt
                                // only ends the wait early, because the catch swallows it and the
                                // next pass recomputes everything.
                                cleanup.wait(waitMillis, nanos);
                            }
                            catch (InterruptedException interruptedException) {}
                        }
                    }
                }
            }
        }
    }

    public CacheCleanupTask(SingleComparatorEntranceActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public CacheCleanupTask(g8.f_2 runnable) {
        this.kind = 1;
        this.target = runnable;
    }
}
