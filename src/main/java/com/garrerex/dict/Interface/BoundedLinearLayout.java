/*
 * A LinearLayout that caps its measured width and height at pixel sizes read from the BoundedView
 * styleable. onMeasure shrinks each incoming spec size to its cap only when the cap is positive
 * and smaller than what the parent offers, keeps the parent's mode and then measures as usual.
 */
package com.garrerex.dict.Interface;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrerex.dict.R;

public class BoundedLinearLayout extends LinearLayout {
    private final int mBoundedWidth;
    private final int mBoundedHeight;

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        // Index 1 gives the width cap and index 0 the height cap; an absent attribute yields 0,
        // which turns that cap off.
        mBoundedWidth = a.getDimensionPixelSize(1, 0);
        mBoundedHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    public BoundedLinearLayout(Context context) {
        super(context);
        mBoundedWidth = 0;
        mBoundedHeight = 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: parent offers AT_MOST 800px with a 600px cap, so the spec becomes AT_MOST
        // 600px; with a 1000px cap it stays 800px.
        if (mBoundedWidth > 0 && mBoundedWidth < maxWidth) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedWidth, widthMode);
        }

        final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mBoundedHeight > 0 && mBoundedHeight < maxHeight) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedHeight, heightMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
