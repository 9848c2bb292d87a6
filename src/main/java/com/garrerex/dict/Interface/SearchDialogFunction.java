/*
 * Maps an AlertDialog to the result of one of three dismiss helpers, chosen by kind. The shared
 * constants hideUi, showUi and searchHide hold kinds 0, 1 and 2, so callers reuse them instead of
 * building instances.
 */
package com.garrerex.dict.Interface;

import android.app.AlertDialog;

import com.garrerex.dict.SearchFragment;

// Dialog action; kind selects the handler
public final class SearchDialogFunction implements r7.l_2 {
    public final int kind;
    public SearchDialogFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0:
                return UIHelper.dismissUi((AlertDialog) dialog);
            case 1:
                return UIHelper.dismissUi2((AlertDialog) dialog);
            // Kind 2 and any value other than 0 or 1 go to SearchFragment.dismissUi rather than a
            // UIHelper method.
            default:
                return SearchFragment.dismissUi((AlertDialog) dialog);
        }
    }

    public static final SearchDialogFunction hideUi = new SearchDialogFunction(0);
    public static final SearchDialogFunction showUi = new SearchDialogFunction(1);
    public static final SearchDialogFunction searchHide = new SearchDialogFunction(2);
}
