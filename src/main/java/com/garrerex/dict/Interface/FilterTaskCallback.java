/*
 * Captures one target whose type sets kind: File 0, Context 1, LinkedHashMap 2, FilterFragment 3,
 * Bitmap 4, d8.o_2 5. a(value) derives a result from the target and the value, such as decoding a
 * saved bitmap or filtering by an ImageFilterType. b(value) either reports the value as a
 * Throwable or merges it into the target map.
 */
package com.garrerex.dict.Interface;

import android.content.Context;
import android.graphics.Bitmap;

import com.garrerex.dict.single.FilterFragment;
import com.garrerex.dict.single.ImageFilterType;

import d8.f0_2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import w6.c_2;
import w6.d_2;

// Shared function/consumer; the constructor used fixes the kind and the target type
public final class FilterTaskCallback implements d_2, c_2, d8.o_2.b_2 {
    /**
     * Stored as Object; each method casts it back by kind, so the kind and the real target type
     * must match.
     */
    public final Object target;
    public final int kind;
    public FilterTaskCallback(Context target) {
        this.kind = 1;
        this.target = target;
    }
    public FilterTaskCallback(Bitmap target) {
        this.kind = 4;
        this.target = target;
    }
    public FilterTaskCallback(FilterFragment target) {
        this.kind = 3;
        this.target = target;
    }
    public FilterTaskCallback(File target) {
        this.kind = 0;
        this.target = target;
    }
    public FilterTaskCallback(d8.o_2 target) {
        this.kind = 5;
        this.target = target;
    }
    public FilterTaskCallback(LinkedHashMap target) {
        this.kind = 2;
        this.target = target;
    }

    @Override
    public Object a(Object value) {
        switch (kind) {
            case 0:
                return ApiHelper.saveAndDecodeBitmap((File) target, (f0_2) value);
            case 3:
                return FilterFragment.filterBitmap((FilterFragment) target, (ImageFilterType) value);
            // Only kinds 0 and 3 have their own cases, so every other kind comes here. This branch
            // expects the target to be a Bitmap, as the Bitmap constructor (kind 4) stores it, and
            // the value to be an ImageFilterType.
            default:
                return FilterFragment.applyFilterToBitmap((Bitmap) target, (ImageFilterType) value);
        }
    }

    @Override
    public void b(Object value) {
        switch (kind) {
            // Only kind 1, built from a Context, logs the value as a Throwable through
            // SettingsHelper.logMemberInfoError.
            case 1:
                SettingsHelper.logMemberInfoError((Context) target, (Throwable) value);
                break;
            // Every kind except 1 comes here and copies all entries of the value Map into the
            // target map; keys already present take the new values.
            default:
                ((LinkedHashMap) target).putAll((Map) value);
                break;
        }
    }
}
