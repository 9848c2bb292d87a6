/*
 * Routes a finished bitmap load back to one of two fragments. The constructor used fixes kind, and
 * c casts the result to Bitmap and the error to Throwable. It then forwards both, with the stored
 * ImageView and type, to AnalyzeFragment.showInitialResult or FilterFragment.onThumbnailReady.
 */
package com.garrerex.dict.single;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapLoadCallback implements w6.b_2 {

    /**
     * 0 when built for an AnalyzeFragment and 1 for a FilterFragment; this value alone decides how
     * target and extra are cast in c.
     */
    public final int kind;
    public final Object target;
    public final ImageView imageView;
    public final Object extra;

    public BitmapLoadCallback(AnalyzeFragment fragment, ImageView imageView, AnalyzeFragment.AnalyzeType type) {
        this.kind = 0;
        this.target = fragment;
        this.imageView = imageView;
        this.extra = type;
    }

    public BitmapLoadCallback(FilterFragment fragment, ImageView imageView, ImageFilterType filterType) {
        this.kind = 1;
        this.target = fragment;
        this.imageView = imageView;
        this.extra = filterType;
    }

    @Override
    public final void c(Object result, Object error) {
        Object object1;
        Object object3;
        Bitmap bitmap;
        Throwable throwable;
        switch (this.kind) {
            case 0:
                object1 = this.target;
                object3 = this.extra;
                bitmap = (Bitmap) result;
                throwable = (Throwable) error;
                AnalyzeFragment.showInitialResult((AnalyzeFragment) object1, this.imageView, (AnalyzeFragment.AnalyzeType) object3, bitmap, throwable);
                return;
            // Any kind other than 0 takes this branch, and since only the two constructors set
            // kind, that is the FilterFragment form.
            default:
                object1 = this.target;
                object3 = this.extra;
                bitmap = (Bitmap) result;
                throwable = (Throwable) error;
                FilterFragment.onThumbnailReady((FilterFragment) object1, this.imageView, (ImageFilterType) object3, bitmap, throwable);
                return;
        }
    }
}
