/*
 * Holds static state for the analyzer screen: two labels read from the app's string resources and
 * the bitmap being analyzed.
 */
package com.garrerex.dict.single;

import android.graphics.Bitmap;

import com.garrerex.dict.App;
import com.garrerex.dict.R;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleAnalyzerActivityKt {
    /**
     * These are read when the class loads, so App's instance must already exist by then.
     */
    static final String ANALYZE = App.Companion.getInstance().getString(R.string.analyze);
    static final String FILTER = App.Companion.getInstance().getString(R.string.image_filter);

    private static Bitmap analyzerBitmap = null;

    public static Bitmap getAnalyzerBitmap() {
        return analyzerBitmap;
    }

    /**
     * Writes both the field and the atomic reference so both getters return the same bitmap.
     */
    public static void setAnalyzerBitmap(Bitmap analyzerBitmap) {
        SingleAnalyzerActivityKt.analyzerBitmap = analyzerBitmap;
        refAnalyzeBitmap.set(analyzerBitmap);
    }

    private static final AtomicReference<Bitmap> refAnalyzeBitmap = new AtomicReference<>();

    public static AtomicReference<Bitmap> getRefAnalyzeBitmap() {
        return refAnalyzeBitmap;
    }
}
