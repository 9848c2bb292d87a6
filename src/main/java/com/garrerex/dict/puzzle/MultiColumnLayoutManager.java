/*
 * Arranges the bitmaps in groups of RowsPerColumn. By default the groups are vertical columns
 * placed right to left; in Jin order they are horizontal rows stacked top to bottom. Each group is
 * measured with PuzzleBitmap.getUnitData, and sizes are summed in one direction and maximised in
 * the other to size the canvas, which is filled with the gap color before drawing. A shorter last
 * group is centred, with its missing gaps counted.
 */
package com.garrerex.dict.puzzle;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import androidx.core.view.ViewCompat;

import com.garrerex.dict.puzzle.PuzzleBitmap.UnitData;

import java.util.ArrayList;

public class MultiColumnLayoutManager implements ILayoutManager {
	private final boolean mTypesetJin;
	/**
	 * Must be above zero, since it divides the bitmap count.
	 */
	private final int RowsPerColumn;

	public MultiColumnLayoutManager(int rows , boolean typesetJin) {
		this.RowsPerColumn = rows;
		this.mTypesetJin = typesetJin;
	}
	
	// Columns of RowsPerColumn bitmaps, the first column on the right.
	@Override
	public Bitmap combineBitmap(int gap, int gapColor, Bitmap[] bitmaps, int inset) {
		if (this.mTypesetJin) {
			return combineBitmapJin(gap, gapColor, bitmaps,inset);
		}
		// Rounds up: 7 bitmaps with 3 per column give 3 columns, holding 3, 3 and 1.
		int ColsPerPic = bitmaps.length / this.RowsPerColumn;
		if (bitmaps.length % this.RowsPerColumn > 0) {
			ColsPerPic++;
		}
		// Here MaxWidth is the sum of column widths and MaxHeight the tallest column's total
		// height, not single-bitmap extremes.
		int MaxWidth = 0;
		int MaxHeight = 0;
		int MaxElement = 0;
		ArrayList<UnitData> list = new ArrayList<UnitData>();
		// Walking groups from last to first puts the last group at list index 0, which is drawn
		// leftmost, so the first group ends up on the right.
		for (int i = ColsPerPic - 1; i >= 0; i--) {
			UnitData unitData = PuzzleBitmap.getUnitData(bitmaps, this.RowsPerColumn * i, this.RowsPerColumn);
			if (unitData.TotalHeight > MaxHeight) {
				MaxHeight = unitData.TotalHeight;
			}
			MaxWidth += unitData.MaxWidth;
			list.add(unitData);
			if (MaxElement < unitData.count) {
				MaxElement = unitData.count;
			}
		}
        int doubleInset = inset * 2;
		Bitmap bgBitmap = Bitmap.createBitmap((MaxWidth + ((ColsPerPic - 1) * gap))+ doubleInset,
				((MaxElement - 1) * gap) + MaxHeight + doubleInset,Config.ARGB_8888);
		Canvas canvas = new Canvas(bgBitmap);
		if (gapColor == 0) {
			gapColor = ViewCompat.MEASURED_STATE_MASK;
		}
		canvas.drawColor(gapColor);
		
		int size = list.size();
		for (int i =  0; i < size; i++) {
			UnitData unit = (UnitData) list.get(i);
			int left = inset;
			// x is inset plus the widths and gaps of every column already placed to the left.
			for (int j = i - 1; j >= 0; j--) {
				left += ((UnitData) list.get(j)).MaxWidth + gap;
			}
			// Centres a short column, counting its missing gaps. With full columns 150 high of 3
			// bitmaps and gap 2, a lone 50-high bitmap starts 52 past inset, its middle at 77 of
			// 154.
			int top = (MaxHeight - unit.TotalHeight + (MaxElement - unit.count) * gap) / 2 + inset;
			for (int j = 0; j < unit.count; j++) {
				Bitmap bitmap = unit.bitmaps[j];
				canvas.drawBitmap(bitmap, (float) (left + ((unit.MaxWidth - bitmap.getWidth()) / 2)), (float) top, null);
				top += bitmap.getHeight() + gap;
			}
		}
		return bgBitmap;
	}

	// Rows of RowsPerColumn bitmaps, the first row on top.
	public Bitmap combineBitmapJin(int gap, int gapColor, Bitmap[] bitmaps, int inset) {
		int ColsPerPic = bitmaps.length / this.RowsPerColumn;
		if (bitmaps.length % this.RowsPerColumn > 0) {
			ColsPerPic++;
		}

		ArrayList<UnitData> list = new ArrayList<UnitData>();
		// In rows, MaxWidth is the widest row's total width and MaxHeight the sum of row heights.
		int MaxWidth = 0;
		int MaxHeight = 0;
		int MaxElements = 0;
		for (int i = 0; i < ColsPerPic; i++) {
			UnitData unit = PuzzleBitmap.getUnitData(bitmaps, this.RowsPerColumn * i, this.RowsPerColumn);
			if (unit.TotalWidth > MaxWidth) {
				MaxWidth = unit.TotalWidth;
			}
			MaxHeight += unit.MaxHeight;
			list.add(unit);
			if (MaxElements < unit.count) {
				MaxElements = unit.count;
			}
		}
        int doubleInset = inset * 2;
		Bitmap bgBitmap = Bitmap.createBitmap(((MaxElements - 1) * gap) + MaxWidth + doubleInset,
				((ColsPerPic - 1) * gap) + MaxHeight + doubleInset,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bgBitmap);
		if (gapColor == 0) {
			gapColor = ViewCompat.MEASURED_STATE_MASK;
		}
		canvas.drawColor(gapColor);

		int size = list.size();
		for (int i = 0; i < size; i++) {
			UnitData unit = (UnitData) list.get(i);
			int top = inset;
			for (int j = 0; j < i; j++) {
				top += ((UnitData) list.get(j)).MaxHeight + gap;
			}
			// Same centring as for columns, but across: a short row shifts by half its missing
			// width and gaps.
			int left = (MaxWidth - unit.TotalWidth + (MaxElements - unit.count) * gap) / 2 + inset;
			for (int j = 0; j < unit.count; j++) {
				Bitmap bitmap = unit.bitmaps[j];
				// Each bitmap is centred vertically within its row's tallest height.
				canvas.drawBitmap(bitmap, left, (float) ((unit.MaxHeight - bitmap.getHeight()) / 2 + top), null);
				left += bitmap.getWidth() + gap;
			}
		}
		return bgBitmap;
	}
}
