/*
 * Measures slices of a bitmap array for the layout managers and provides get methods that start a
 * Builder. getUnitData copies up to size bitmaps from start into a UnitData and accumulates
 * totals, extremes and averages. The managers use these to size canvases and centre images.
 */
package com.garrerex.dict.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class PuzzleBitmap {
	public static final String TAG = "PuzzleBitmap";

	/**
	 * Sizes of one group. MinWidth and MinHeight start at MAX, so a measured bitmap smaller than
	 * MAX replaces them.
	 */
	public static class UnitData {
		private static final int MAX = 100000;
		public int MaxWidth = 0;
		public int MinWidth = MAX;
		public int MinHeight = MAX;
		public int MaxHeight = 0;
		public int AverageWidth = 0;
		public int AverageHeight = 0;
		public int TotalWidth = 0;
		public int TotalHeight = 0;
		public int count = 0;
		public Bitmap[] bitmaps = null;
	}

	public static Builder get(ImageView imageView) {
		return new Builder(imageView);
	}

	public static Builder get(Context context) {
		return new Builder(context);
	}

	// Collects up to size bitmaps beginning at start and measures them.
	public static UnitData getUnitData(Bitmap[] bitmaps, int start, int size) {
		UnitData unitData = new UnitData();
		// The array always has size slots, but when the slice runs past the end only the first
		// count are filled and the rest stay null. Example: 7 bitmaps, start 6, size 3 give count
		// 1 and [b6, null, null].
		unitData.bitmaps = new Bitmap[size];
		for (int offset = 0; offset < size; offset++) {
			if (offset + start >= bitmaps.length) {
				break;
			}
			Bitmap bitmap = bitmaps[offset + start];
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			unitData.TotalHeight += height;
			unitData.TotalWidth += width;
			if (width > unitData.MaxWidth) {
				unitData.MaxWidth = width;
			}
			if (width < unitData.MinWidth) {
				unitData.MinWidth = width;
			}
			if (height > unitData.MaxHeight) {
				unitData.MaxHeight = height;
			}
			if (height < unitData.MinHeight) {
				unitData.MinHeight = height;
			}
			Bitmap[] unitBitmaps = unitData.bitmaps;
			int index = unitData.count;
			unitData.count = index + 1;
			unitBitmaps[index] = bitmap;
		}
		// Needs count above zero: a start at or beyond the array's end, or a size of 0, leaves
		// count 0 and this division throws ArithmeticException.
		unitData.AverageHeight =unitData.TotalHeight / unitData.count;
		unitData.AverageWidth =unitData.TotalWidth / unitData.count;
		return unitData;
	}
}
