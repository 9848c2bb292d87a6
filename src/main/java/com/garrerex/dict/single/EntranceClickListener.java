/*
 * One click listener whose kind selects the handler. Kinds 0 to 3 call the back, local image,
 * album filter or search handler on a SingleAnalyzerEntranceActivity, and any other kind hands a
 * g_2 to SingleAnalyzerActivity.onMenuItemClick, in each case with the clicked view.
 */
package com.garrerex.dict.single;

import android.view.View;

import j7.g_2;

public final class EntranceClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object target;

    /**
     * kind is stored as given, so with this constructor it must be 0 to 3; any other value reaches
     * the default branch, whose cast of the activity to g_2 throws ClassCastException.
     */
    public EntranceClickListener(SingleAnalyzerEntranceActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    /**
     * The fixed kind 4 sends every click to the default branch.
     */
    public EntranceClickListener(g_2 menuBar) {
        this.kind = 4;
        this.target = menuBar;
    }

    @Override
    public final void onClick(View view) {
        Object object1;
        switch (this.kind) {
            case 0:
                object1 = this.target;
                SingleAnalyzerEntranceActivity.onBackClicked((SingleAnalyzerEntranceActivity) object1, view);
                return;
            case 1:
                object1 = this.target;
                SingleAnalyzerEntranceActivity.onLocalImageClicked((SingleAnalyzerEntranceActivity) object1, view);
                return;
            case 2:
                object1 = this.target;
                SingleAnalyzerEntranceActivity.onAlbumFilterClicked((SingleAnalyzerEntranceActivity) object1, view);
                return;
            case 3:
                object1 = this.target;
                SingleAnalyzerEntranceActivity.onSearchClicked((SingleAnalyzerEntranceActivity) object1, view);
                return;
            default:
                object1 = this.target;
                SingleAnalyzerActivity.onMenuItemClick((g_2) object1, view);
        }
    }
}
