/*
 * Click listener that carries a target and one argument and, depending on the constructor used,
 * passes both with the view to AnalyzeFragment.onAnalysisViewClick, FilterFragment.onFilterClicked
 * or SingleComparatorActivity.onComparatorClicked.
 */
package com.garrerex.dict.single;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for AnalyzeFragment, 1 for FilterFragment and 2 for
     * SingleComparatorActivity; it keeps the casts in onClick matched to the types stored in
     * target and argument.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public FragmentClickListener(AnalyzeFragment fragment, AnalyzeFragment.AnalyzeType type) {
        this.kind = 0;
        this.target = fragment;
        this.argument = type;
    }

    public FragmentClickListener(FilterFragment fragment, ImageFilterType filterType) {
        this.kind = 1;
        this.target = fragment;
        this.argument = filterType;
    }

    public FragmentClickListener(SingleComparatorActivity activity, ComparatorType type) {
        this.kind = 2;
        this.target = activity;
        this.argument = type;
    }

    @Override
    public final void onClick(View view) {
        Object object1;
        Object object2;
        switch (this.kind) {
            case 0:
                object1 = this.target;
                object2 = this.argument;
                AnalyzeFragment.onAnalysisViewClick((AnalyzeFragment) object1, (AnalyzeFragment.AnalyzeType) object2, view);
                return;
            case 1:
                object1 = this.target;
                object2 = this.argument;
                FilterFragment.onFilterClicked((FilterFragment) object1, (ImageFilterType) object2, view);
                return;
            // Reached only for kind 2, since no constructor sets any other value.
            default:
                object1 = this.target;
                object2 = this.argument;
                SingleComparatorActivity.onComparatorClicked((SingleComparatorActivity) object1, (ComparatorType) object2, view);
                return;
        }
    }
}
