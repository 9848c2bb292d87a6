/*
 * Dispatches clicks on SingleComparatorEntranceActivity controls by kind: 0 back, 1 read local
 * image, 2 search and every other value openCompareActivity, each called with the activity and the
 * clicked view.
 */
package com.garrerex.dict.single;

import android.view.View;

public final class SingleComparatorEntranceClickListener implements View.OnClickListener {
    public final int kind;
    public final SingleComparatorEntranceActivity activity;

    public SingleComparatorEntranceClickListener(SingleComparatorEntranceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SingleComparatorEntranceActivity.onBackClicked(this.activity, view);
                return;
            case 1:
                SingleComparatorEntranceActivity.onReadLocalImageClicked(this.activity, view);
                return;
            case 2:
                SingleComparatorEntranceActivity.onSearchClicked(this.activity, view);
                return;
            // Kinds above 2 and negative kinds all go to openCompareActivity.
            default:
                SingleComparatorEntranceActivity.openCompareActivity(this.activity, view);
        }
    }
}
