/*
 * Connects asynchronous comparator rendering to SingleComparatorActivity: a casts its argument to
 * ComparatorType and returns computeComparatorBitmap's output, and c passes the Bitmap and any
 * Throwable to showComparatorResult.
 */
package com.garrerex.dict.single;

import android.graphics.Bitmap;

public final class ComparatorBitmapLoader implements w6.d_2, w6.b_2
{
    public final SingleComparatorActivity activity;

    public ComparatorBitmapLoader(SingleComparatorActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public Object a(Object parameter) {
        return SingleComparatorActivity.computeComparatorBitmap(this.activity, (ComparatorType) parameter);
    }

    @Override
    public void c(Object result, Object error) {
        SingleComparatorActivity.showComparatorResult(this.activity, (Bitmap) result, (Throwable) error);
    }
}
