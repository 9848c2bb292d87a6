/*
 * Handles a Throwable in one of two ways chosen by kind. The two shared constants cover both ways.
 */
package com.garrerex.dict.Interface;

import w6.c_2;

// Error consumer; kind selects the handling
public final class ThrowableConsumer implements c_2 {
    public final int kind;
    public ThrowableConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void b(Object throwable) {
        switch (kind) {
            case 0:
                // logConsumer (kind 0) passes the Throwable to SettingsHelper.readSettings;
                // failConsumer and any other kind print its stack trace instead.
                SettingsHelper.readSettings((Throwable) throwable);
                break;
            default:
                ((Throwable) throwable).printStackTrace();
                break;
        }
    }

    public static final ThrowableConsumer logConsumer = new ThrowableConsumer(0);
    public static final ThrowableConsumer failConsumer = new ThrowableConsumer(1);
}
