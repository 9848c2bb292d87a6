/*
 * Holds a static, insertion-ordered map from dictionary items to the bitmaps added for comparison;
 * the getter returns the live map itself.
 */
package com.garrerex.dict.single;

import android.graphics.Bitmap;

import com.garrerex.dict.Interface.DictData;

import java.util.LinkedHashMap;

public final class SingleComparatorEntranceActivityKt {

    private static final LinkedHashMap<DictData.LanrotiaItem, Bitmap> compareItemAdded = new LinkedHashMap<>();

    public static LinkedHashMap<DictData.LanrotiaItem, Bitmap> getCompareItemAdded() {
        return compareItemAdded;
    }

    /** 对比的最大数量。*/
    private static final int COMPARE_MAX_SINGLE = 5;
}
