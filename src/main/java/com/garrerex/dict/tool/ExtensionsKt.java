/*
 * Converts dp values to pixels using the application instance's display metrics, and tests whether
 * a string has any character that Utils.charIsChineseChar accepts.
 */
package com.garrerex.dict.tool;

import android.content.res.Resources;
import android.util.TypedValue;

import com.garrerex.dict.App;
import com.garrerex.dict.Interface.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class ExtensionsKt {
    /**
     * Scales p by the screen density through applyDimension with the dip unit; for example, p = 8
     * at density 2.0 gives 16.0.
     */
    public static final float getDp(int p) {
        Resources r = App.Companion.getInstance().getResources();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, p, r.getDisplayMetrics());
    }

    /**
     * Uses the same dip conversion as getDp, so the argument is also multiplied by density.
     */
    public static final float getPx(float px) {
        Resources r = App.Companion.getInstance().getResources();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
    }

    public static final boolean containsChineseChar(String $this$containsChineseChar) {
        Intrinsics.checkNotNullParameter($this$containsChineseChar, "$this$containsChineseChar");
        int charLen = $this$containsChineseChar.length();
        // Returns at the first accepted character; an empty string never enters the loop and
        // yields false.
        for (int k = 0; k < charLen; k ++) {
            if (Utils.charIsChineseChar($this$containsChineseChar.charAt(k))) {
                return true;
            }
        }
        return false;
    }
}
