/*
 * Adapts an optional Runnable to ServerHelper.VolleyCallback, running it on both success and error
 * and ignoring the response text.
 */
package com.garrerex.dict.Interface;

import androidx.annotation.Nullable;

public final class SettingsHelperRunnableCallback implements ServerHelper.VolleyCallback {
    private final Runnable runnable;

    /**
     * A null runnable turns both callbacks into no-ops.
     */
    public SettingsHelperRunnableCallback(@Nullable Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResponse(String result) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void onError() {
        if (runnable != null) {
            runnable.run();
        }
    }

}
