/*
 * Maps an AlertDialog to the result of one of two UIHelper share-click handlers; the shared
 * constants firstAction and secondAction hold kinds 0 and 1.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;

// Dialog action; kind selects the handler
public final class UIDialogFunction implements r7.l_2 {
    public final int kind;
    public UIDialogFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0:
                return UIHelper.onSharePositiveClick((AlertDialog) dialog);
            // Any kind other than 0 takes the negative-click handler.
            default:
                return UIHelper.onShareNegativeClick((AlertDialog) dialog);
        }
    }

    public static final UIDialogFunction firstAction = new UIDialogFunction(0);
    public static final UIDialogFunction secondAction = new UIDialogFunction(1);
}
