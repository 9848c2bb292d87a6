package com.garrerex.dict.single;

import android.graphics.Bitmap;

/**
 * Analyzer contract. The bitmap it works on is replaced through updateBaseBitmap.
 */
public interface AnalyzerBase {
    /**
     * 更新内部使用的图片资源。 在屏幕更方向依然可用。
     * @param bitmap bitmap
     */
    void updateBaseBitmap(Bitmap bitmap);

    void onSelected();
}
