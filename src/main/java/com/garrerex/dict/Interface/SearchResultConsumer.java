/*
 * Forwards one result for a DictData.SearchResultItem to an ApiHelper static, together with the
 * stored helper instance and item. Kinds 0 and 2 treat the value as a Bitmap, on the load path and
 * the found path. Kinds 1 and 3 and every other kind treat it as a Throwable.
 */
package com.garrerex.dict.Interface;

import android.graphics.Bitmap;

import w6.c_2;

// Consumer forwarding search result image loads to ApiHelper; kind selects the branch
public final class SearchResultConsumer implements c_2 {
    public final int kind;
    public final ApiHelper helper;
    public final DictData.SearchResultItem item;

    public SearchResultConsumer(ApiHelper helper, DictData.SearchResultItem item, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.item = item;
    }

    @Override
    public final void b(Object result) {
        // The value's runtime type must match kind: a Bitmap for 0 or 2, a Throwable otherwise, or
        // the cast fails.
        switch (kind) {
            case 0:
                ApiHelper.forwardLoadBitmap(this.helper, this.item, (Bitmap) result);
                break;
            case 1:
                ApiHelper.forwardDownloadError(this.helper, this.item, (Throwable) result);
                break;
            case 2:
                ApiHelper.forwardFoundBitmap(this.helper, this.item, (Bitmap) result);
                break;
            case 3:
                ApiHelper.forwardFoundError(this.helper, this.item, (Throwable) result);
                break;
            // Kind 4 and any value outside 0 to 3, negatives included, go to forwardLoadError.
            default:
                ApiHelper.forwardLoadError(this.helper, this.item, (Throwable) result);
                break;
        }
    }
}
