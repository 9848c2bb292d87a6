/*
 * Turns a View click into a call to one of three UIHelperKotlinKt handlers, passing the stored
 * dialog action, the AlertDialog and the clicked View together.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;
import android.view.View;

// Click listener passing a dialog action and its dialog on; kind selects the handler
public final class DialogClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;
    public final r7.l_2 function;
    public DialogClickListener(r7.l_2 function, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.function = function;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                UIHelperKotlinKt.handleDialogCancel(this.function, this.dialog, view);
                break;
            case 1:
                UIHelperKotlinKt.handleDialogNeutral(this.function, this.dialog, view);
                break;
            // Kind 2 and any value other than 0 or 1 go to handleDialogOk, so a caller that wants
            // the cancel or neutral handler must pass exactly 0 or 1.
            default:
                UIHelperKotlinKt.handleDialogOk(this.function, this.dialog, view);
                break;
        }
    }
}
