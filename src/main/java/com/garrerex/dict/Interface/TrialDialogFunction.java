/*
 * Carries a Context, a UserTrialItem and a completion Runnable into a dialog action.
 * invoke(dialog) passes all three, plus the AlertDialog, to a UIHelper non-VIP dialog loader and
 * returns that loader's result.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;
import android.content.Context;

import com.garrerex.dict.model.UserTrialItem;

// Dialog action for a trial item; kind selects the handler
public final class TrialDialogFunction implements r7.l_2 {
    public final Context context;
    public final UserTrialItem trialItem;
    public final int kind;
    public final Runnable onDone;
    public TrialDialogFunction(Context context, UserTrialItem trialItem, Runnable onDone, int kind) {
        this.kind = kind;
        this.context = context;
        this.trialItem = trialItem;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0:
                return UIHelper.loadNonVipDialog(this.context, this.trialItem, this.onDone, (AlertDialog) dialog);
            // Kind 0 uses loadNonVipDialog; every other kind uses loadNonVipAlbumDialog.
            default:
                return UIHelper.loadNonVipAlbumDialog(this.context, this.trialItem, this.onDone, (AlertDialog) dialog);
        }
    }
}
