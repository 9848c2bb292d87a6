/*
 * Maps an AlertDialog to the result of one of three helpers, chosen by kind. The shared constants
 * showSettings, showUi and showMe hold kinds 0, 1 and 2, so each branch can be reused without new
 * instances.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;

import com.garrerex.dict.MeFragment;

// Dialog action; kind selects the handler
public final class DialogShowFunction implements r7.l_2 {
    public final int kind;
    public DialogShowFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0:
                return SettingsHelper.AzureConfig.getProductIds((AlertDialog) dialog);
            case 1:
                return UIHelper.addImageViewerAfterBilling((AlertDialog) dialog);
            // Kind 2 and any value other than 0 or 1 go to MeFragment.doPrintHello.
            default:
                return MeFragment.doPrintHello((AlertDialog) dialog);
        }
    }

    public static final DialogShowFunction showSettings = new DialogShowFunction(0);
    public static final DialogShowFunction showUi = new DialogShowFunction(1);
    public static final DialogShowFunction showMe = new DialogShowFunction(2);
}
