package com.garrerex.dict.Interface;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error handler of a light image download (avatar and the like): logs the error and tells the
 * callback.
 */
public final class ImageErrorConsumer implements Consumer<Throwable> {
    private final ApiHelper.ImageCallback callback;

    public ImageErrorConsumer(ApiHelper.ImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
        callback.onError();
    }
}
