/*
 * Maps an AlertDialog to the result of one of three helpers, chosen by kind. The shared constants
 * dismissSettings, dismissUi and dismissMe hold kinds 0, 1 and 2, so the branches can be reused
 * without new instances.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;

import com.garrerex.dict.MeFragment;

// Dialog action; kind selects the handler
public final class DialogDismissFunction implements r7.l_2 {
    public final int kind;
    public DialogDismissFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0:
                return SettingsHelper.AzureConfig.checkContactName((AlertDialog) dialog);
            case 1:
                return UIHelper.denyVipBookViaApi((AlertDialog) dialog);
            // Kind 2 and any value other than 0 or 1 go to MeFragment.doNothingDialogAction.
            default:
                return MeFragment.doNothingDialogAction((AlertDialog) dialog);
        }
    }

    public static final DialogDismissFunction dismissSettings = new DialogDismissFunction(0);
    public static final DialogDismissFunction dismissUi = new DialogDismissFunction(1);
    public static final DialogDismissFunction dismissMe = new DialogDismissFunction(2);
}
