/*
 * Lays the bitmaps out as two parallel lines separated by an extra DuilianGap. By default these
 * are vertical lines side by side; when built for Jin they are horizontal lines stacked. Each line
 * is measured with PuzzleBitmap.getUnitData, and the canvas is sized from the longer line and the
 * widest or tallest member, then filled with the gap color. Each line is centred along its length
 * and each bitmap across it. Builder.load calls setDuilianGap before combining; a direct call uses
 * the constructor's 50.
 */
package com.garrerex.dict.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import androidx.core.view.ViewCompat;

import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.puzzle.PuzzleBitmap.UnitData;

public class DuilianLayoutManager implements ILayoutManager {
    private static final int DEFAULT_DUILIAN_GAP_DP = 20;
    /**
     * Extra pixels between the two lines, added on top of the normal gap.
     */
    private int DuilianGap;
    private final boolean mTypesetJin;

    public DuilianLayoutManager(boolean typesetJin) {
        this.DuilianGap = 50;
        this.mTypesetJin = typesetJin;
    }

    // Two vertical lines: the first half of the bitmaps on the right, the second half on the left.
    @Override
    public Bitmap combineBitmap(int gap, int gapColor, Bitmap[] bitmaps, int inset) {
        if (this.mTypesetJin) {
            return combineBitmapJin(gap, gapColor, bitmaps, inset);
        }
        // Each line takes half bitmaps: indices 0 to half-1 and half to 2*half-1.
        int half = bitmaps.length / 2;
        UnitData secondHalf = PuzzleBitmap.getUnitData(bitmaps, half, half);
        UnitData firstHalf = PuzzleBitmap.getUnitData(bitmaps, 0, half);
        int max = Math.max(secondHalf.TotalHeight, firstHalf.TotalHeight);
        int doubleInset = inset * 2;
        // Example: six 80x80 bitmaps, gap 1, inset 10, DuilianGap 50 give width 80+80+1+50+20 =
        // 231 and height 2*1+240+20 = 262.
        Bitmap result = Bitmap.createBitmap(((firstHalf.MaxWidth + secondHalf.MaxWidth) + gap) + this.DuilianGap + doubleInset,
                ((half - 1) * gap) + max + doubleInset, Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (gapColor == 0) {
            gapColor = ViewCompat.MEASURED_STATE_MASK;
        }
        canvas.drawColor(gapColor);
        // gapColor now holds the running y of the left line, which starts so the line is centred
        // within max. With equal lengths that is inset, so in the example the bitmaps sit at y =
        // 10, 91, 172.
        gapColor = (max - secondHalf.TotalHeight) / 2 + inset;
        for (Bitmap bitmap : secondHalf.bitmaps) {
            canvas.drawBitmap(bitmap, (float) (inset + ((secondHalf.MaxWidth - bitmap.getWidth()) / 2)), (float) gapColor, null);
            gapColor += bitmap.getHeight() + gap;
        }
        // max is reused as the running y of the right line, which is offset past the left width,
        // gap and DuilianGap.
        max = (max - firstHalf.TotalHeight) / 2 + inset;
        for (Bitmap bitmap : firstHalf.bitmaps) {
            // In the six-bitmap example the right line's x is 10+0+80+1+50 = 141.
            canvas.drawBitmap(bitmap, (float) ((inset + ((firstHalf.MaxWidth - bitmap.getWidth()) / 2)) + (secondHalf.MaxWidth + gap + this.DuilianGap)),
                    (float) max, null);
            max += bitmap.getHeight() + gap;
        }
        return result;
    }

    // Two horizontal lines: the first half of the bitmaps on top, the second half below.
    public Bitmap combineBitmapJin(int gap, int gapColor, Bitmap[] bitmaps, int inset) {
        int half = bitmaps.length / 2;
        UnitData secondHalf = PuzzleBitmap.getUnitData(bitmaps, half, half);
        UnitData firstHalf = PuzzleBitmap.getUnitData(bitmaps, 0, half);
        // Here max is the longer line's total width. Canvas width adds the gaps between half
        // bitmaps; height stacks both lines' tallest heights plus gap and DuilianGap.
        int max = Math.max(firstHalf.TotalWidth, secondHalf.TotalWidth);
        int doubleInset = inset * 2;
        Bitmap result = Bitmap.createBitmap(((half - 1) * gap) + max + doubleInset,
                ((firstHalf.MaxHeight + secondHalf.MaxHeight) + gap) + this.DuilianGap + doubleInset, Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (gapColor == 0) {
            gapColor = ViewCompat.MEASURED_STATE_MASK;
        }
        canvas.drawColor(gapColor);
        // gapColor becomes the running x, centring the top line horizontally within max.
        gapColor = (max - firstHalf.TotalWidth) / 2 + inset;
        for (Bitmap bitmap : firstHalf.bitmaps) {
            canvas.drawBitmap(bitmap, (float) gapColor,  (float) ((inset + ((firstHalf.MaxHeight - bitmap.getHeight()) / 2))), null);
            gapColor += bitmap.getWidth() + gap;
        }
        gapColor = (max - secondHalf.TotalWidth) / 2 + inset;
        for (Bitmap bitmap : secondHalf.bitmaps) {
            // The second line starts below the first line's height plus gap and DuilianGap.
            canvas.drawBitmap(bitmap, (float) gapColor, (float) ((inset + ((secondHalf.MaxHeight - bitmap.getHeight()) / 2)) + (firstHalf.MaxHeight + gap + this.DuilianGap)),
                    null);
            gapColor += bitmap.getWidth() + gap;
        }
        return result;
    }

    public void setDuilianGap(Context context) {
        // Replaces the constructor's 50 with what Utils.dp2px returns for DEFAULT_DUILIAN_GAP_DP
        // in this context.
        this.DuilianGap = Utils.dp2px(context, DEFAULT_DUILIAN_GAP_DP);
    }
}
