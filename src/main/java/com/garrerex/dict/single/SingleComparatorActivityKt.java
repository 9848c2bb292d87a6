/*
 * Keeps the static, insertion-ordered images chosen for comparison, keyed by integers, with add,
 * remove-by-key and clear.
 */
package com.garrerex.dict.single;

import android.graphics.Bitmap;

import com.garrerex.dict.Interface.DictData;

import java.util.LinkedHashMap;

public final class SingleComparatorActivityKt {
    private static final LinkedHashMap<Integer, CompareImageItem> CompareSingles = new LinkedHashMap<>();

    public static LinkedHashMap<Integer, CompareImageItem> getCompareSingles() {
        return CompareSingles;
    }

    public static void addCompareSingle(Bitmap bitmap, DictData.LanrotiaItem imgItem) {
        // The key follows the last one, so an add after a removal keeps every other image.
        int key = 0;
        // The new key is one more than the largest key, or 0 when empty; with keys 0 and 2 it
        // becomes 3.
        for (int k : CompareSingles.keySet()) key = Math.max(key, k + 1);
        // The flag is true exactly when imgItem is null.
        CompareSingles.put(key,
                new CompareImageItem(bitmap, imgItem == null, imgItem));
    }

    /**
     * position is a map key, not an index; an absent key changes nothing.
     */
    public static void removeCompareSingle(int position) {
        CompareSingles.remove(position);
    }

    public static void resetCompareSingles() {
        CompareSingles.clear();
    }
}
