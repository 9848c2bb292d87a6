/*
 * Receives a filter result for a FilterFragment and its ImageFilterType: kind 0 forwards the
 * Bitmap and Throwable to onApplyFilterResult, and any other kind forwards them to
 * onFilterViewResult.
 */
package com.garrerex.dict.single;

import android.graphics.Bitmap;

public final class FilterResultCallback implements w6.b_2 {
    /**
     * Set by the caller, so one class serves both handlers for the same fragment and filter type.
     */
    public final int kind;
    public final FilterFragment fragment;
    public final ImageFilterType filterType;

    public FilterResultCallback(FilterFragment fragment, ImageFilterType filterType, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.filterType = filterType;
    }

    @Override
    public final void c(Object result, Object error) {
        Bitmap bitmap;
        Throwable throwable;
        switch (this.kind) {
            case 0:
                bitmap = (Bitmap) result;
                throwable = (Throwable) error;
                FilterFragment.onApplyFilterResult(this.fragment, this.filterType, bitmap, throwable);
                return;
            default:
                bitmap = (Bitmap) result;
                throwable = (Throwable) error;
                FilterFragment.onFilterViewResult(this.fragment, this.filterType, bitmap, throwable);
        }
    }
}
