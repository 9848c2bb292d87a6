/*
 * Collects options through chaining setters; load then hands them to the chosen layout manager and
 * shows the combined bitmap. State stays in fields until load reads it, so a layout manager,
 * bitmaps and an image view must be set first. getResult returns null until load has run.
 */
package com.garrerex.dict.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.ArrayList;

public class Builder {
	private ImageView imageView;
	private Context context;
	private int gap = 1;
	/**
	 * 0 is transparent, which every layout manager here replaces with
	 * ViewCompat.MEASURED_STATE_MASK, opaque black as a color, so the default background is black.
	 */
	private int gapColor = Color.TRANSPARENT;
	private Bitmap[] bitmaps;
	private Bitmap result = null;
	private ILayoutManager layoutManager;
	private int insetGap = 10;

	public Builder(ImageView imageView) {
		this.context = imageView.getContext();
		this.imageView = imageView;
	}

	public Builder(Context context) {
		this.context = context;
	}

	public Bitmap getResult() {
		return this.result;
	}

	public void load() {
		// Duilian layouts get their line spacing from the context here, replacing the 50 set in
		// their constructor.
		if (this.layoutManager instanceof DuilianLayoutManager) {
			((DuilianLayoutManager) this.layoutManager).setDuilianGap(this.context);
		}
		this.result = this.layoutManager.combineBitmap(this.gap, this.gapColor, this.bitmaps,this.insetGap);
		this.imageView.setImageBitmap(this.result);
	}

	public Builder setBitmaps(Bitmap... bitmaps) {
		// Keeps the passed array itself, so later changes to it show in the next load.
		this.bitmaps = bitmaps;
		return this;
	}

	public Builder setGap(int gap) {
		this.gap = gap;
		return this;
	}

	public Builder setGapColor(int gapColor) {
		this.gapColor = gapColor;
		return this;
	}

	public Builder setImageView(ImageView imageView) {
		this.imageView = imageView;
		return this;
	}

	public Builder setInsetGap(int iGap) {
		this.insetGap = iGap;
		return this;
	}

	public Builder setLayoutManager(ILayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		return this;
	}

	public Builder setBitmaps(ArrayList<Bitmap> bitmaps) {
	    // Copies references into a new array, so later changes to the list don't affect this
	    // builder.
	    this.bitmaps = new Bitmap[bitmaps.size()];
	    int i =0;
	    int len = this.bitmaps.length; 
	    for( i =0; i < len; i++) this.bitmaps[i] = bitmaps.get(i);
	    return this;
	}
}
