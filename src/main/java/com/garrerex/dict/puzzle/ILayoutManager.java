/*
 * Contract for turning bitmaps, gap, background color and inset into one combined bitmap.
 */
package com.garrerex.dict.puzzle;

import android.graphics.Bitmap;

public interface ILayoutManager {
	Bitmap combineBitmap(int gap, int gapColor, Bitmap[] bitmaps,int inset);
}
