/*
 * Stacks an array of bitmaps top to bottom into one new ARGB_8888 bitmap, each centred
 * horizontally within the widest one's width, with intervalPixel between neighbours and padding on
 * all four sides over a filled background.
 */
package com.garrerex.dict.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class VerticalLayoutManager implements ILayoutManager {
    @Override
    public Bitmap combineBitmap(int intervalPixel, int bgColor, Bitmap[] bitmaps, int padding) {
        // 1. 计算所有字符的最大宽度、总高度
        PuzzleBitmap.UnitData unitData = PuzzleBitmap.getUnitData(bitmaps, 0, bitmaps.length);
        // 2. 创建要返回的最终Bitmap对象
        int totalW = unitData.MaxWidth + padding * 2;
        // Gaps fall only between images, so n images add n-1 intervals; e.g. heights 10 and 20
        // with interval 5 and padding 2 give 10 + 20 + 5 + 4 = 39.
        int totalH = unitData.TotalHeight + (bitmaps.length - 1) * intervalPixel + padding * 2;
        Bitmap resultBitmap = Bitmap.createBitmap(totalW, totalH, Bitmap.Config.ARGB_8888);
        // 3. 给底板着色
        Canvas canvas = new Canvas(resultBitmap);
        if (bgColor == 0) {
            bgColor = Color.BLACK;
        }
        canvas.drawColor(bgColor);
        // 4. 自上而下逐个绘制字符，水平居中
        int left = padding, top = padding;
        for (Bitmap itemB : bitmaps) {
            // Integer division rounds an odd leftover width down, so such an image sits half a
            // pixel left of true centre.
            int midLeft = left + (unitData.MaxWidth - itemB.getWidth()) / 2;
            canvas.drawBitmap(itemB, midLeft, top, null);
            top += itemB.getHeight() + intervalPixel;
        }
        return resultBitmap;
    }
}
