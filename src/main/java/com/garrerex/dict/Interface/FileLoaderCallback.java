/*
 * Puts two fixed calls behind one object. a(value) treats its argument as a File and returns the
 * result of ApiHelper.loadImageFile. b(value) passes a d8.f0_2 to
 * MainActivity.onUploadLogSucceeded.
 */
package com.garrerex.dict.Interface;

import com.garrerex.dict.MainActivity;

import d8.f0_2;

import java.io.File;

import w6.c_2;
import w6.d_2;

// Shared function/consumer for file loads; the constructor argument is not used
public final class FileLoaderCallback implements d_2, c_2, d8.b_2 {
    public FileLoaderCallback(int kind) {
    }

    @Override
    public final Object a(Object value) {
        return ApiHelper.loadImageFile((File) value);
    }

    @Override
    public final void b(Object value) {
        MainActivity.onUploadLogSucceeded((f0_2) value);
    }

    /**
     * No field records the argument each instance was built with, so fileLoader, fileCompleter and
     * fileFailer all behave the same way.
     */
    @SuppressWarnings("unused")
    public static final FileLoaderCallback fileLoader = new FileLoaderCallback(0);
    @SuppressWarnings("unused")
    public static final FileLoaderCallback fileCompleter = new FileLoaderCallback(1);
    @SuppressWarnings("unused")
    public static final FileLoaderCallback fileFailer = new FileLoaderCallback(2);
}
