package com.garrerex.dict.Interface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrerex.dict.view.VipBackground;

// LinearLayout that draws a VIP banner over its content
public class VipLinearLayout extends LinearLayout {

    public VipLinearLayout(Context context) {
        super(context);
    }

    public VipLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // background information
    private VipBackground mVipBg = null;

    /**
     * The banner is drawn after super.onDraw, so it covers the layout's own drawing. Nothing is
     * drawn until setVip has been called, and a non-VIP state draws nothing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // VIP 状态下绘制横幅
        if (mVipBg != null && mVipBg.isVip()) {
            mVipBg.drawBanner(canvas);
        }
    }

    /**
     * Each call replaces the VipBackground instead of updating it. A layout skips onDraw unless
     * drawing is enabled, so it is enabled here; invalidate() schedules a redraw so the new state
     * becomes visible.
     */
    public void setVip(boolean isVip, boolean isTry) {
        mVipBg = new VipBackground(isVip, isTry);// 背景信息
        setWillNotDraw(false);
        invalidate();
    }
}
