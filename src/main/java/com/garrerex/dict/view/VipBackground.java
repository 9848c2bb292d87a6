package com.garrerex.dict.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Paints a diagonal ribbon across the top-left corner of a VIP item: gold "VIP", or green "试看"
 * while the user is trying VIP.
 */
public class VipBackground {
    private static final int VIP_COLOR = 0xFFD4A017;
    private static final int TRY_COLOR = 0xFF4CAF50;

    private final boolean mIsVip;
    private final boolean mIsTry;

    public VipBackground(boolean isVip, boolean isTry) {
        mIsVip = isVip;
        mIsTry = isTry;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void drawBanner(Canvas canvas) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The ribbon runs between two diagonals cut 16dp and 36dp from the corner.
        float inner = 16 * density;
        float outer = 36 * density;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mIsTry ? TRY_COLOR : VIP_COLOR);
        Path ribbon = new Path();
        ribbon.moveTo(0, inner);
        ribbon.lineTo(inner, 0);
        ribbon.lineTo(outer, 0);
        ribbon.lineTo(0, outer);
        ribbon.close();
        canvas.drawPath(ribbon, paint);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(9 * density);
        paint.setFakeBoldText(true);
        // Centre of the ribbon, on the corner's diagonal; the text is turned to run along it.
        float centre = (inner + outer) / 4;
        canvas.save();
        canvas.rotate(-45, centre, centre);
        canvas.drawText(mIsTry ? "试看" : "VIP", centre, centre - (paint.ascent() + paint.descent()) / 2, paint);
        canvas.restore();
    }
}
