/*
 * Maps an AlertDialog to the result of one of three helpers, chosen by kind. The three shared
 * constants cover kinds 0 to 2, so callers can reuse them instead of building new instances.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;

import com.garrerex.dict.wxapi.WXHelper;

// Dialog action; kind selects the handler
public final class DialogConfigFunction implements r7.l_2 {
    public final int kind;
    public DialogConfigFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0:
                return SettingsHelper.AzureConfig.setAvatarUrl((AlertDialog) dialog);
            case 1:
                return UIHelper.goToLogin((AlertDialog) dialog);
            // Any kind other than 0 or 1, such as the 2 held by configWx, reaches
            // WXHelper.saveOrGotoVip.
            default:
                return WXHelper.saveOrGotoVip((AlertDialog) dialog);
        }
    }

    public static final DialogConfigFunction configSettings = new DialogConfigFunction(0);
    public static final DialogConfigFunction configUi = new DialogConfigFunction(1);
    public static final DialogConfigFunction configWx = new DialogConfigFunction(2);
}
