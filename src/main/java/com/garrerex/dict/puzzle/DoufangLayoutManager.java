/*
 * Combines four bitmaps into one 2x2 picture. combineBitmap first sorts the four into two rows,
 * then measures the rows and columns with PuzzleBitmap.getUnitData to size the canvas. It fills
 * the canvas with the gap color, which shows through the gap and the inset border, and draws each
 * bitmap centred in its cell.
 */
package com.garrerex.dict.puzzle;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import androidx.core.view.ViewCompat;

import com.garrerex.dict.puzzle.PuzzleBitmap.UnitData;

public class DoufangLayoutManager implements ILayoutManager {
    private final boolean mTypesetJin;

    public DoufangLayoutManager(boolean typesetJin) {
        this.mTypesetJin = typesetJin;
    }

    // Places four bitmaps in a 2x2 grid: in Jin order rows run left to right,
    // otherwise columns run top to bottom starting from the right.
    @Override
    public Bitmap combineBitmap(int gap, int gapColor, Bitmap[] bitmaps, int inset) {
        // Needs at least four bitmaps, since index 3 is read unconditionally; any beyond four are
        // ignored.
        Bitmap[] topRow = new Bitmap[2];
        Bitmap[] bottomRow = new Bitmap[2];
        if (this.mTypesetJin) {
            topRow[0] = bitmaps[0];
            topRow[1] = bitmaps[1];
            bottomRow[0] = bitmaps[2];
            bottomRow[1] = bitmaps[3];
        } else {
            topRow[0] = bitmaps[2];
            topRow[1] = bitmaps[0];
            bottomRow[0] = bitmaps[3];
            bottomRow[1] = bitmaps[1];
        }
        UnitData topData = PuzzleBitmap.getUnitData(topRow, 0, 2);
        UnitData bottomData = PuzzleBitmap.getUnitData(bottomRow, 0, 2);
        // firstPair is the right column and secondPair the left one, as the rows above place them.
        UnitData firstPair = PuzzleBitmap.getUnitData(new Bitmap[]{topRow[1], bottomRow[1]}, 0, 2);
        UnitData secondPair = PuzzleBitmap.getUnitData(new Bitmap[]{topRow[0], bottomRow[0]}, 0, 2);
        // Column width is the widest member and row height the tallest, so unequal sizes leave
        // margins. Example: four 100x100 bitmaps, gap 1, inset 10 give (100+100+1)+20 = 221 on
        // each side.
        Bitmap result = Bitmap.createBitmap(((firstPair.MaxWidth + secondPair.MaxWidth) + gap) + (inset * 2),
                ((topData.MaxHeight + bottomData.MaxHeight) + gap) + (inset * 2), Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (gapColor == 0) {
            gapColor = ViewCompat.MEASURED_STATE_MASK;
        }
        canvas.drawColor(gapColor);
        // From here gapColor is reused as each cell's y. A bitmap is centred in its row height
        // with truncating division: an 80-high bitmap in a 100-high row starts at
        // (100-80)/2+inset.
        gapColor = ((topData.MaxHeight - topRow[0].getHeight()) / 2) + inset;
        canvas.drawBitmap(topRow[0], (float) (inset + ((secondPair.MaxWidth - topRow[0].getWidth()) / 2)), (float) gapColor, null);
        gapColor = ((topData.MaxHeight - topRow[1].getHeight()) / 2) + inset;
        // The right column's x adds the left column width and gap: in the 221 example, 10+0+100+1
        // = 111.
        canvas.drawBitmap(topRow[1], (float) ((inset + ((firstPair.MaxWidth - topRow[1].getWidth()) / 2)) + (secondPair.MaxWidth + gap)), (float) gapColor,
                null);
        // Bottom-row bitmaps start below the top row's height plus gap; in the 221 example, at y =
        // 100+1+10 = 111.
        gapColor = ((bottomData.MaxHeight - bottomRow[0].getHeight()) / 2) + inset;
        canvas.drawBitmap(bottomRow[0], (float) (inset + ((secondPair.MaxWidth - bottomRow[0].getWidth()) / 2)), (float) ((topData.MaxHeight + gap) + gapColor),
                null);
        gapColor = ((bottomData.MaxHeight - bottomRow[1].getHeight()) / 2) + inset;
        canvas.drawBitmap(bottomRow[1], (float) ((inset + ((firstPair.MaxWidth - bottomRow[1].getWidth()) / 2)) + (secondPair.MaxWidth + gap)),
                (float) ((topData.MaxHeight + gap) + gapColor), null);
        return result;
    }
}
