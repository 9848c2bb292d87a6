/*
 * Puts three operations on one object. a(value) loads an image from a File through ApiHelper.
 * b(value) either prints a Throwable's stack trace or stores a List via
 * MainActivity.setVipPackages. c(body) turns a String into a List through d8.m_2.a.
 */
package com.garrerex.dict.Interface;

import com.garrerex.dict.MainActivity;

import java.io.File;
import java.util.List;

import w6.c_2;
import w6.d_2;

// Shared function/consumer for list loads; kind selects the consumer branch
public final class ListLoaderCallback implements d_2, c_2, d8.n_2 {
    public final int kind;
    public ListLoaderCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a(Object value) {
        // kind has no effect here; every instance loads the same way.
        return ApiHelper.loadImageFile((File) value);
    }

    @Override
    public final void b(Object value) {
        switch (kind) {
            // Only kind 1, held by listCompleter, prints a stack trace. Kinds 0, 2 and 3 pass the
            // value on as a List.
            case 1:
                ((Throwable) value).printStackTrace();
                break;
            default:
                MainActivity.setVipPackages((List) value);
                break;
        }
    }

    public List c(String body) {
        return d8.m_2.a(body);
    }

    public static final ListLoaderCallback fileLoader = new ListLoaderCallback(0);
    public static final ListLoaderCallback listCompleter = new ListLoaderCallback(1);
    public static final ListLoaderCallback listLoader = new ListLoaderCallback(2);
    public static final ListLoaderCallback listFailer = new ListLoaderCallback(3);
}
