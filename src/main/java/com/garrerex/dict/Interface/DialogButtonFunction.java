/*
 * Binds a Context to one of seven dialog handlers so the pair can be passed where an r7.l_2 is
 * expected. invoke(dialog) casts its argument to AlertDialog and returns whatever the chosen
 * helper returns. kind alone picks the helper, and every instance holds its Context the same way.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;
import android.content.Context;

import com.garrerex.dict.wxapi.WXHelper;

// Dialog action taking a Context; kind selects the handler
public final class DialogButtonFunction implements r7.l_2 {
    public final int kind;
    public final Context context;
    /**
     * Every branch, including the default that kind 0 falls into, stores the same Context. The
     * switch changes no state; only kind is kept for invoke to select on.
     */
    public DialogButtonFunction(Context context, int kind) {
        this.kind = kind;
        switch(kind) {
            case 1:
                this.context = context;
                break;
            case 2:
                this.context = context;
                break;
            case 3:
                this.context = context;
                break;
            case 4:
                this.context = context;
                break;
            case 5:
                this.context = context;
                break;
            case 6:
                this.context = context;
                break;
            default:
                this.context = context;
                break;
        }
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0:
                // Kind 0 has no case of its own in the constructor but still gets its context
                // there through the default branch.
                return SettingsHelper.AzureConfig.checkSellerName(this.context, (AlertDialog) dialog);
            case 1:
                return UIHelper.addVipBookViaApi(this.context, (AlertDialog) dialog);
            case 2:
                return UIHelper.addVipBookViaApi2(this.context, (AlertDialog) dialog);
            case 3:
                return UIHelper.addVipBookViaApi3(this.context, (AlertDialog) dialog);
            case 4:
                return UIHelper.addVipBookViaApi4(this.context, (AlertDialog) dialog);
            case 5:
                return UIHelper.addVipBookViaApi5(this.context, (AlertDialog) dialog);
            // Kind 6 and any value outside 0 to 5, negatives included, reach
            // WXHelper.checkWinCompressSetup.
            default:
                return WXHelper.checkWinCompressSetup(this.context, (AlertDialog) dialog);
        }
    }
}
