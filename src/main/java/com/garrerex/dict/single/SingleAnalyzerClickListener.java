/*
 * Dispatches clicks on SingleAnalyzerActivity controls by kind: 0 back, 1 confirm, 2 undo, 3 redo
 * and every other value the more-menu handler, each called with the activity and the clicked view.
 */
package com.garrerex.dict.single;

import android.view.View;

public final class SingleAnalyzerClickListener implements View.OnClickListener {
    public final int kind;
    public final SingleAnalyzerActivity activity;

    public SingleAnalyzerClickListener(SingleAnalyzerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SingleAnalyzerActivity.onBackClick(this.activity, view);
                return;
            case 1:
                SingleAnalyzerActivity.onConfirmClick(this.activity, view);
                return;
            case 2:
                SingleAnalyzerActivity.onUndoClick(this.activity, view);
                return;
            case 3:
                SingleAnalyzerActivity.onRedoClick(this.activity, view);
                return;
            // kind has no range check, so values above 3 and negative values also land here.
            default:
                SingleAnalyzerActivity.onMoreMenuClick(this.activity, view);
        }
    }
}
