/*
 * Pairs a Runnable with SettingsHelper calls. c(value, error) passes a List result and a Throwable
 * together. Kind 1 selects getPointsForShare and any other kind selects removePurchase.
 */
package com.garrerex.dict.Interface;

import d8.f0_2;

import java.util.List;

import w6.c_2;

// Consumer and bi-consumer passing results to SettingsHelper with a Runnable
public final class RunnableResultCallback implements c_2, w6.b_2 {
    public final Runnable runnable;
    public final int kind;
    public RunnableResultCallback(Runnable runnable, int kind) {
        this.kind = kind;
        // Both branches store the same Runnable; kind is kept only to choose the branch in c().
        switch (kind) {
            case 1:
                this.runnable = runnable;
                break;
            default:
                this.runnable = runnable;
                break;
        }
    }

    @Override
    public void c(Object value, Object error) {
        switch (kind) {
            case 1:
                SettingsHelper.getPointsForShare(this.runnable, (List) value, (Throwable) error);
                break;
            default:
                SettingsHelper.removePurchase(this.runnable, (List) value, (Throwable) error);
                break;
        }
    }

    @Override
    public void b(Object value) {
        // b() ignores kind, so every instance passes the d8.f0_2 value with its Runnable to
        // setPayListener.
        SettingsHelper.setPayListener(this.runnable, (f0_2) value);
    }
}
