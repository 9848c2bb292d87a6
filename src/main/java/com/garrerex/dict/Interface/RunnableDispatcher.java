/*
 * Holds back a wrapped Runnable until run() is called, then hands it to a helper. Kind 0 goes to
 * SettingsHelper.runWithHandler, kind 1 to UIHelper.refresh, and any other kind to
 * UIHelper.setContext.
 */
package com.garrerex.dict.Interface;

// Runnable wrapping another Runnable; kind selects the helper that runs it
public final class RunnableDispatcher implements Runnable {
    public final Runnable runnable;
    public final int kind;

    public RunnableDispatcher(Runnable runnable, int kind) {
        this.kind = kind;
        // Both branches store the same Runnable, so instances differ only by kind.
        switch (kind) {
            default:
                this.runnable = runnable;
                break;
            case 1:
                this.runnable = runnable;
                break;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SettingsHelper.runWithHandler(this.runnable);
                break;
            case 1:
                UIHelper.refresh(this.runnable);
                break;
            default:
                UIHelper.setContext(this.runnable);
                break;
        }
    }
}
