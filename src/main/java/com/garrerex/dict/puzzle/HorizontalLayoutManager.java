/*
 * Combines all bitmaps into one row on a filled canvas, each centred vertically, in array order
 * for Jin and reversed otherwise.
 */
package com.garrerex.dict.puzzle;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import androidx.core.view.ViewCompat;

import com.garrerex.dict.puzzle.PuzzleBitmap.UnitData;

public class HorizontalLayoutManager implements ILayoutManager {
	private final boolean mTypesetJin;

	public HorizontalLayoutManager(boolean typesetJin) {
		this.mTypesetJin = typesetJin;
		
	}
	
	@Override
	public Bitmap combineBitmap(int gap, int gapColor, Bitmap[] bitmaps, int inset) {
		UnitData data = PuzzleBitmap.getUnitData(bitmaps, 0, bitmaps.length);
		int totalWidth = data.TotalWidth;
		// Example: widths 50, 60, 70 and heights 40, 60, 50 with gap 2 and inset 5 give a 180+4+10
		// = 194 by 60+10 = 70 canvas. The 40-high bitmap sits at y = (60-40)/2+5 = 15.
		Bitmap bgBitmap = Bitmap.createBitmap(totalWidth + ((bitmaps.length - 1) * gap) + (2 * inset),
		        data.MaxHeight + (2 * inset),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bgBitmap);
		if (gapColor == 0) {
			gapColor = ViewCompat.MEASURED_STATE_MASK;
		}
		canvas.drawColor(gapColor);
		int left = 0;
		if (this.mTypesetJin) {
			left = inset;
			for (Bitmap bitmap : bitmaps) {
				canvas.drawBitmap(bitmap, (float) left, (float) ((data.MaxHeight - bitmap.getHeight()) / 2 + inset), null);
				left += bitmap.getWidth() + gap;
			}
		} else {
			// Right-to-left order: the last bitmap is drawn first on the left.
			left = inset;
			// In that example the 70-wide last bitmap lands at x = 5, the 60-wide one at 77 and
			// the 50-wide one at 139.
			for (int i = bitmaps.length - 1; i >= 0; i--) {
				canvas.drawBitmap(bitmaps[i],(float) left,(float) ((data.MaxHeight - bitmaps[i].getHeight()) / 2 + inset), null);
				left += bitmaps[i].getWidth() + gap;
			}
		}
		return bgBitmap;
	}
}
