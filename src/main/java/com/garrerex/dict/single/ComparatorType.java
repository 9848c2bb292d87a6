/*
 * Defines the image comparison modes; each constant carries a display label and merges a list of
 * compare items into one bitmap. Its only mode, AspectRatio, gives every image a border tied to
 * its album folder, then joins them through VerticalLayoutManager.combineBitmap.
 */
package com.garrerex.dict.single;

import android.graphics.Bitmap;

import com.garrerex.dict.Interface.DictData;
import com.garrerex.dict.opencv.OpenCvBridge;
import com.garrerex.dict.puzzle.VerticalLayoutManager;

import java.util.ArrayList;

/**
 * 图片比较方式。
 */
public enum ComparatorType implements OpenCvBridge.CompareImage, ComparatorProperty {
    AspectRatio("宽高比") {
        @Override
        public Bitmap doCompare(ArrayList<CompareImageItem> images) {
            // One slot per item, filled in list iteration order.
            Bitmap[] bitmaps = new Bitmap[images.size()];
            int i = 0;
            for (CompareImageItem image : images) {
                DictData.LanrotiaItem imgItem = image.getImgItem();
                // A missing item or folder falls back to an empty string, so getBorderBitmap never
                // receives a null folder from here.
                String folder = imgItem != null ? imgItem.AlbumFolder : null;
                bitmaps[i++] = AnalyzerBaseKt.getBorderBitmap(image.getImage(),
                        folder != null ? folder : "");
            }

            Bitmap bitmap = new VerticalLayoutManager().combineBitmap(
                    3, 0, bitmaps, 10);
            return bitmap;
        }
    };

    private final String chinese;
    ComparatorType(String name) {
        this.chinese = name;
    }

    public final String getChinese() {
        return chinese;
    }
}
