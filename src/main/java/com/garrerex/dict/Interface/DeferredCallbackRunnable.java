/*
 * Holds a target and an argument so that one of two static calls can run later as a Runnable. The
 * constructor that is used records kind 0 or 1. run() casts the stored Objects back to the types
 * that constructor took.
 */
package com.garrerex.dict.Interface;

import com.garrerex.dict.single.AnalyzeFragment;

// Runnable whose constructor fixes which deferred call is made
public final class DeferredCallbackRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public DeferredCallbackRunnable(ServerHelper.VolleyCallback target, String argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public DeferredCallbackRunnable(AnalyzeFragment target, AnalyzeFragment.AnalyzeType argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Only the constructors set kind, so any value other than 0 is the 1 stored with an
        // AnalyzeFragment target, and the casts in that branch match what was stored.
        switch (kind) {
            case 0:
                ServerHelper.VIPResponse((ServerHelper.VolleyCallback) this.target, (String) this.argument);
                break;
            default:
                AnalyzeFragment.trialRefreshUi((AnalyzeFragment) this.target, (AnalyzeFragment.AnalyzeType) this.argument);
                break;
        }
    }
}
