/*
 * Passes a single result to an ApiHelper.ImageCallback. Kinds 0 and 2 deliver it as a Bitmap
 * through onLoadBitmap. Kind 1 and every other kind treat it as a Throwable and send it to an
 * ApiHelper failure helper together with the callback.
 */
package com.garrerex.dict.Interface;

import android.graphics.Bitmap;

import w6.c_2;

// Consumer forwarding image results to an ImageCallback; kind selects the branch
public final class ImageCallbackConsumer implements c_2 {
    public final int kind;
    public final ApiHelper.ImageCallback callback;

    public ImageCallbackConsumer(ApiHelper.ImageCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void b(Object result) {
        switch (kind) {
            case 0:
                this.callback.onLoadBitmap((Bitmap) result);
                break;
            case 1:
                ApiHelper.notifyCallbackFailure(this.callback, (Throwable) result);
                break;
            case 2:
                this.callback.onLoadBitmap((Bitmap) result);
                break;
            // Kind 3 and any value outside 0 to 2 use notifyErrorCallback, not the
            // notifyCallbackFailure that kind 1 uses.
            default:
                ApiHelper.notifyErrorCallback(this.callback, (Throwable) result);
                break;
        }
    }
}
