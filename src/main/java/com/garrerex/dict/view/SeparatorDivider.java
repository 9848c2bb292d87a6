/*
 * Reserves a gap under every row of a vertical RecyclerView except the last, then paints the
 * drawable into that gap. getItemOffsets makes the room and onDraw fills it, and both go through
 * isLastRow and getDividerHeight, so the painted strip and the reserved gap always agree on which
 * rows get one and how tall it is.
 */
package com.garrerex.dict.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable, at its own height, between the rows of a vertical list (not after the
 * last row). A null drawable draws nothing.
 */
public class SeparatorDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public SeparatorDivider(Drawable divider) {
        mDivider = divider;
    }

    /**
     * A drawable that reports no intrinsic height (-1) or a height of 0 still gets a 1-pixel line,
     * because Math.max(1, -1) is 1.
     */
    private int getDividerHeight() {
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    /**
     * A child with no adapter position is treated like the last row. With 5 items, position 4 is
     * last, and so is anything at 4 or above.
     */
    private boolean isLastRow(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || isLastRow(view, parent, state)) {
            outRect.setEmpty();
        } else {
            outRect.set(0, 0, 0, getDividerHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastRow(child, parent, state)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the child's translationY keeps the divider attached to a row while that row
            // is moving.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + getDividerHeight());
            mDivider.draw(canvas);
        }
    }
}
