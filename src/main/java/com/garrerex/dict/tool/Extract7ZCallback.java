/*
 * Implements the lib7z IExtractCallback with empty bodies, so start, file count, progress, error
 * and success reports during extraction are all ignored.
 */
package com.garrerex.dict.tool;

import com.hzy.lib7z.IExtractCallback;

public class Extract7ZCallback implements IExtractCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onGetFileNum(int fileNum) {

    }

    @Override
    public void onProgress(String name, long size) {

    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onSucceed() {

    }
}
